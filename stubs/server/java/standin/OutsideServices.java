/*
 * Part of the stand-in backend (see StandInBackend): the outside services the app calls by host
 * name, which the JVM's hosts file (stubs/tls/hosts) maps to this machine: S3 (store and serve
 * objects, presigned GETs), the URL shortener, the phone-number lookup and the FCM token check.
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class OutsideServices {

    private static final Map<String, String> SHORT_URLS = new ConcurrentHashMap<>();

    private OutsideServices() {
    }

    static void register(StandInBackend b) {
    }

    /** The handler for an outside service's host, or null for the app's own backend. */
    static StandInBackend.Handler forHost(StandInBackend b, String host) {
        if (host.endsWith("amazonaws.com")) {
            return call -> s3(b, call);
        }
        switch (host) {
            case "is.gd":
                return OutsideServices::shortener;
            case "lookups.twilio.com":
                return OutsideServices::phoneLookup;
            case "iid.googleapis.com":
                return OutsideServices::tokenInfo;
            default:
                return null;
        }
    }

    /** Virtual-host style: the bucket is the first label of the host, the key is the path. */
    static StandInBackend.Reply s3(StandInBackend b, StandInBackend.Call call) {
        int dot = call.host.indexOf(".s3");
        String bucket = dot > 0 ? call.host.substring(0, dot) : "";
        String key = call.path.replaceFirst("^/", "");
        String id = bucket + "/" + key;
        if (key.isEmpty()) {
            return new StandInBackend.Reply(200, "application/xml", new byte[0]);
        }
        if ("PUT".equals(call.method)) {
            byte[] data = decodeAwsChunked(call);
            b.s3Objects.put(id, data);
            return new StandInBackend.Reply(200, null, new byte[0]).header("ETag", "\"" + StandInBackend.md5Hex(data) + "\"");
        }
        byte[] data = b.s3Objects.get(id);
        if (data == null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>"
                    + key + "</Key><RequestId>standin</RequestId><HostId>standin</HostId></Error>";
            return new StandInBackend.Reply(404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        }
        return new StandInBackend.Reply(200, "application/octet-stream", data).header("ETag", "\"" + StandInBackend.md5Hex(data) + "\"");
    }

    /** A SigV4 streaming upload arrives in signed chunks: keep just the payload. */
    static byte[] decodeAwsChunked(StandInBackend.Call call) {
        String decoded = call.header("x-amz-decoded-content-length");
        if (decoded == null) {
            return call.body;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int pos = 0;
        while (pos < call.body.length) {
            int lineEnd = indexOfCrlf(call.body, pos);
            String header = new String(call.body, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            pos = lineEnd + 2;
            out.write(call.body, pos, size);
            pos += size + 2;
            if (size == 0) {
                break;
            }
        }
        return out.toByteArray();
    }

    private static int indexOfCrlf(byte[] data, int from) {
        for (int i = from; i < data.length - 1; i++) {
            if (data[i] == '\r' && data[i + 1] == '\n') {
                return i;
            }
        }
        return data.length;
    }

    /** create.php?format=json&url=... gives a short link; the short link redirects to the long one. */
    static StandInBackend.Reply shortener(StandInBackend.Call call) {
        if (call.path.startsWith("/create.php")) {
            String url = call.param("url");
            String id = Integer.toString(SHORT_URLS.size() + 1, 36);
            SHORT_URLS.put(id, url);
            JsonObject reply = new JsonObject();
            reply.addProperty("shorturl", "https://is.gd/" + id);
            return StandInBackend.Reply.json(200, reply);
        }
        String target = SHORT_URLS.get(call.path.substring(1));
        return target == null ? new StandInBackend.Reply(404, null, new byte[0])
                : new StandInBackend.Reply(301, null, new byte[0]).header("Location", target);
    }

    /** /v1/PhoneNumbers/{number}: the number in E.164 form, a bare ten-digit number taken as US. */
    static StandInBackend.Reply phoneLookup(StandInBackend.Call call) {
        String raw = call.path.substring(call.path.lastIndexOf('/') + 1);
        String digits = raw.replaceAll("[^0-9]", "");
        if (digits.length() < 10) {
            JsonObject error = new JsonObject();
            error.addProperty("status", 404);
            error.addProperty("message", "The requested resource was not found");
            return StandInBackend.Reply.json(404, error);
        }
        String e164 = raw.startsWith("+") ? "+" + digits : (digits.length() == 10 ? "+1" + digits : "+" + digits);
        JsonObject reply = new JsonObject();
        reply.addProperty("phone_number", e164);
        reply.addProperty("national_format", digits.length() == 10
                ? "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6) : raw);
        reply.addProperty("country_code", e164.startsWith("+1") ? "US" : "");
        return StandInBackend.Reply.json(200, reply);
    }

    /** /iid/info/{token}: any non-empty token the device holds is taken as valid. */
    static StandInBackend.Reply tokenInfo(StandInBackend.Call call) {
        String token = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (token.isEmpty() || call.header("Authorization") == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "InvalidToken");
            return StandInBackend.Reply.json(400, error);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("application", "com.visionglobalinfo.professional");
        reply.addProperty("platform", "ANDROID");
        return StandInBackend.Reply.json(200, reply);
    }
}
