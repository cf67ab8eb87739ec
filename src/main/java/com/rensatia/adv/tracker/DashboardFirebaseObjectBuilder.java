package com.rensatia.adv.tracker;

import com.rensatia.adv.model.analytics.NotificationModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the map written for one entry of the IBO notifications board. The board reader takes
 * message, type, prospect_id, prospect_name, sub_type and role from it; course_sku and step_sku
 * mark a course push, and duration goes with a played step. time_stamp is added by the tracker
 * when it writes the entry.
 */
public class DashboardFirebaseObjectBuilder {

    public String prospectId;

    public String loggedInUserName;

    public String role;

    public DashboardFirebaseObjectBuilder(String prospectId, String loggedInUserName, String role) {
        this.prospectId = prospectId;
        this.loggedInUserName = loggedInUserName;
        this.role = role;
    }

    /**
     * Optional values are put only when set. A null role falls back to the role given at
     * construction.
     */
    public Map<String, Object> getFirebaseObject(NotificationModel notificationModel, String role) {
        Map<String, Object> values = new HashMap<>();
        values.put("message", notificationModel.getMessage());
        values.put("type", notificationModel.getType());
        values.put("prospect_id", prospectId);
        values.put("prospect_name", loggedInUserName);
        if (notificationModel.getSubType() != null) {
            values.put("sub_type", notificationModel.getSubType());
        }
        if (notificationModel.getCourseSku() != null) {
            values.put("course_sku", notificationModel.getCourseSku());
        }
        if (notificationModel.getStepSku() != null) {
            values.put("step_sku", notificationModel.getStepSku());
        }
        if (notificationModel.getDuration() != null) {
            values.put("duration", notificationModel.getDuration());
        }
        values.put("role", role != null ? role : this.role);
        return values;
    }
}
