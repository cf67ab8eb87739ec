/*
 * Part of the stand-in backend (see StandInBackend): Discover tabs and content, success stories and recommendations,
 * answered from the store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static standin.StandInBackend.ok;
import static standin.StandInBackend.refuse;
import static standin.StandInBackend.str;

final class DiscoverRoutes {

    /** A tab's own fields in the tab list; the rest of a stored tab is its detail. */
    private static final List<String> TAB_FIELDS = Arrays.asList("tab_id", "position", "name", "bucket_name",
            "icon_url_postfix", "icon_file_name", "main_tab_id");

    private DiscoverRoutes() {
    }

    static void register(StandInBackend b) {
        b.route("webservice/get-discover-conditional-display-settings", b.authed(call -> displaySettings(b, call)));
        b.route("webservice/set-discover-conditional-display-settings", b.authed(call -> setDisplaySettings(b, call)));
        // a prospect's app sends no token: the prospect is known by its ids, an IBO by its token
        b.route("webservice/get-all-discover-tabs", call -> tabs(b, call));
        b.route("webservice/get-discover-tab-detail", call -> tabDetail(b, call));
        b.route("webservice/get-all-stories-for-prospect", b.authed(call -> stories(b, call)));
        b.route("webservice/set-default-success-stories", b.authed(call -> setStories(b, call)));
    }

    /** The IBO whose live token the call carries, else the IBO of the prospect the ids name; null otherwise. */
    static JsonObject iboOf(StandInBackend b, StandInBackend.Call call) {
        JsonObject ibo = b.caller(call) == null ? null : AccountRoutes.iboByLogin(b, b.caller(call));
        if (ibo != null) {
            return ibo;
        }
        JsonObject p = b.find("prospects", "pid", call.param("prospect_id"));
        if (p == null || !str(p, "ibo_id").equals(call.param("ibo_id"))) {
            return null;
        }
        return AccountRoutes.iboByLogin(b, str(p, "ibo_id"));
    }

    /** The IBO's display mode (its config's display_mod) and the prospect's own, which is the IBO's until set; the welcome videos to pick from. */
    static StandInBackend.Reply displaySettings(StandInBackend b, StandInBackend.Call call) {
        boolean global = empty(call.param("prospect_id"));
        JsonObject p = global ? null : ProspectRoutes.own(b, call, call.param("prospect_id"));
        JsonObject ibo = AccountRoutes.iboByLogin(b, call.param("ibo_id"));
        if ((p == null && !global) || ibo == null || !b.caller(call).equals(call.param("ibo_id"))) {
            return refuse("No such prospect", 404);
        }
        JsonObject config = ibo.getAsJsonObject("config");
        JsonObject settings = new JsonObject();
        settings.addProperty("disply_mode", str(config, "display_mod"));
        settings.addProperty("pqv_video_id", config.has("pqv_video_id") ? str(config, "pqv_video_id") : "");
        JsonObject data = new JsonObject();
        data.add("pqv_videos", b.list("pqv_videos"));
        data.add("global_settings", settings);
        data.add("current_prospect_settings", p != null && p.has("discover_settings") ? p.get("discover_settings") : settings);
        return ok("Discover settings", data);
    }

    /** Stores the display mode and welcome video: the IBO's own without a prospect, else the prospect's. */
    static StandInBackend.Reply setDisplaySettings(StandInBackend b, StandInBackend.Call call) {
        boolean global = empty(call.param("prospect_id"));
        JsonObject p = global ? null : ProspectRoutes.own(b, call, call.param("prospect_id"));
        JsonObject ibo = AccountRoutes.iboByLogin(b, call.param("ibo_id"));
        if ((p == null && !global) || ibo == null || !b.caller(call).equals(call.param("ibo_id"))) {
            return refuse("No such prospect", 404);
        }
        String mode = call.param("display_mode");
        String video = call.param("pqv_video_id");
        if (!"1".equals(mode) && !"2".equals(mode) || b.find("pqv_videos", "video_id", video) == null) {
            return refuse("Choose a display mode and a welcome video", 400);
        }
        if (global) {
            ibo.getAsJsonObject("config").addProperty("display_mod", Integer.parseInt(mode));
            ibo.getAsJsonObject("config").addProperty("pqv_video_id", video);
        } else {
            JsonObject settings = new JsonObject();
            settings.addProperty("disply_mode", Integer.parseInt(mode));
            settings.addProperty("pqv_video_id", video);
            p.add("discover_settings", settings);
        }
        return ok("Discover settings saved", null);
    }

    /** The top tabs (main_tab_id "-1") in the list's own order, each with its child tabs. */
    static StandInBackend.Reply tabs(StandInBackend b, StandInBackend.Call call) {
        if (iboOf(b, call) == null) {
            return refuse("No such prospect", 404);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : b.list("discover_tabs")) {
            if ("-1".equals(str(e.getAsJsonObject(), "main_tab_id"))) {
                list.add(tab(b, e.getAsJsonObject()));
            }
        }
        return ok(list.size() + " tabs", list);
    }

    static JsonObject tab(StandInBackend b, JsonObject stored) {
        JsonObject t = new JsonObject();
        for (String k : TAB_FIELDS) {
            if (stored.has(k)) {
                t.add(k, stored.get(k));
            }
        }
        JsonArray children = new JsonArray();
        for (JsonElement e : b.list("discover_tabs")) {
            if (str(stored, "tab_id").equals(str(e.getAsJsonObject(), "main_tab_id"))) {
                children.add(tab(b, e.getAsJsonObject()));
            }
        }
        t.addProperty("has_child", children.size() > 0 ? 1 : 0);
        t.add("child_tabs", children);
        return t;
    }

    /** One tab's content, its has_ flags taken from its lists. */
    static StandInBackend.Reply tabDetail(StandInBackend b, StandInBackend.Call call) {
        if (iboOf(b, call) == null) {
            return refuse("No such prospect", 404);
        }
        JsonObject stored = b.find("discover_tabs", "tab_id", call.param("tab_id"));
        if (stored == null) {
            return refuse("No such tab", 404);
        }
        JsonObject d = stored.deepCopy();
        d.remove("main_tab_id");
        d.remove("position");
        for (String kind : new String[]{"videos", "audios", "documents", "attributes"}) {
            JsonArray items = d.has("discover_" + kind) ? d.getAsJsonArray("discover_" + kind) : new JsonArray();
            d.add("discover_" + kind, items);
            d.addProperty("has_" + kind, items.size() > 0 ? 1 : 0);
        }
        return ok("Discover details", d);
    }

    /** The success stories (the children of the tab marked success_stories), those picked marked selected "1": the prospect's picks, or the IBO's defaults. */
    static StandInBackend.Reply stories(StandInBackend b, StandInBackend.Call call) {
        JsonObject owner = storiesOwner(b, call);
        if (owner == null) {
            return refuse("No such prospect", 404);
        }
        List<String> picked = Arrays.asList(String.valueOf(str(owner, "success_stories")).split(","));
        JsonArray list = new JsonArray();
        for (JsonElement parent : b.list("discover_tabs")) {
            if (!parent.getAsJsonObject().has("success_stories")) {
                continue;
            }
            for (JsonElement e : b.list("discover_tabs")) {
                JsonObject t = e.getAsJsonObject();
                if (str(parent.getAsJsonObject(), "tab_id").equals(str(t, "main_tab_id"))) {
                    JsonObject s = new JsonObject();
                    for (String k : new String[]{"tab_id", "position", "name", "bucket_name", "icon_url_postfix", "icon_file_name"}) {
                        s.add(k, t.get(k));
                    }
                    s.addProperty("icon_complete_url", "https://" + str(t, "bucket_name") + ".s3.amazonaws.com/"
                            + str(t, "icon_url_postfix") + str(t, "icon_file_name"));
                    s.addProperty("selected", picked.contains(str(t, "tab_id")) ? "1" : "0");
                    list.add(s);
                }
            }
        }
        return ok(list.size() + " stories", list);
    }

    /** Stores the picked stories (",id1,id2"), each a known story. */
    static StandInBackend.Reply setStories(StandInBackend b, StandInBackend.Call call) {
        JsonObject owner = storiesOwner(b, call);
        String ids = String.valueOf(call.param("success_stories_ids")).replaceFirst("^,", "");
        if (owner == null) {
            return refuse("No such prospect", 404);
        }
        for (String id : ids.split(",")) {
            JsonObject t = b.find("discover_tabs", "tab_id", id);
            JsonObject parent = t == null ? null : b.find("discover_tabs", "tab_id", str(t, "main_tab_id"));
            if (parent == null || !parent.has("success_stories")) {
                return refuse("No such success story: " + id, 400);
            }
        }
        owner.addProperty("success_stories", ids);
        return ok("Success stories saved", null);
    }

    /** Where picks are kept: the IBO's own prospect given, or (no prospect) the IBO's config. */
    static JsonObject storiesOwner(StandInBackend b, StandInBackend.Call call) {
        JsonObject ibo = AccountRoutes.iboByLogin(b, call.param("ibo_id"));
        if (ibo == null || !b.caller(call).equals(call.param("ibo_id"))) {
            return null;
        }
        return empty(call.param("prospect_id")) ? ibo.getAsJsonObject("config") : ProspectRoutes.own(b, call, call.param("prospect_id"));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
