/*
 * Part of the stand-in backend (see StandInBackend): e-mail and text templates and the invitations sent with them,
 * answered from the store.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static standin.StandInBackend.arrayOf;
import static standin.StandInBackend.ok;
import static standin.StandInBackend.refuse;
import static standin.StandInBackend.str;

final class TemplateRoutes {

    static final List<String> EMAIL_TYPES = Arrays.asList("invitation", "discover", "info_session", "register");
    static final List<String> TEXT_TYPES = Arrays.asList("text_invite", "text_info_session");

    private TemplateRoutes() {
    }

    static void register(StandInBackend b) {
        b.route("webservice/get-email-template", b.authed(call -> get(b, call, "email_templates", EMAIL_TYPES)));
        b.route("webservice/get-text-template", b.authed(call -> get(b, call, "text_templates", TEXT_TYPES)));
        b.route("webservice/manage-email-template", b.authed(call -> manage(b, call, "email_templates", EMAIL_TYPES)));
        b.route("webservice/manage-text-template", b.authed(call -> manage(b, call, "text_templates", TEXT_TYPES)));
        b.route("webservice/set-time-record-for-prospect", b.authed(call -> timeRecord(b, call)));
    }

    /** The IBO's own template of that type, or else the default one (stored without an IBO id). */
    static JsonObject template(StandInBackend b, String list, String iboId, String type) {
        JsonObject fallback = null;
        for (JsonElement e : b.list(list)) {
            JsonObject t = e.getAsJsonObject();
            if (type.equals(str(t, "type"))) {
                if (iboId.equals(str(t, "ibo_id"))) {
                    return t;
                }
                if (str(t, "ibo_id") == null) {
                    fallback = t;
                }
            }
        }
        return fallback;
    }

    static StandInBackend.Reply get(StandInBackend b, StandInBackend.Call call, String list, List<String> types) {
        if (!b.caller(call).equals(call.param("ibo_id"))) {
            return refuse("Not your templates", 403);
        }
        JsonObject t = types.contains(call.param("type")) ? template(b, list, call.param("ibo_id"), call.param("type")) : null;
        if (t == null) {
            return refuse("No such template", 404);
        }
        JsonObject data = new JsonObject();
        data.add("template", t);
        return ok("Template", arrayOf(data));
    }

    /** Stores the IBO's own copy of a template: a subject and a message are needed. */
    static StandInBackend.Reply manage(StandInBackend b, StandInBackend.Call call, String list, List<String> types) {
        String iboId = call.param("ibo_id");
        String type = call.param("type");
        if (!b.caller(call).equals(iboId)) {
            return refuse("Not your templates", 403);
        }
        if (!types.contains(type)) {
            return refuse("No such template", 404);
        }
        String subject = call.param("subject");
        String message = call.param("message");
        if (message == null || message.trim().isEmpty() || subject == null || subject.trim().isEmpty()) {
            return refuse("The subject and message are required", 400);
        }
        JsonObject t = template(b, list, iboId, type);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        if (t == null || !iboId.equals(str(t, "ibo_id"))) {
            t = new JsonObject();
            t.addProperty("id", String.valueOf(b.list(list).size() + 1));
            t.addProperty("ibo_id", iboId);
            t.addProperty("type", type);
            t.addProperty("language", "en");
            t.addProperty("created", now);
            b.list(list).add(t);
        }
        t.addProperty("subject", subject);
        t.addProperty("message", message);
        t.addProperty("changed", now);
        return ok("Template updated", null);
    }

    /** Records when the caller's prospect was last sent an invitation of that type (epoch ms). */
    static StandInBackend.Reply timeRecord(StandInBackend b, StandInBackend.Call call) {
        JsonObject p = ProspectRoutes.own(b, call, call.param("prospect_id"));
        String type = call.param("tmp_type");
        if (p == null || !EMAIL_TYPES.contains(type)) {
            return refuse("No such prospect or invitation type", 404);
        }
        long time;
        try {
            time = Long.parseLong(call.param("time"));
        } catch (NumberFormatException e) {
            return refuse("Invalid time", 400);
        }
        if (!p.has("stats")) {
            p.add("stats", new JsonObject());
        }
        JsonObject stats = p.getAsJsonObject("stats");
        if (!stats.has("template_time")) {
            stats.add("template_time", new JsonObject());
        }
        stats.getAsJsonObject("template_time").addProperty(type, time);
        return ok("Invitation time recorded", null);
    }
}
