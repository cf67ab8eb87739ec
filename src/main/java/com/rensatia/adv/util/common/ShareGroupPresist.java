/*
 * Holds the state of one group-sharing flow in a single process-wide object: the prospects being
 * shared, the prospects already in the group, the raw identifiers entered, and those split into
 * valid and invalid results plus the valid ones picked. Callers reach it through getInstance, fill
 * it with the setters as the flow proceeds, and call nullifyData when finished so the next
 * getInstance starts over.
 */
package com.rensatia.adv.util.common;

import com.rensatia.adv.model.authibo.AuthenticateIBOData;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShareGroupPresist{

    public static ShareGroupPresist instance;

    public List<LtdPAProspectInfo> prospects;
    public List<LtdPAProspectInfo> prospectsInGroup;
    /**
     * Copy-on-write, so iterating over the identifiers works on a snapshot while entries are added
     * or removed.
     */
    public CopyOnWriteArrayList<String> ibos;
    public List<AuthenticateIBOData> validIbos;
    public List<AuthenticateIBOData> inValidIbos;
    /**
     * The only list created up front and it has no setter; callers add picks to the list returned
     * by getSelectedValidIbos, so it is never null.
     */
    public List<AuthenticateIBOData> selectedValidIbos = new ArrayList<>();
    public String groupName;
    public String groupId;

    public static ShareGroupPresist getInstance() {
        if (instance == null) {
            instance = new ShareGroupPresist();
        }
        return instance;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<LtdPAProspectInfo> getProspects() {
        return prospects;
    }

    public void setProspects(List<LtdPAProspectInfo> prospects) {
        this.prospects = prospects;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public CopyOnWriteArrayList<String> getIbos() {
        return ibos;
    }

    public void setIbos(CopyOnWriteArrayList<String> ibos) {
        this.ibos = ibos;
    }


    public List<AuthenticateIBOData> getValidIbos() {
        return validIbos;
    }

    public void setValidIbos(List<AuthenticateIBOData> validIbos) {
        this.validIbos = validIbos;
    }

    public List<AuthenticateIBOData> getInValidIbos() {
        return inValidIbos;
    }

    public void setInValidIbos(List<AuthenticateIBOData> inValidIbos) {
        this.inValidIbos = inValidIbos;
    }

    /**
     * Only drops the static reference; anyone still holding the old object keeps its data, and the
     * next getInstance builds a fresh one with an empty selection and null lists.
     */
    public void nullifyData(){
        instance = null;
    }

    public List<AuthenticateIBOData> getSelectedValidIbos() {
        return selectedValidIbos;
    }

    public List<LtdPAProspectInfo> getProspectsInGroup() {
        return prospectsInGroup;
    }

    public void setProspectsInGroup(List<LtdPAProspectInfo> prospectsInGroup) {
        this.prospectsInGroup = prospectsInGroup;
    }
}
