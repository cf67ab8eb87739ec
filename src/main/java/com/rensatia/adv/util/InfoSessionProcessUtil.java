/*
 * Matches info-session items by nid against the selection held in the shared TemplatesViewFields
 * instance. One method marks a server list with the stored selection, one turns a comma-separated
 * nid string into items, and one merges the user's checked items back into the stored selection
 * and then leaves the screen.
 */
package com.rensatia.adv.util;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.adapter.InfoSessionAdapter;
import com.rensatia.adv.model.infosession.InfoSessionBaseModel;
import com.rensatia.adv.model.infosession.InfoSessionBeanImpl;
import com.rensatia.adv.util.common.TemplatesViewFields;

import java.util.ArrayList;
import java.util.List;

public class InfoSessionProcessUtil {

    /**
     * Only sets flags to true, so items outside the stored selection keep their current checked
     * state. The stored list must be non-null.
     */
    public static void setItemsAsCheckedInInfoSessionList(List<InfoSessionBeanImpl> infoSessionListFromServer, TemplatesViewFields templatesViewFields) {
        for (InfoSessionBaseModel item : templatesViewFields.getInfoSessionResponseDataList()) {
            for (InfoSessionBeanImpl infoSessionModel : infoSessionListFromServer) {
                // The match is exact and case-sensitive, and the break stops at the first server
                // item with that nid.
                if (infoSessionModel.getNid().contentEquals(item.getNid())) {
                    infoSessionModel.setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Output order follows the id string, ids without a match are dropped, and repeated ids
     * repeat: "12,7,12" over items 7 and 12 gives [12, 7, 12]. Parts are not trimmed, so " 7"
     * matches nothing.
     */
    public static List<InfoSessionBeanImpl> splitInfoSessionsInList(String multiInfoSessionNids, List<InfoSessionBeanImpl> infoSessionAdapter) {
        String[] infoSessionIds = multiInfoSessionNids.split(",");

        List<InfoSessionBeanImpl> outputList = new ArrayList<InfoSessionBeanImpl>();
        for (int i = 0; i < infoSessionIds.length; i++) {
            for (InfoSessionBaseModel info : infoSessionAdapter) {
                if (info.getNid().contentEquals(infoSessionIds[i])) {
                    outputList.add((InfoSessionBeanImpl) info);
                    break;
                }
            }
        }
        return outputList;
    }

    public static void onInfoSessionSelectionComplete(InfoSessionAdapter infoSessionAdapter, DefaultTabActivity activity) {
        TemplatesViewFields templatesViewFields = TemplatesViewFields.getInstance(true);
        // With no shared instance, nothing is merged and the fragment stack is left as it is.
        if (templatesViewFields != null) {
            if (templatesViewFields.getInfoSessionResponseDataList() == null)
                templatesViewFields.setInfoSessionResponseDataList(new ArrayList<>());

            for (InfoSessionBeanImpl infoSessionItem : infoSessionAdapter.getOriginalInfoSessionList()) {
                if (infoSessionItem.isChecked()) {
                    boolean isExist = false;
                    for (int i = 0; i < templatesViewFields.getInfoSessionResponseDataList().size(); i++) {
                        // This comparison ignores case, unlike the exact matches above, so an item
                        // whose nid is already stored is not added again.
                        if (templatesViewFields.getInfoSessionResponseDataList().get(i).getNid().equalsIgnoreCase(infoSessionItem.getNid())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        templatesViewFields.getInfoSessionResponseDataList().add(infoSessionItem);
                    }
                }
            }
            // Turns reload off again after sendInviteToRegisterWithLTD turned it on before opening
            // the templates screen.
            templatesViewFields.setReload(false);
            templatesViewFields.setAttachmentMode(true);
            activity.popFragments();
        }
    }
}
