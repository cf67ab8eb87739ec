/*
 * Part of the stand-in backend (see StandInBackend): info sessions: active, by place, by host or speaker, details and joining,
 * answered from the store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.StandInBackend.ok;
import static standin.StandInBackend.refuse;
import static standin.StandInBackend.str;

/**
 * Store: "info_sessions" (each with its place, dates in Unix seconds, host_member_id and speakers
 * [{member_id, start_date}]), "session_members" (hosts and speakers: member_id, first_name,
 * last_name) and "joined_sessions" ({prospect_id, event_id}). A session is active until its end.
 * The calls a prospect makes carry no token (a prospect's login gives the app none to keep).
 */
final class InfoSessionRoutes {

    private static final String[] LIST_FIELDS = {"nid", "uid", "name", "city", "zip", "state", "country", "start_date", "end_date", "maps"};

    private InfoSessionRoutes() {
    }

    static void register(StandInBackend b) {
        b.route("webservice/get-active-events", b.authed(call -> sessions(b, s -> true)));
        b.route("webservice/get-zip-based-events", b.authed(call -> call.param("zip_code") == null || call.param("zip_code").trim().isEmpty()
                ? refuse("Please enter a zip code", 400)
                : sessions(b, s -> call.param("zip_code").trim().equals(str(s, "zip")))));
        b.route("webservice/get-city-and-state-sessions", b.authed(call -> sessions(b,
                s -> matchesIfGiven(call.param("city"), str(s, "city")) && matchesIfGiven(call.param("state"), str(s, "state")))));
        b.route("webservice/get-sessions-for-host", b.authed(call -> sessions(b, s -> same(call.param("member_id"), str(s, "host_member_id")))));
        b.route("webservice/get-speaker-info-session", b.authed(call -> sessions(b, s -> speakerIds(s).contains(call.param("member_id")))));
        b.route("webservice/get-all-speakers", b.authed(call -> members(b, false)));
        b.route("webservice/get-host-list-for-sessions", b.authed(call -> members(b, true)));
        b.route("webservice/get-event-detail-info", call -> detail(b, call));
        b.route("webservice/add-joined-session", call -> join(b, call));
        b.route("webservice/get-joined-sessions", call -> {
            List<String> joined = new java.util.ArrayList<>();
            for (JsonElement j : b.list("joined_sessions")) {
                if (same(call.param("prospect_id"), str(j.getAsJsonObject(), "prospect_id"))) {
                    joined.add(str(j.getAsJsonObject(), "event_id"));
                }
            }
            return sessionList(b, s -> joined.contains(str(s, "nid")), "You have not joined any info session");
        });
        b.route("webservice/get-sessions-with-ids", call -> {
            List<String> ids = Arrays.asList(String.valueOf(call.param("session_ids")).replace(" ", "").split(","));
            return sessionList(b, s -> ids.contains(str(s, "nid")), "No info session found");
        });
    }

    static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    /** An empty or missing search field matches every session. */
    static boolean matchesIfGiven(String given, String value) {
        return given == null || given.trim().isEmpty() || same(given, value);
    }

    static boolean active(JsonObject s) {
        return Long.parseLong(str(s, "end_date")) * 1000L > System.currentTimeMillis();
    }

    static List<String> speakerIds(JsonObject s) {
        List<String> ids = new java.util.ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("speakers")) {
            ids.add(str(e.getAsJsonObject(), "member_id"));
        }
        return ids;
    }

    /** The active sessions the filter keeps, as list rows. */
    static StandInBackend.Reply sessions(StandInBackend b, Predicate<JsonObject> filter) {
        return sessionList(b, s -> active(s) && filter.test(s), "No info session found");
    }

    static StandInBackend.Reply sessionList(StandInBackend b, Predicate<JsonObject> filter, String none) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.list("info_sessions")) {
            JsonObject s = e.getAsJsonObject();
            if (filter.test(s)) {
                JsonObject row = new JsonObject();
                for (String f : LIST_FIELDS) {
                    row.add(f, s.get(f));
                }
                rows.add(row);
            }
        }
        return ok(rows.size() == 0 ? none : "Info sessions", rows);
    }

    /** The hosts or the speakers of the active sessions, each once. */
    static StandInBackend.Reply members(StandInBackend b, boolean hosts) {
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonElement e : b.list("info_sessions")) {
            JsonObject s = e.getAsJsonObject();
            if (active(s)) {
                for (String id : hosts ? List.of(str(s, "host_member_id")) : speakerIds(s)) {
                    JsonObject m = b.find("session_members", "member_id", id);
                    String prefix = hosts ? "host_" : "";
                    JsonObject row = new JsonObject();
                    row.addProperty(prefix + "member_id", id);
                    row.addProperty(prefix + "first_name", str(m, "first_name"));
                    row.addProperty(prefix + "last_name", str(m, "last_name"));
                    found.putIfAbsent(id, row);
                }
            }
        }
        JsonArray rows = new JsonArray();
        found.values().forEach(rows::add);
        return ok(hosts ? "Hosts" : "Speakers", rows);
    }

    static StandInBackend.Reply detail(StandInBackend b, StandInBackend.Call call) {
        JsonObject s = b.find("info_sessions", "nid", call.param("event_id"));
        if (s == null) {
            return refuse("No such info session", 404);
        }
        JsonObject event = s.deepCopy();
        event.remove("speakers");
        event.remove("host_member_id");
        JsonObject host = b.find("session_members", "member_id", str(s, "host_member_id"));
        event.addProperty("host", host == null ? null : str(host, "first_name") + " " + str(host, "last_name"));
        JsonArray speakers = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("speakers")) {
            JsonObject m = b.find("session_members", "member_id", str(e.getAsJsonObject(), "member_id"));
            JsonObject row = new JsonObject();
            row.addProperty("nid", str(s, "nid"));
            row.addProperty("uid", str(m, "member_id"));
            row.addProperty("first_name", str(m, "first_name"));
            row.addProperty("last_name", str(m, "last_name"));
            row.addProperty("start_date", str(e.getAsJsonObject(), "start_date"));
            speakers.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("event_detail", event);
        data.add("event_speakers", speakers);
        return ok("Info session details", data);
    }

    /** A prospect joins known sessions once each; an invitation sends several ids joined by commas. */
    static StandInBackend.Reply join(StandInBackend b, StandInBackend.Call call) {
        String prospect = call.param("prospect_id");
        List<String> events = Arrays.asList(String.valueOf(call.param("event_id")).replace(" ", "").split(","));
        for (String event : events) {
            if (b.find("info_sessions", "nid", event) == null || b.find("prospects", "pid", prospect) == null) {
                return refuse("Unknown info session or prospect", 400);
            }
        }
        List<String> fresh = new java.util.ArrayList<>(events);
        for (JsonElement j : b.list("joined_sessions")) {
            if (same(prospect, str(j.getAsJsonObject(), "prospect_id"))) {
                fresh.remove(str(j.getAsJsonObject(), "event_id"));
            }
        }
        if (fresh.isEmpty()) {
            return refuse("You have already joined this info session", 409);
        }
        for (String event : fresh) {
            JsonObject joined = new JsonObject();
            joined.addProperty("prospect_id", prospect);
            joined.addProperty("event_id", event);
            b.list("joined_sessions").add(joined);
        }
        return ok("You have joined the info session", null);
    }
}
