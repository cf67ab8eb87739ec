/*
 * Gson target for the config object of a login response. Each field is bound by its SerializedName
 * key, and the class only stores and prints values; no setting is checked or converted here.
 */
package com.rensatia.adv.model.loginusermodel.ibologinresponse;

import com.google.gson.annotations.SerializedName;

public class Config {

    /**
     * Bound from s3_bucket; like every String field here, it stays null when the JSON lacks its
     * key.
     */
    @SerializedName("s3_bucket")
    public String s3Bucket;

    @SerializedName("s3_access_key")
    public String s3AccessKey;

    @SerializedName("s3_secret_key")
    public String s3SecretKey;

    @SerializedName("intro_video_source_folder")
    public String introVideoSourceFolder;

    /**
     * Gson fills display_mod as an int. A missing key leaves 0, and a non-integer value makes
     * deserialization fail.
     */
    @SerializedName("display_mod")
    public int displayMod;

    /**
     * The openfire domain, port and host arrive as three separate keys and are never combined
     * here.
     */
    @SerializedName("openfire_domain")
    public String openfireDomain;

    /**
     * Held as a String even though it names a port, so callers must parse it before numeric use;
     * Gson accepts either a JSON string or a number here.
     */
    @SerializedName("openfire_port")
    public String openfirePort;

    @SerializedName("openfire_host")
    public String openfireHost;

    /**
     * An int rather than a boolean like optOutAvailability, so the JSON must send a number; an
     * absent key reads as 0.
     */
    @SerializedName("is_enabled_prospect")
    public int isEnabledProspect;

    @SerializedName("twilio_phone")
    public String twilioPhone;

    @SerializedName("twilio_keyword")
    public String twilioKeyword;

    /**
     * Bound from prospect_app_download_link and kept as text with no URL check.
     */
    @SerializedName("prospect_app_download_link")
    public String prospectAppDownloadLink;

    /**
     * Gson parses this from JSON true or false; an absent key leaves false.
     */
    @SerializedName("opt_out_availability")
    public boolean optOutAvailability;

    @SerializedName("opt_out_url")
    public String optOutUrl;


    /**
     * Two separate registration URLs under different keys; each getter returns its own field, and
     * neither falls back to the other.
     */
    @SerializedName("prospect_registration_url")
    public String prospectRegistrationUrl;

    @SerializedName("prospect_amway_registration_url")
    public String prospectAmwayRegistrationUrl;

    public String getS3Bucket() {
        return s3Bucket;
    }

    public void setS3Bucket(String s3Bucket) {
        this.s3Bucket = s3Bucket;
    }

    public String getS3AccessKey() {
        return s3AccessKey;
    }

    public void setS3AccessKey(String s3AccessKey) {
        this.s3AccessKey = s3AccessKey;
    }

    public String getS3SecretKey() {
        return s3SecretKey;
    }

    public void setS3SecretKey(String s3SecretKey) {
        this.s3SecretKey = s3SecretKey;
    }

    public String getIntroVideoSourceFolder() {
        return introVideoSourceFolder;
    }

    public void setIntroVideoSourceFolder(String introVideoSourceFolder) {
        this.introVideoSourceFolder = introVideoSourceFolder;
    }

    public String getOpenfireDomain() {
        return openfireDomain;
    }

    public void setOpenfireDomain(String openfireDomain) {
        this.openfireDomain = openfireDomain;
    }

    public String getOpenfirePort() {
        return openfirePort;
    }

    public void setOpenfirePort(String openfirePort) {
        this.openfirePort = openfirePort;
    }

    public String getOpenfireHost() {
        return openfireHost;
    }

    public void setOpenfireHost(String openfireHost) {
        this.openfireHost = openfireHost;
    }

    public int getDisplayMod() {
        return displayMod;
    }

    public void setDisplayMod(int displayMod) {
        this.displayMod = displayMod;
    }

    /**
     * Named after the field, so it returns the raw int rather than a boolean.
     */
    public int getIsEnabledProspect() {
        return isEnabledProspect;
    }

    public void setIsEnabledProspect(int isEnabledProspect) {
        this.isEnabledProspect = isEnabledProspect;
    }

    public String getTwilioPhone() {
        return twilioPhone;
    }

    public void setTwilioPhone(String twilioPhone) {
        this.twilioPhone = twilioPhone;
    }

    public String getTwilioKeyword() {
        return twilioKeyword;
    }

    public void setTwilioKeyword(String twilioKeyword) {
        this.twilioKeyword = twilioKeyword;
    }

    public String getProspectAppDownloadLink() {
        return prospectAppDownloadLink;
    }

    public void setProspectAppDownloadLink(String prospectAppDownloadLink) {
        this.prospectAppDownloadLink = prospectAppDownloadLink;
    }

    /**
     * Because the field is a boolean, the getter uses the is prefix and is named
     * isOptOutAvailability.
     */
    public boolean isOptOutAvailability() {
        return optOutAvailability;
    }

    public void setOptOutAvailability(boolean optOutAvailability) {
        this.optOutAvailability = optOutAvailability;
    }

    public String getOptOutUrl() {
        return optOutUrl;
    }

    public void setOptOutUrl(String optOutUrl) {
        this.optOutUrl = optOutUrl;
    }

    public String getProspectRegistrationUrl() {
        return prospectRegistrationUrl;
    }

    public void setProspectRegistrationUrl(String prospectRegistrationUrl) {
        this.prospectRegistrationUrl = prospectRegistrationUrl;
    }

    public String getProspectAmwayRegistrationUrl() {
        return prospectAmwayRegistrationUrl;
    }

    public void setProspectAmwayRegistrationUrl(String prospectAmwayRegistrationUrl) {
        this.prospectAmwayRegistrationUrl = prospectAmwayRegistrationUrl;
    }

    @Override
    public String toString() {
        // Lists every field; optOutAvailability appears under the label OPT_OUT_URL_AVAILABILITY
        // rather than its field name, and null strings print as 'null' inside the quotes.
        return "Config{" +
                "s3Bucket='" + s3Bucket + '\'' +
                ", s3AccessKey='" + s3AccessKey + '\'' +
                ", s3SecretKey='" + s3SecretKey + '\'' +
                ", introVideoSourceFolder='" + introVideoSourceFolder + '\'' +
                ", displayMod=" + displayMod +
                ", openfireDomain='" + openfireDomain + '\'' +
                ", openfirePort='" + openfirePort + '\'' +
                ", openfireHost='" + openfireHost + '\'' +
                ", isEnabledProspect=" + isEnabledProspect +
                ", twilioPhone='" + twilioPhone + '\'' +
                ", twilioKeyword='" + twilioKeyword + '\'' +
                ", prospectAppDownloadLink='" + prospectAppDownloadLink + '\'' +
                ", OPT_OUT_URL_AVAILABILITY=" + optOutAvailability +
                ", optOutUrl='" + optOutUrl + '\'' +
                ", prospectRegistrationUrl='" + prospectRegistrationUrl + '\'' +
                ", prospectAmwayRegistrationUrl='" + prospectAmwayRegistrationUrl + '\'' +
                '}';
    }
}
