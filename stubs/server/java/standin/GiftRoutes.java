/*
 * Part of the stand-in backend (see StandInBackend): gifts and courses: the catalog, sending, received gifts, plays and course details,
 * answered from the store.
 *
 * Store: "gift_catalog" holds each IBO's gifts (ibo_id, sku, product_name, product_type GiftProsMP3 or
 * GiftProsVideo, description, image_url, thumbnail_url, media_* parts of the S3 object, quantity left,
 * sent, unlimited_sharing). A gift sent is copied into the prospect's "gifts" list with its sender and
 * is_played. "courses" holds course details (sku_id, title, description, image, steps with media_data)
 * and "purchased_by" {ibo_id: {quantity, is_unlimited}}; a course sent goes into the prospect's
 * "courses" list as {sku_id, sender}. The gifting calls answer without the "response" wrapper.
 * A refusal never uses the keys the app takes for an expired token (400, 401, 419, 498, 499).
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

final class GiftRoutes {

    private static final String GIFTING = "prospect-gifting-app/";

    private GiftRoutes() {
    }

    static void register(StandInBackend b) {
        b.route(GIFTING + "get-gifts-sent-quantity", b.authed(call -> catalog(b, call.param("member_id"), "1".equals(call.param("is_video")))));
        b.route(GIFTING + "get-gifts-remaining-quantity", b.authed(call -> remaining(b, call)));
        // a prospect's app holds no access token: its calls go without one
        b.route(GIFTING + "get-received-gifts", call -> received(b, call));
        b.route(GIFTING + "track-gift-played", call -> played(b, call));
        b.route("users/*", b.authed(call -> sendGifts(b, call)));
        b.route(GIFTING + "course/forProspectPurchased/*", b.authed(call -> purchasedCourses(b, call)));
        b.route(GIFTING + "course/giftedToProspect/*", call -> giftedCourses(b, call));
        b.route(GIFTING + "course/detailWithMedia/*", call -> courseDetail(b, call, true));
        b.route(GIFTING + "course/detailWithoutMedia/*", b.authed(call -> courseDetail(b, call, false)));
        b.route(GIFTING + "course/giftToProspect", b.authed(call -> sendCourse(b, call)));
    }

    /** The gifting envelope: status, message and data at the top level. */
    static StandInBackend.Reply flat(boolean status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        if (data != null) {
            reply.add("data", data);
        }
        return StandInBackend.Reply.json(200, reply);
    }

    static boolean isVideo(JsonObject gift) {
        return "GiftProsVideo".equalsIgnoreCase(str(gift, "product_type"));
    }

    /** The IBO's audio or video gifts with the quantity each has left. */
    static StandInBackend.Reply catalog(StandInBackend b, String iboId, boolean video) {
        JsonArray items = new JsonArray();
        for (JsonElement e : b.list("gift_catalog")) {
            JsonObject gift = e.getAsJsonObject();
            if (str(gift, "ibo_id").equals(iboId) && isVideo(gift) == video) {
                items.add(gift);
            }
        }
        JsonObject d = new JsonObject();
        d.add("ReturnValue", items);
        JsonObject data = new JsonObject();
        data.add("d", d);
        return flat(true, "Gifts", data);
    }

    /** JSON body {member_id, sku_ids[]}: what is left of those gifts, or of all when no sku is given. */
    static StandInBackend.Reply remaining(StandInBackend b, StandInBackend.Call call) {
        JsonObject body = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String iboId = str(body, "member_id");
        JsonArray skus = body.has("sku_ids") ? body.getAsJsonArray("sku_ids") : null;
        JsonArray items = new JsonArray();
        for (JsonElement e : b.list("gift_catalog")) {
            JsonObject gift = e.getAsJsonObject();
            if (str(gift, "ibo_id").equals(iboId) && (skus == null || skus.contains(gift.get("sku")))) {
                JsonObject item = new JsonObject();
                item.add("sku", gift.get("sku"));
                item.add("quantity", gift.get("quantity"));
                item.add("unlimited_sharing", gift.get("unlimited_sharing"));
                items.add(item);
            }
        }
        return flat(true, "Remaining quantity", items);
    }

    static JsonArray listOn(JsonObject owner, String name) {
        if (!owner.has(name)) {
            owner.add(name, new JsonArray());
        }
        return owner.getAsJsonArray(name);
    }

    static JsonObject member(JsonObject person, String idKey) {
        JsonObject m = new JsonObject();
        m.addProperty("member_id", str(person, idKey));
        m.addProperty("first_name", str(person, "first_name"));
        m.addProperty("last_name", str(person, "last_name"));
        return m;
    }

    /** member_id is the prospect; is_video "1" gives the video gifts, otherwise the audio ones. */
    static StandInBackend.Reply received(StandInBackend b, StandInBackend.Call call) {
        JsonObject prospect = b.find("prospects", "pid", call.param("member_id"));
        if (prospect == null) {
            return flat(false, "No such prospect", null);
        }
        boolean video = "1".equals(call.param("is_video"));
        JsonArray gifts = new JsonArray();
        for (JsonElement e : listOn(prospect, "gifts")) {
            if (isVideo(e.getAsJsonObject()) == video) {
                gifts.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("gifts", gifts);
        data.add("receiver", member(prospect, "pid"));
        return flat(true, "Received gifts", data);
    }

    static StandInBackend.Reply played(StandInBackend b, StandInBackend.Call call) {
        JsonObject prospect = b.find("prospects", "pid", call.param("prospect_id"));
        boolean found = false;
        if (prospect != null) {
            for (JsonElement e : listOn(prospect, "gifts")) {
                if (e.getAsJsonObject().get("sku").getAsString().equals(call.param("sku_id"))) {
                    e.getAsJsonObject().addProperty("is_played", true);
                    found = true;
                }
            }
        }
        return found ? flat(true, "Gift marked as played", null) : flat(false, "No such gift for this prospect", null);
    }

    /**
     * users/{ibo}/prospects/{pid}/send-gift or resend-gift, form gifts[i][sku_id] and the names. A
     * send takes one of each gift from the IBO's quantity (unless unlimited) and gives it to the
     * prospect; a resend is for a gift the prospect already has from this IBO. A prospect who never
     * logged in gets the gifts by text: the reply carries the message to send.
     */
    static StandInBackend.Reply sendGifts(StandInBackend b, StandInBackend.Call call) {
        String[] parts = call.path.replaceFirst("^/+", "").split("/");
        if (parts.length != 5 || !"prospects".equals(parts[2])
                || !("send-gift".equals(parts[4]) || "resend-gift".equals(parts[4]))) {
            return StandInBackend.Reply.json(404, StandInBackend.failure("No such service: " + call.path, 404));
        }
        boolean resend = "resend-gift".equals(parts[4]);
        String iboId = parts[1];
        JsonObject ibo = AccountRoutes.iboByLogin(b, iboId);
        JsonObject prospect = b.find("prospects", "pid", parts[3]);
        if (ibo == null || !iboId.equals(b.caller(call))) {
            return refuse("Not allowed", 403);
        }
        if (prospect == null) {
            return refuse("No such prospect", 404);
        }
        java.util.List<JsonObject> chosen = new java.util.ArrayList<>();
        for (int i = 0; call.param("gifts[" + i + "][sku_id]") != null; i++) {
            String sku = call.param("gifts[" + i + "][sku_id]");
            JsonObject gift = null;
            for (JsonElement e : b.list("gift_catalog")) {
                if (iboId.equals(str(e.getAsJsonObject(), "ibo_id")) && sku.equals(str(e.getAsJsonObject(), "sku"))) {
                    gift = e.getAsJsonObject();
                }
            }
            if (gift == null) {
                return refuse("Unknown gift " + sku, 422);
            }
            if (resend ? givenBy(prospect, sku, iboId) == null
                    : gift.get("unlimited_sharing").getAsInt() == 0 && gift.get("quantity").getAsInt() <= 0) {
                return refuse((resend ? "This gift was not sent to the prospect: " : "No gifts left to send: ") + str(gift, "product_name"), 422);
            }
            chosen.add(gift);
        }
        if (chosen.isEmpty()) {
            return refuse("No gifts to send", 422);
        }
        for (JsonObject gift : chosen) {
            if (resend) {
                continue;
            }
            if (gift.get("unlimited_sharing").getAsInt() == 0) {
                gift.addProperty("quantity", gift.get("quantity").getAsInt() - 1);
            }
            gift.addProperty("sent", (gift.has("sent") ? gift.get("sent").getAsInt() : 0) + 1);
            JsonObject given = givenBy(prospect, str(gift, "sku"), iboId);
            if (given == null) {
                given = new JsonObject();
                for (String k : new String[] {"sku", "product_name", "product_type", "description", "thumbnail_url",
                        "media_url_prefix", "media_bucket_name", "media_url_postfix", "media_file_name"}) {
                    given.add(k, gift.get(k));
                }
                given.addProperty("quantity", "0");
                given.add("sender", member(ibo.getAsJsonObject("user_info"), "name"));
                given.addProperty("is_played", false);
                listOn(prospect, "gifts").add(given);
            }
            given.addProperty("quantity", String.valueOf(Integer.parseInt(str(given, "quantity")) + 1));
        }
        JsonArray sms = new JsonArray();
        JsonObject stats = prospect.getAsJsonObject("stats");
        if (stats == null || stats.get("total_log_in").getAsInt() == 0) {
            StringBuilder text = new StringBuilder(str(ibo.getAsJsonObject("user_info"), "first_name") + " sent you a gift:");
            for (JsonObject gift : chosen) {
                text.append(' ').append(str(gift, "product_name")).append(" https://localhost/gift/")
                        .append(str(prospect, "pid")).append('/').append(str(gift, "sku"));
            }
            sms.add(text.toString());
        }
        JsonObject data = new JsonObject();
        data.add("sms", sms);
        return ok(resend ? "Gift sent again" : "Gift sent", data);
    }

    static JsonObject givenBy(JsonObject prospect, String sku, String iboId) {
        for (JsonElement e : listOn(prospect, "gifts")) {
            JsonObject g = e.getAsJsonObject();
            if (sku.equals(str(g, "sku")) && iboId.equals(str(g.getAsJsonObject("sender"), "member_id"))) {
                return g;
            }
        }
        return null;
    }

    static String lastSegment(StandInBackend.Call call) {
        return call.path.substring(call.path.lastIndexOf('/') + 1);
    }

    /** A course as listed: its detail without the steps, with the fields the list adds. */
    static JsonObject courseSummary(JsonObject course) {
        JsonObject summary = course.deepCopy();
        summary.remove("steps");
        summary.remove("purchased_by");
        return summary;
    }

    static StandInBackend.Reply courses(JsonArray courses) {
        JsonObject data = new JsonObject();
        data.addProperty("totalPages", 1);
        data.addProperty("pageNo", 1);
        data.add("courses", courses);
        return ok("Courses", data);
    }

    /** The courses the IBO bought, with the quantity left to give. */
    static StandInBackend.Reply purchasedCourses(StandInBackend b, StandInBackend.Call call) {
        String iboId = lastSegment(call);
        JsonArray list = new JsonArray();
        for (JsonElement e : b.list("courses")) {
            JsonObject owners = e.getAsJsonObject().getAsJsonObject("purchased_by");
            if (owners != null && owners.has(iboId)) {
                JsonObject course = courseSummary(e.getAsJsonObject());
                JsonObject owned = owners.getAsJsonObject(iboId);
                course.add("quantity", owned.get("quantity"));
                course.add("is_unlimited", owned.get("is_unlimited"));
                course.addProperty("is_purchased", true);
                course.addProperty("acquired_by", iboId);
                list.add(course);
            }
        }
        return courses(list);
    }

    /** The courses given to the prospect, each with its sender. */
    static StandInBackend.Reply giftedCourses(StandInBackend b, StandInBackend.Call call) {
        JsonObject prospect = b.find("prospects", "pid", lastSegment(call));
        if (prospect == null) {
            return refuse("No such prospect", 404);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : listOn(prospect, "courses")) {
            JsonObject course = b.find("courses", "sku_id", str(e.getAsJsonObject(), "sku_id"));
            if (course != null) {
                JsonObject item = courseSummary(course);
                item.add("sender", e.getAsJsonObject().get("sender"));
                list.add(item);
            }
        }
        return courses(list);
    }

    /** The course and its steps; the steps' media files only when asked for with media, their thumbnails always. */
    static StandInBackend.Reply courseDetail(StandInBackend b, StandInBackend.Call call, boolean withMedia) {
        JsonObject course = b.find("courses", "sku_id", lastSegment(call));
        if (course == null) {
            return refuse("No such course", 404);
        }
        JsonObject detail = course.deepCopy();
        detail.remove("purchased_by");
        if (!withMedia && detail.has("steps")) {
            for (JsonElement step : detail.getAsJsonArray("steps")) {
                for (JsonElement media : step.getAsJsonObject().getAsJsonArray("media_data")) {
                    media.getAsJsonObject().remove("media");
                }
            }
        }
        return ok("Course detail", detail);
    }

    /** Form ibo_id, prospect_id, sku_id: one of the IBO's courses goes to the prospect, once. */
    static StandInBackend.Reply sendCourse(StandInBackend b, StandInBackend.Call call) {
        String iboId = call.param("ibo_id");
        JsonObject ibo = AccountRoutes.iboByLogin(b, iboId);
        if (ibo == null || !iboId.equals(b.caller(call))) {
            return refuse("Not allowed", 403);
        }
        JsonObject prospect = b.find("prospects", "pid", call.param("prospect_id"));
        JsonObject course = b.find("courses", "sku_id", call.param("sku_id"));
        JsonObject owners = course == null ? null : course.getAsJsonObject("purchased_by");
        if (prospect == null || owners == null || !owners.has(iboId)) {
            return refuse(prospect == null ? "No such prospect" : "This course is not yours to send", 422);
        }
        for (JsonElement e : listOn(prospect, "courses")) {
            if (str(course, "sku_id").equals(str(e.getAsJsonObject(), "sku_id"))) {
                return refuse("The prospect already has this course", 409);
            }
        }
        JsonObject owned = owners.getAsJsonObject(iboId);
        if (!owned.get("is_unlimited").getAsBoolean()) {
            if (owned.get("quantity").getAsInt() <= 0) {
                return refuse("No courses left to send", 422);
            }
            owned.addProperty("quantity", owned.get("quantity").getAsInt() - 1);
        }
        JsonObject given = new JsonObject();
        given.addProperty("sku_id", str(course, "sku_id"));
        given.add("sender", member(ibo.getAsJsonObject("user_info"), "name"));
        listOn(prospect, "courses").add(given);
        return ok("Course sent", null);
    }
}
