/*
 * Carries the fields an email template screen works with (subject and message, the prospect's
 * email, password, id, site and record, the chosen template type and info-session data) in two
 * shared objects, one for attachment mode and one for plain mode. getInstance(isAttachment) picks
 * the object, and callers fill and read it through its public fields or accessors. Two fields
 * carry Gson @SerializedName keys that set their JSON names, and the class implements
 * Serializable.
 */
package com.rensatia.adv.util.common;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.util.constants.ApplicationConstants;

import java.io.Serializable;
import java.util.List;

public final class TemplatesViewFields implements Serializable{
    /**
     * Slot 1 is the attachment-mode object and slot 0 the plain one; both are created together on
     * the first getInstance call and then kept for the life of the process.
     */
    public static TemplatesViewFields[] instance;
    //ltd pa
    public String subject;
    public String message;
    //ibo
    public String prospectEmail;
    public String prospectPassword;
    public String prospectId;
    public LtdPAProspectInfo ltdPAProspectInfo;
    @SerializedName("ibo_templates")
    public ApplicationConstants.templates iboTemplates;
    @SerializedName("InfoSessionResponseDataList")
    public List<InfoSessionBeanImpl> infoSessionResponseDataList;
    /**
     * attachmentMode is rewritten by every getInstance call to match the slot, so it is true for
     * slot 1 and false for slot 0.
     */
    public boolean reload,attachmentMode;
    public String prospectWebSite;

    /**
     * Example: getInstance(true) twice returns the same object, while getInstance(false) returns
     * the other one, so data set in one mode is not seen in the other.
     */
    public static TemplatesViewFields getInstance(boolean isAttachment){
        if(instance==null) {
            instance = new TemplatesViewFields[2];
            instance[0] = new TemplatesViewFields();
            instance[1] = new TemplatesViewFields();
        }
        if(isAttachment){
            instance[1].setAttachmentMode(isAttachment);
            return instance[1];
        }else{
            instance[0].setAttachmentMode(isAttachment);
            return instance[0];
        }
    }

    public void setProspectName(String prospectName){

    }

    public String getProspectEmail() {
        return prospectEmail;
    }

    public void setProspectEmail(String prospectEmail) {
        this.prospectEmail = prospectEmail;
    }

    public String getProspectPassword() {
        return prospectPassword;
    }

    public void setProspectPassword(String prospectPassword) {
        this.prospectPassword = prospectPassword;
    }

    public List<InfoSessionBeanImpl> getInfoSessionResponseDataList() {
        return infoSessionResponseDataList;
    }

    public void setInfoSessionResponseDataList(List<InfoSessionBeanImpl> infoSessionResponseDataList) {
        this.infoSessionResponseDataList = infoSessionResponseDataList;
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public boolean isAttachmentMode() {
        return attachmentMode;
    }

    public void setAttachmentMode(boolean attachmentMode) {
        this.attachmentMode = attachmentMode;
    }

    public ApplicationConstants.templates getIboTemplates() {
        return iboTemplates;
    }

    public void setIboTemplates(ApplicationConstants.templates iboTemplates) {
        this.iboTemplates = iboTemplates;
    }

    /**
     * subject and message have getters only; they are set by writing the public fields directly.
     */
    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getProspectWebSite() {
        return prospectWebSite;
    }

    public void setProspectWebSite(String prospectWebSite) {
        this.prospectWebSite = prospectWebSite;
    }

    public String getProspectId() {
        return prospectId;
    }

    public void setProspectId(String prospectId) {
        this.prospectId = prospectId;
    }

    public LtdPAProspectInfo getLtdPAProspectInfo() {
        return ltdPAProspectInfo;
    }

    public void setLtdPAProspectInfo(LtdPAProspectInfo ltdPAProspectInfo) {
        this.ltdPAProspectInfo = ltdPAProspectInfo;
    }


}
