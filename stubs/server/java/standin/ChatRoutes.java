/*
 * Part of the stand-in backend (see StandInBackend): chat buddies of an IBO and the chat push
 * sent to the other side of a chat, answered from the store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import static standin.StandInBackend.ok;
import static standin.StandInBackend.refuse;
import static standin.StandInBackend.str;

/**
 * Store: "chat_members" (IBO id to its chat members [{ibo_id, type}]), "chat_pushes" (each push
 * asked for: {memberId, appName, appType, text}). The chat messages themselves live in the Firebase
 * stand-in, not here.
 */
final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(StandInBackend b) {
        b.route("webservice/get-my-chat-buddies", b.authed(call -> buddies(b, call)));
        b.route("v2/members/devices/notification", call -> push(b, call));
    }

    /** The IBO's prospects (type "Prospect") and its chat members, as ChatBuddy rows. */
    static StandInBackend.Reply buddies(StandInBackend b, StandInBackend.Call call) {
        String iboId = call.param("ibo_id");
        if (AccountRoutes.iboByLogin(b, iboId) == null) {
            return refuse("No such IBO", 404);
        }
        JsonArray prospects = new JsonArray();
        for (JsonElement e : b.list("prospects")) {
            JsonObject p = e.getAsJsonObject();
            if (iboId.equals(str(p, "ibo_id"))) {
                prospects.add(buddy(str(p, "pid"), str(p, "first_name"), str(p, "last_name"), str(p, "openfire_id"), "Prospect", iboId));
            }
        }
        JsonArray members = new JsonArray();
        JsonObject all = b.store().has("chat_members") ? b.store().getAsJsonObject("chat_members") : new JsonObject();
        JsonArray mine = all.has(iboId) ? all.getAsJsonArray(iboId) : new JsonArray();
        for (JsonElement e : mine) {
            JsonObject m = e.getAsJsonObject();
            JsonObject ibo = AccountRoutes.iboByLogin(b, str(m, "ibo_id"));
            if (ibo != null) {
                JsonObject u = ibo.getAsJsonObject("user_info");
                members.add(buddy(null, str(u, "first_name"), str(u, "last_name"), str(u, "openfire_id"), str(m, "type"), str(u, "name")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("prospect", prospects);
        data.add("member_id", members);
        return ok("Chat buddies", data);
    }

    static JsonObject buddy(String pid, String first, String last, String openfireId, String type, String iboId) {
        JsonObject o = new JsonObject();
        o.addProperty("pid", pid);
        o.addProperty("first_name", first);
        o.addProperty("last_name", last);
        o.addProperty("openfire_id", openfireId);
        o.addProperty("type", type);
        o.addProperty("ibo_id", iboId);
        return o;
    }

    /**
     * The push to a chat member: refused without the notification key of the keys file; otherwise
     * stored with the text the GCM payload carries.
     */
    static StandInBackend.Reply push(StandInBackend b, StandInBackend.Call call) {
        String key = call.header("x-api-key");
        if (key == null || !key.equals(str(HomeRoutes.keysFile(b), "api_key_notification"))) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Forbidden");
            return StandInBackend.Reply.json(403, error);
        }
        JsonObject model = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (str(model, "memberId") == null || str(model, "gcmPayload") == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "memberId and gcmPayload are required");
            return StandInBackend.Reply.json(400, error);
        }
        JsonObject gcm = JsonParser.parseString(str(JsonParser.parseString(str(model, "gcmPayload")).getAsJsonObject(), "GCM")).getAsJsonObject();
        JsonObject body = gcm.getAsJsonObject("data").getAsJsonObject("body");
        JsonObject stored = new JsonObject();
        stored.addProperty("memberId", str(model, "memberId"));
        stored.addProperty("appName", str(model, "appName"));
        stored.addProperty("appType", str(model, "appType"));
        stored.addProperty("text", str(body, "actual_text"));
        b.list("chat_pushes").add(stored);
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Sent");
        return StandInBackend.Reply.json(200, reply);
    }
}
