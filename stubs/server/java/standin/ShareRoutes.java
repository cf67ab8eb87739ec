/*
 * Part of the stand-in backend (see StandInBackend): sharing prospects with other IBOs: groups, members and validation,
 * answered from the store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInBackend.ok;
import static standin.StandInBackend.refuse;
import static standin.StandInBackend.str;

/**
 * Store: "share_groups" ({sgid, sgname, created_by, prospect_ids [..]}), "uplines" (IBO id to the
 * ids of its upline) and, on each shared prospect, "shared_with" (the IBO ids it was shared with).
 */
final class ShareRoutes {

    private ShareRoutes() {
    }

    static void register(StandInBackend b) {
        b.route("webservice/get-share-groups", b.authed(call -> groups(b, call)));
        b.route("webservice/get-share-group-detail", b.authed(call -> groupDetail(b, call)));
        b.route("webservice/create-share-group", b.authed(call -> createOrUpdate(b, call)));
        b.route("webservice/authenticate-members", b.authed(call -> authenticate(b, call)));
        b.route("webservice/share-prospects", b.authed(call -> share(b, call)));
    }

    static List<String> ids(String commaList) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(commaList).split(",")) {
            if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static StandInBackend.Reply groups(StandInBackend b, StandInBackend.Call call) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.list("share_groups")) {
            JsonObject g = e.getAsJsonObject();
            if (b.caller(call).equals(call.param("created_by")) && call.param("created_by").equals(str(g, "created_by"))) {
                JsonObject row = new JsonObject();
                row.add("sgid", g.get("sgid"));
                row.add("sgname", g.get("sgname"));
                rows.add(row);
            }
        }
        return ok(rows.size() + " groups", rows);
    }

    static StandInBackend.Reply groupDetail(StandInBackend b, StandInBackend.Call call) {
        JsonObject g = b.find("share_groups", "sgid", call.param("group_id"));
        if (g == null || !b.caller(call).equals(str(g, "created_by"))) {
            return refuse("No such group", 404);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement pid : g.getAsJsonArray("prospect_ids")) {
            JsonObject row = new JsonObject();
            row.add("member_id", pid);
            rows.add(row);
        }
        return ok("Group members", rows);
    }

    /** An empty group_id creates a group and answers its new id; another renames the group and sets its prospects. */
    static StandInBackend.Reply createOrUpdate(StandInBackend b, StandInBackend.Call call) {
        String name = call.param("group_name");
        if (name == null || name.trim().isEmpty()) {
            return refuse("Please enter a group name", 400);
        }
        if (!b.caller(call).equals(call.param("created_by"))) {
            return refuse("Not your group", 403);
        }
        JsonObject g;
        String groupId = call.param("group_id");
        if (groupId == null || groupId.trim().isEmpty()) {
            g = new JsonObject();
            g.addProperty("sgid", String.valueOf(7000 + b.list("share_groups").size() + 1));
            g.addProperty("created_by", call.param("created_by"));
            g.add("prospect_ids", new JsonArray());
            b.list("share_groups").add(g);
        } else {
            g = b.find("share_groups", "sgid", groupId);
            if (g == null || !call.param("created_by").equals(str(g, "created_by"))) {
                return refuse("No such group", 404);
            }
        }
        g.addProperty("sgname", name.trim());
        JsonArray pids = new JsonArray();
        for (String pid : ids(call.param("prospect_ids"))) {
            pids.add(pid);
        }
        g.add("prospect_ids", pids);
        return ok("Group saved", new JsonPrimitive(str(g, "sgid")));
    }

    /** The sharing IBO proves who it is; each id is checked: exists, in that IBO's upline, has a business profile. */
    static StandInBackend.Reply authenticate(StandInBackend b, StandInBackend.Call call) {
        JsonObject me = AccountRoutes.iboByLogin(b, call.param("username"));
        if (me == null || !str(me.getAsJsonObject("user_info"), "pass").equals(call.param("pass"))) {
            return refuse("Invalid username or password", 401);
        }
        JsonArray upline = b.store.has("uplines") && b.store.getAsJsonObject("uplines").has(call.param("username"))
                ? b.store.getAsJsonObject("uplines").getAsJsonArray(call.param("username")) : new JsonArray();
        JsonArray rows = new JsonArray();
        for (String id : ids(call.param("member_ids"))) {
            JsonObject ibo = AccountRoutes.iboByLogin(b, id);
            JsonObject row = new JsonObject();
            row.addProperty("member_id", id);
            row.addProperty("exists", ibo == null ? 0 : 1);
            // an unknown id has no name: empty, so the app's row shows the id alone
            row.addProperty("first_name", "");
            row.addProperty("last_name", "");
            if (ibo != null) {
                row.add("first_name", ibo.getAsJsonObject("user_info").get("first_name"));
                row.add("last_name", ibo.getAsJsonObject("user_info").get("last_name"));
                row.addProperty("b_profile", ibo.has("ibo_business_profile") && ibo.get("ibo_business_profile").isJsonObject() ? 1 : 0);
                row.addProperty("is_upline", upline.contains(new JsonPrimitive(id)) ? 1 : 0);
            }
            rows.add(row);
        }
        return ok("Members checked", rows);
    }

    /** The sharing IBO's own prospects are shared with each IBO named; the reply carries its status as a JSON string. */
    static StandInBackend.Reply share(StandInBackend b, StandInBackend.Call call) {
        String sharer = call.param("sharing_ibo");
        JsonObject status = new JsonObject();
        List<JsonObject> prospects = new ArrayList<>();
        for (String pid : ids(call.param("prospect_ids"))) {
            JsonObject p = b.find("prospects", "pid", pid);
            if (p != null && sharer != null && sharer.equals(b.caller(call)) && sharer.equals(str(p, "ibo_id"))) {
                prospects.add(p);
            }
        }
        List<String> ibos = ids(call.param("ibo_ids"));
        for (String ibo : ibos) {
            if (AccountRoutes.iboByLogin(b, ibo) == null) {
                ibos = new ArrayList<>();
            }
        }
        status.addProperty("status", !prospects.isEmpty() && !ibos.isEmpty());
        for (JsonObject p : status.get("status").getAsBoolean() ? prospects : new ArrayList<JsonObject>()) {
            JsonArray with = p.has("shared_with") ? p.getAsJsonArray("shared_with") : new JsonArray();
            for (String ibo : ibos) {
                if (!with.contains(new JsonPrimitive(ibo))) {
                    with.add(ibo);
                }
            }
            p.add("shared_with", with);
        }
        status.addProperty("message", status.get("status").getAsBoolean() ? "Prospects shared" : "Nothing to share");
        JsonObject root = new JsonObject();
        root.addProperty("response", status.toString());
        return StandInBackend.Reply.json(200, root);
    }
}
