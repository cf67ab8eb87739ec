/*
 * Part of the stand-in backend (see StandInBackend): the dashboard, push registration (Cognito and SNS are in OutsideServices), the S3 keys file, Firebase tokens, feedback and device tokens,
 * answered from the store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;

import static standin.StandInBackend.ok;
import static standin.StandInBackend.refuse;
import static standin.StandInBackend.str;

final class HomeRoutes {

    /** Where the seed keeps the keys file the app reads first (config.properties s3KeysFileName). */
    static final String KEYS_FILE = "standin-bucket/keys/push_keys.json";

    private HomeRoutes() {
    }

    static void register(StandInBackend b) {
        b.route("firebase-tokens/*", call -> firebaseTokens(b, call));
        b.route("feedback/*", call -> feedback(b, call));
        // the prospect's app holds no access token (its login saves none): these two are called by prospects
        b.route("webservice/set-push-notifications-for-prospect", call -> prospectPush(b, call));
        b.route("webservice/prospect/*", call -> deviceToken(b, call));
        b.route("webservice/get-parent-ibos", call -> parentIbos(b, call));
    }

    /** The keys file as it is stored now. */
    static JsonObject keysFile(StandInBackend b) {
        byte[] data = b.s3Objects.get(KEYS_FILE);
        return data == null ? new JsonObject()
                : com.google.gson.JsonParser.parseString(new String(data, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * GET firebase-tokens/{openfire id}: one custom token per Firebase app (chat, dashboard, usage
     * report) for a known user, for a caller holding the tokens API key of the keys file.
     */
    static StandInBackend.Reply firebaseTokens(StandInBackend b, StandInBackend.Call call) {
        String key = call.header("x-api-key");
        if (key == null || !key.equals(str(keysFile(b), "api_key_firebase_tokens"))) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Forbidden");
            return StandInBackend.Reply.json(403, error);
        }
        String user = call.path.substring(call.path.lastIndexOf('/') + 1);
        boolean known = b.find("prospects", "openfire_id", user) != null;
        for (com.google.gson.JsonElement e : b.list("ibos")) {
            known |= user.equalsIgnoreCase(str(e.getAsJsonObject().getAsJsonObject("user_info"), "openfire_id"));
        }
        if (!known) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Unknown user " + user);
            return StandInBackend.Reply.json(404, error);
        }
        JsonObject tokens = new JsonObject();
        tokens.addProperty("chatJwtToken", user + ".chat." + UUID.randomUUID());
        tokens.addProperty("dashboardJWTToken", user + ".dashboard." + UUID.randomUUID());
        tokens.addProperty("useReportJWTToken", user + ".usereport." + UUID.randomUUID());
        JsonObject issued = tokens.deepCopy();
        issued.addProperty("openfire_id", user);
        b.list("firebase_tokens").add(issued);
        return StandInBackend.Reply.json(200, tokens);
    }

    /** The IBO a prospect belongs to, with the ids the prospect's app writes the IBO's notifications and chat under. */
    static StandInBackend.Reply parentIbos(StandInBackend b, StandInBackend.Call call) {
        JsonObject prospect = b.find("prospects", "pid", call.param("prospect_id"));
        JsonObject ibo = prospect == null ? null : AccountRoutes.iboByLogin(b, str(prospect, "ibo_id"));
        if (ibo == null) {
            return refuse("No such prospect", 404);
        }
        JsonObject data = new JsonObject();
        data.add("member_id", StandInBackend.arrayOf(parentEntry(ibo)));
        // the IBOs the prospect was shared with follow it too
        for (com.google.gson.JsonElement id : prospect.has("shared_with") ? prospect.getAsJsonArray("shared_with") : new com.google.gson.JsonArray()) {
            JsonObject shared = AccountRoutes.iboByLogin(b, id.getAsString());
            if (shared != null) {
                data.getAsJsonArray("member_id").add(parentEntry(shared));
            }
        }
        return ok("Parent IBOs", data);
    }

    /** One IBO of a prospect's get-parent-ibos answer. */
    private static JsonObject parentEntry(JsonObject ibo) {
        JsonObject userInfo = ibo.getAsJsonObject("user_info");
        JsonObject parent = new JsonObject();
        parent.addProperty("member_id", str(userInfo, "name"));
        parent.addProperty("first_name", str(userInfo, "first_name"));
        parent.addProperty("last_name", str(userInfo, "last_name"));
        parent.addProperty("openfire_id", str(userInfo, "openfire_id"));
        return parent;
    }

    /** The feedback form: stored with who sent it; an empty message is refused. */
    static StandInBackend.Reply feedback(StandInBackend b, StandInBackend.Call call) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            return refuse("Please enter your feedback", 400);
        }
        JsonObject entry = new JsonObject();
        for (String field : new String[] {"member_id", "application_version", "app_name", "os", "hardware", "internet_connection"}) {
            entry.addProperty(field, call.param(field));
        }
        // the app URL-encodes the text before the form encodes it again
        entry.addProperty("content", java.net.URLDecoder.decode(content, java.nio.charset.StandardCharsets.UTF_8));
        b.list("feedback").add(entry);
        return ok("Thank you for your feedback", null);
    }

    /** A prospect's app tells the prospect's IBO of an event: kept as a push to that IBO (who gets it through SNS). */
    static StandInBackend.Reply prospectPush(StandInBackend b, StandInBackend.Call call) {
        JsonObject prospect = b.find("prospects", "pid", call.param("prospect_id"));
        if (prospect == null) {
            return refuse("No such prospect", 404);
        }
        JsonObject push = new JsonObject();
        for (String field : new String[] {"prospect_id", "message", "text", "ntype", "content_id"}) {
            push.addProperty(field, call.param(field));
        }
        push.addProperty("to_ibo", str(prospect, "ibo_id"));
        b.list("push_notifications").add(push);
        return ok("Notification sent", null);
    }

    /**
     * webservice/prospect/{pid}/deviceToken: the prospect's app reports its device (the call names
     * none, so one per prospect is counted, once). A prospect whose devices have reached the limit
     * is refused with 114.
     */
    static StandInBackend.Reply deviceToken(StandInBackend b, StandInBackend.Call call) {
        String[] parts = call.path.split("/");
        String pid = parts.length > 3 ? parts[parts.length - 2] : null;
        if (b.find("prospects", "pid", pid) == null || !"deviceToken".equals(parts[parts.length - 1])) {
            return refuse("No such prospect", 404);
        }
        StandInBackend.Reply refused = countDevice(b, pid, "device-token call");
        return refused != null ? refused : ok("Device registered", null);
    }

    /**
     * Counts a device against the prospect's limit (2 unless the store says otherwise), once per
     * token. Past the limit, the refusal with 114; else null.
     */
    static StandInBackend.Reply countDevice(StandInBackend b, String pid, String token) {
        JsonObject devices = b.find("devices", "pid", pid);
        if (devices == null) {
            devices = new JsonObject();
            devices.addProperty("pid", pid);
            devices.addProperty("device_limit", 2);
            devices.addProperty("devices", 0);
            b.list("devices").add(devices);
        }
        JsonArray tokens = devices.has("tokens") ? devices.getAsJsonArray("tokens") : new JsonArray();
        if (tokens.contains(new JsonPrimitive(token))) {
            return null;
        }
        int count = devices.get("devices").getAsInt();
        if (count >= devices.get("device_limit").getAsInt()) {
            return refuse("You are already logged in on " + count + " device(s), the most allowed. Log out on another device to use this one.", 114);
        }
        tokens.add(token);
        devices.add("tokens", tokens);
        devices.addProperty("devices", count + 1);
        return null;
    }
}
