/*
 * Part of the stand-in backend (see StandInBackend): the IBO's prospects: list, details, add and edit, import, delete, roles, language, status and tabs,
 * answered from the store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static standin.StandInBackend.arrayOf;
import static standin.StandInBackend.ok;
import static standin.StandInBackend.refuse;
import static standin.StandInBackend.str;

final class ProspectRoutes {

    /** Form fields of add-prospect kept as they come. */
    private static final String[] FIELDS = {"first_name", "last_name", "secondary_first_name", "secondary_last_name", "email",
            "phone", "cell", "address", "city", "state", "zipcode", "country", "notes", "status", "role", "profile_picture_s3_url",
            "amway_id", "anniversary_date", "birthdate", "partner_first_name", "partner_last_name", "age", "order_method",
            "pricing_method", "children", "favourite_product_category", "marital_status", "gender"};

    private ProspectRoutes() {
    }

    static void register(StandInBackend b) {
        b.route("webservice/get-prospects", b.authed(call -> prospects(b, call)));
        b.route("webservice/get-prospect-details", b.authed(call -> details(b, call)));
        b.route("webservice/add-prospect", b.authed(call -> addProspect(b, call)));
        b.route("webservice/add-multiple-prospects", b.authed(call -> addMultiple(b, call)));
        b.route("webservice/delete-prospect", b.authed(call -> delete(b, call)));
        b.route("prospect/*", b.authed(call -> updateRole(b, call)));
        b.route("webservice/get-prospect-language", b.authed(call -> language(b, call)));
        b.route("webservice/set-prospect-language", b.authed(call -> setLanguage(b, call)));
        b.route("webservice/set-prospect-tab", b.authed(call -> setTab(b, call)));
        b.route("webservice/get-prospect-status", b.authed(call -> status(b, call)));
        b.route("webservice/get-recommendations", call -> recommendations(b, call));
        b.route("webservice/send-recommendation", b.authed(call -> sendRecommendation(b, call)));
    }

    /** The caller's own prospect with that pid, or null. */
    static JsonObject own(StandInBackend b, StandInBackend.Call call, String pid) {
        JsonObject p = b.find("prospects", "pid", pid);
        return p != null && b.caller(call).equals(str(p, "ibo_id")) ? p : null;
    }

    /** A stored prospect as the app reads it: the password as "pass", the stats' counts on top, the IBO's name. */
    static JsonObject view(StandInBackend b, JsonObject p) {
        JsonObject v = p.deepCopy();
        v.add("pass", v.remove("password"));
        // the server answers every profile field, empty when not given, as the app sends them back
        for (String k : FIELDS) {
            if (!v.has(k) && !"role".equals(k)) {
                v.addProperty(k, "");
            }
        }
        JsonObject stats = v.has("stats") ? v.getAsJsonObject("stats") : new JsonObject();
        stats.addProperty("pid", str(p, "pid"));
        stats.addProperty("email", str(p, "email"));
        if (stats.has("tabs")) {
            stats.getAsJsonObject("tabs").addProperty("pid", str(p, "pid"));
        }
        v.add("stats", stats);
        for (String k : new String[]{"total_log_in", "last_logged_on", "intro_video_watched"}) {
            if (stats.has(k)) {
                v.addProperty(k, stats.get(k).getAsString());
            }
        }
        JsonObject ibo = AccountRoutes.iboByLogin(b, str(p, "ibo_id"));
        if (ibo != null) {
            v.addProperty("ibo_first_name", str(ibo.getAsJsonObject("user_info"), "first_name"));
            v.addProperty("ibo_last_name", str(ibo.getAsJsonObject("user_info"), "last_name"));
        }
        return v;
    }

    static StandInBackend.Reply prospects(StandInBackend b, StandInBackend.Call call) {
        if (!b.caller(call).equals(call.param("ibo_id"))) {
            return refuse("Not your prospects", 403);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : b.list("prospects")) {
            if (call.param("ibo_id").equals(str(e.getAsJsonObject(), "ibo_id"))
                    || e.getAsJsonObject().has("shared_with") && e.getAsJsonObject().getAsJsonArray("shared_with").contains(new com.google.gson.JsonPrimitive(call.param("ibo_id")))) {
                list.add(view(b, e.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("prospects", list);
        return ok(list.size() + " prospects", data);
    }

    /** One prospect with its stats; one deleted on the server comes back with the status "delete". */
    static StandInBackend.Reply details(StandInBackend b, StandInBackend.Call call) {
        JsonObject p = own(b, call, call.param("pid"));
        if (p == null) {
            JsonObject gone = b.find("deleted_prospects", "pid", call.param("pid"));
            if (gone == null || !b.caller(call).equals(str(gone, "ibo_id"))) {
                return refuse("No such prospect", 404);
            }
            p = gone.deepCopy();
            p.addProperty("status", "delete");
        }
        JsonObject data = new JsonObject();
        data.add("prospect", view(b, p));
        return ok("Prospect details", data);
    }

    /** The e-mail or cell number already held by another prospect, or null. */
    static String taken(StandInBackend b, String email, String cell, String exceptPid) {
        for (JsonElement e : b.list("prospects")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "pid").equals(exceptPid)) {
                continue;
            }
            if (email != null && !email.isEmpty() && email.equalsIgnoreCase(str(p, "email"))) {
                return "email";
            }
            if (cell != null && !cell.isEmpty() && cell.equals(str(p, "cell"))) {
                return "cell";
            }
        }
        return null;
    }

    static JsonObject create(StandInBackend b, String iboId, JsonObject fields) {
        int next = 500;
        for (JsonElement e : b.list("prospects")) {
            next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), "pid")));
        }
        for (JsonElement e : b.list("deleted_prospects")) {
            next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), "pid")));
        }
        String pid = String.valueOf(next + 1);
        JsonObject p = new JsonObject();
        p.addProperty("pid", pid);
        p.addProperty("ibo_id", iboId);
        // the app builds a prospect's chat and analytics id as its prefix, the pid and "p"
        p.addProperty("openfire_id", "vg" + pid + "p");
        p.addProperty("password", java.util.UUID.randomUUID().toString().substring(0, 8));
        p.addProperty("language", "en");
        p.addProperty("role", 0);
        p.addProperty("status", "Active");
        p.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
        for (String k : fields.keySet()) {
            p.add(k, fields.get(k));
        }
        p.add("stats", JsonParser.parseString("{\"last_logged_on\":\"\",\"total_log_in\":0,\"total_videos_watched\":0,"
                + "\"intro_video_watched\":0,\"tabs\":{\"discover\":1,\"register\":0,\"info_session\":0}}"));
        b.list("prospects").add(p);
        return p;
    }

    /** Adds a prospect, or with a pid updates the caller's own; a first name is needed, an e-mail or cell number may be held once. */
    static StandInBackend.Reply addProspect(StandInBackend b, StandInBackend.Call call) {
        String pid = call.param("pid");
        JsonObject p = pid == null || pid.isEmpty() ? null : own(b, call, pid);
        if (pid != null && !pid.isEmpty() && p == null) {
            return refuse("No such prospect", 404);
        }
        if (p == null && !b.caller(call).equals(call.param("ibo_id"))) {
            return refuse("Not your account", 403);
        }
        if (call.param("first_name") == null || call.param("first_name").trim().isEmpty()) {
            return refuse("First name is required", 400);
        }
        String dup = taken(b, call.param("email"), call.param("cell"), pid);
        if (dup != null) {
            return refuse("A prospect with this " + ("email".equals(dup) ? "e-mail address" : "cell number") + " already exists", 409);
        }
        JsonObject fields = new JsonObject();
        for (String k : FIELDS) {
            if (call.param(k) != null) {
                fields.addProperty(k, call.param(k));
            }
        }
        if (fields.has("role")) {
            fields.addProperty("role", Integer.parseInt(call.param("role")));
        }
        if (p == null) {
            p = create(b, call.param("ibo_id"), fields);
        } else {
            for (String k : fields.keySet()) {
                p.add(k, fields.get(k));
            }
            p.addProperty("changed", String.valueOf(System.currentTimeMillis() / 1000));
        }
        JsonObject data = new JsonObject();
        data.add("user_info", view(b, p));
        return ok(pid == null || pid.isEmpty() ? "Prospect added" : "Prospect updated", data);
    }

    /** Adds each prospect of the JSON list whose e-mail and cell number are new; the others are named back. */
    static StandInBackend.Reply addMultiple(StandInBackend b, StandInBackend.Call call) {
        if (!b.caller(call).equals(call.param("ibo_id"))) {
            return refuse("Not your account", 403);
        }
        JsonArray added = new JsonArray();
        JsonArray failedEmail = new JsonArray();
        JsonArray failedCell = new JsonArray();
        for (JsonElement e : JsonParser.parseString(call.param("prospects")).getAsJsonObject().getAsJsonArray("prospects")) {
            JsonObject fields = e.getAsJsonObject();
            String dup = taken(b, str(fields, "email"), str(fields, "cell"), null);
            if ("email".equals(dup)) {
                failedEmail.add(str(fields, "email"));
            } else if ("cell".equals(dup)) {
                failedCell.add(str(fields, "cell"));
            } else {
                fields.addProperty("ibo_id", call.param("ibo_id"));
                added.add(view(b, create(b, call.param("ibo_id"), fields)));
            }
        }
        JsonObject data = new JsonObject();
        data.add("added_prospects", added);
        data.add("failed_prospects_email", failedEmail);
        data.add("failed_prospects_cell", failedCell);
        boolean all = failedEmail.size() + failedCell.size() == 0;
        return StandInBackend.Reply.json(200, StandInBackend.envelope(all, added.size() + " prospects added",
                all || added.size() > 0 ? 1 : 0, data));
    }

    /** Removes the caller's prospect; its record is kept aside so its detail call can tell it is gone. */
    static StandInBackend.Reply delete(StandInBackend b, StandInBackend.Call call) {
        JsonObject p = own(b, call, call.param("prospect_id"));
        if (p == null) {
            return refuse("No such prospect", 404);
        }
        b.list("prospects").remove(p);
        b.list("deleted_prospects").add(p);
        return ok("Prospect deleted", null);
    }

    /** prospect/{pid}/update-role: role 0 prospect, 1 customer. */
    static StandInBackend.Reply updateRole(StandInBackend b, StandInBackend.Call call) {
        String[] parts = call.path.replaceFirst("^/+", "").split("/");
        JsonObject p = parts.length == 3 && "update-role".equals(parts[2]) ? own(b, call, parts[1]) : null;
        if (p == null) {
            return refuse("No such prospect", 404);
        }
        String role = call.param("role");
        if (!"0".equals(role) && !"1".equals(role)) {
            return refuse("Unknown role", 400);
        }
        p.addProperty("role", Integer.parseInt(role));
        JsonObject data = new JsonObject();
        data.add("user_info", view(b, p));
        return ok("Role updated", data);
    }

    static StandInBackend.Reply language(StandInBackend b, StandInBackend.Call call) {
        JsonObject p = own(b, call, call.param("prospect_id"));
        if (p == null) {
            return refuse("No such prospect", 404);
        }
        return ok("Prospect language", arrayOf(p.get("language")));
    }

    static StandInBackend.Reply setLanguage(StandInBackend b, StandInBackend.Call call) {
        JsonObject p = own(b, call, call.param("prospect_id"));
        if (p == null || !b.caller(call).equals(call.param("ibo_id"))) {
            return refuse("No such prospect", 404);
        }
        p.addProperty("language", call.param("language"));
        return ok("Language updated", null);
    }

    /** Turns one of the prospect's tabs (discover, register, info_session) on or off. */
    static StandInBackend.Reply setTab(StandInBackend b, StandInBackend.Call call) {
        JsonObject p = own(b, call, call.param("prospect_id"));
        String type = call.param("type");
        if (p == null || !java.util.Arrays.asList("discover", "register", "info_session").contains(type)) {
            return refuse("No such prospect or tab", 404);
        }
        if (!p.has("stats")) {
            p.add("stats", new JsonObject());
        }
        JsonObject stats = p.getAsJsonObject("stats");
        if (!stats.has("tabs")) {
            stats.add("tabs", new JsonObject());
        }
        stats.getAsJsonObject("tabs").addProperty(type, Integer.parseInt(call.param("status")));
        return ok("Tab updated", null);
    }

    /** The status of the prospect with that e-mail: "Optout" once the prospect opted out. */
    static StandInBackend.Reply status(StandInBackend b, StandInBackend.Call call) {
        JsonObject p = b.find("prospects", "email", call.param("email"));
        if (p == null) {
            return refuse("No such prospect", 404);
        }
        JsonObject s = new JsonObject();
        s.addProperty("status", p.has("opted_out") && p.get("opted_out").getAsBoolean() ? "Optout" : str(p, "status"));
        return ok("Prospect status", arrayOf(s));
    }

    static boolean sent(StandInBackend b, String pid, String recId) {
        for (JsonElement e : b.list("sent_recommendations")) {
            if (pid.equals(str(e.getAsJsonObject(), "prospect_id")) && recId.equals(str(e.getAsJsonObject(), "rec_id"))) {
                return true;
            }
        }
        return false;
    }

    /** is_received=0: the recommendations the IBO may send the prospect, each marked once sent; 1: those the prospect received. */
    static StandInBackend.Reply recommendations(StandInBackend b, StandInBackend.Call call) {
        JsonObject p = b.find("prospects", "pid", call.param("prospect_id"));
        JsonObject gone = b.find("deleted_prospects", "pid", call.param("prospect_id"));
        if (p == null && gone != null && String.valueOf(call.param("ibo_id")).equals(str(gone, "ibo_id"))) {
            return ok("0 recommendations", new JsonArray());
        }
        if (p == null || !String.valueOf(call.param("ibo_id")).equals(str(p, "ibo_id"))) {
            return refuse("No such prospect", 404);
        }
        boolean received = "1".equals(call.param("is_received"));
        JsonArray list = new JsonArray();
        for (JsonElement e : b.list("recommendations")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            boolean isSent = sent(b, str(p, "pid"), str(r, "rec_id"));
            if (!received || isSent) {
                r.addProperty("is_sent", isSent);
                list.add(r);
            }
        }
        return ok(list.size() + " recommendations", list);
    }

    static StandInBackend.Reply sendRecommendation(StandInBackend b, StandInBackend.Call call) {
        JsonObject p = own(b, call, call.param("prospect_id"));
        String recId = call.param("recommendation_id");
        if (p == null || b.find("recommendations", "rec_id", recId) == null) {
            return refuse("No such prospect or recommendation", 404);
        }
        if (sent(b, str(p, "pid"), recId)) {
            return refuse("Recommendation already sent", 409);
        }
        JsonObject s = new JsonObject();
        s.addProperty("prospect_id", str(p, "pid"));
        s.addProperty("ibo_id", call.param("ibo_id"));
        s.addProperty("rec_id", recId);
        b.list("sent_recommendations").add(s);
        return ok("Recommendation sent", null);
    }
}
