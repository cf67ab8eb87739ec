/*
 * Part of the stand-in backend (see StandInBackend): the IBO's business profile, intro video, chat buddies and parent IBOs,
 * and a prospect's tabs and intro video, answered from the store.
 */
package standin;

import com.google.gson.JsonObject;

import static standin.StandInBackend.arrayOf;
import static standin.StandInBackend.ok;
import static standin.StandInBackend.refuse;
import static standin.StandInBackend.str;

final class ProfileRoutes {

    /** Form fields of manage-ibo-business-profile kept as they come. */
    private static final String[] FIELDS = {"full_name", "location", "phone", "business_name", "retail_website", "short_bio",
            "about", "first_name", "last_name", "secondary_first_name", "secondary_last_name", "primary_email", "business_state",
            "personal_retail_website"};

    private ProfileRoutes() {
    }

    static void register(StandInBackend b) {
        b.route("webservice/get-ibo-business-profile", unlessStale(b, call -> profile(b, call)));
        b.route("webservice/manage-ibo-business-profile", b.authed(call -> manageProfile(b, call)));
        b.route("webservice/set-ibo-video", b.authed(call -> setVideo(b, call)));
        b.route("webservice/get-prospect-tab", call -> prospectTabs(b, call));
        b.route("webservice/watched-intro-video", call -> watchedIntro(b, call));
    }

    /**
     * The prospect app is given no access token at login, so its calls come without one; an IBO's
     * call carries one, and a run-out token is answered with 401.
     */
    static StandInBackend.Handler unlessStale(StandInBackend b, StandInBackend.Handler handler) {
        return call -> call.header("Authorization") != null || call.param("access_token") != null
                ? b.authed(handler).handle(call) : handler.handle(call);
    }

    /** The IBO named in the call: to an IBO's call only its own, to a prospect's (no token) any. */
    static JsonObject ibo(StandInBackend b, StandInBackend.Call call) {
        String iboId = call.param("ibo_id");
        String caller = b.caller(call);
        return caller == null || caller.equals(iboId) ? AccountRoutes.iboByLogin(b, iboId) : null;
    }

    /** The prospect named by prospect_id, or null. */
    static JsonObject self(StandInBackend b, StandInBackend.Call call) {
        return b.find("prospects", "pid", call.param("prospect_id"));
    }

    static StandInBackend.Reply profile(StandInBackend b, StandInBackend.Call call) {
        JsonObject ibo = ibo(b, call);
        if (ibo == null) {
            return refuse("No such IBO", 404);
        }
        return ok("Business profile", arrayOf(ibo.get("ibo_business_profile")));
    }

    /** The IBO's business profile; an IBO without one yet gets an empty one, which the saving call fills. */
    static JsonObject businessProfile(JsonObject ibo) {
        if (!ibo.has("ibo_business_profile") || !ibo.get("ibo_business_profile").isJsonObject()) {
            JsonObject profile = new JsonObject();
            String iboId = str(ibo.getAsJsonObject("user_info"), "name");
            profile.addProperty("id", iboId);
            profile.addProperty("ibo_id", iboId);
            for (String field : new String[]{"picture", "video", "intro_video_destination_url"}) {
                profile.addProperty(field, "");
            }
            ibo.add("ibo_business_profile", profile);
        }
        return ibo.getAsJsonObject("ibo_business_profile");
    }

    /** Only the IBO itself edits its profile; each field sent replaces the stored one. */
    static StandInBackend.Reply manageProfile(StandInBackend b, StandInBackend.Call call) {
        if (!b.caller(call).equals(call.param("ibo_id"))) {
            return refuse("Not your profile", 403);
        }
        JsonObject profile = businessProfile(AccountRoutes.iboByLogin(b, call.param("ibo_id")));
        for (String field : FIELDS) {
            if (call.param(field) != null) {
                profile.addProperty(field, call.param(field));
            }
        }
        if (call.param("profile_picture_s3_url") != null) {
            profile.addProperty("picture", call.param("profile_picture_s3_url"));
        }
        return ok("Business profile saved", null);
    }

    /**
     * The uploaded intro video's file name becomes the profile's video, kept in the IBO's intro
     * video folder; an empty file name goes back to the default video (none of the IBO's own).
     */
    static StandInBackend.Reply setVideo(StandInBackend b, StandInBackend.Call call) {
        String iboId = call.param("ibo_id");
        String file = call.param("file_name");
        if (!b.caller(call).equals(iboId) || file == null) {
            return refuse("Not your profile", 403);
        }
        JsonObject ibo = AccountRoutes.iboByLogin(b, iboId);
        JsonObject profile = businessProfile(ibo);
        JsonObject config = ibo.getAsJsonObject("config");
        // the upload in the intro video folder moves to the IBO's own folder there, the key answered
        String folder = str(config, "s3_bucket") + "/" + str(config, "intro_video_source_folder") + "/";
        byte[] uploaded = file.isEmpty() ? null : b.s3Objects.remove(folder + file);
        if (uploaded != null) {
            b.s3Objects.put(folder + iboId + "/" + file, uploaded);
        }
        profile.addProperty("video", file.isEmpty() ? "" : iboId + "/" + file);
        profile.addProperty("intro_video_destination_url", file.isEmpty() ? "" : str(config, "intro_video_source_folder"));
        JsonObject data = new JsonObject();
        data.add("video", profile.get("video"));
        data.add("intro_video_destination_url", profile.get("intro_video_destination_url"));
        return ok("Video saved", data);
    }

    /** The tabs the prospect's IBO lets the prospect see. */
    static StandInBackend.Reply prospectTabs(StandInBackend b, StandInBackend.Call call) {
        JsonObject prospect = self(b, call);
        if (prospect == null) {
            return refuse("No such prospect", 404);
        }
        return ok("Prospect tabs", prospect.getAsJsonObject("stats").get("tabs"));
    }

    static StandInBackend.Reply watchedIntro(StandInBackend b, StandInBackend.Call call) {
        JsonObject prospect = self(b, call);
        if (prospect == null) {
            return refuse("No such prospect", 404);
        }
        prospect.getAsJsonObject("stats").addProperty("intro_video_watched", 1);
        return ok("Intro video watched", null);
    }
}
