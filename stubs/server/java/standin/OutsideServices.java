/*
 * Part of the stand-in backend (see StandInBackend): the outside services the app calls by host
 * name, which the JVM's hosts file (stubs/tls/hosts) maps to this machine: S3 (store and serve
 * objects, presigned GETs), Cognito (developer identities) and SNS (push endpoints), the URL
 * shortener, the phone-number lookup and the FCM token check.
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class OutsideServices {

    private static final Map<String, String> SHORT_URLS = new ConcurrentHashMap<>();

    private OutsideServices() {
    }

    static void register(StandInBackend b) {
    }

    /** The handler for an outside service's host, or null for the app's own backend. */
    static StandInBackend.Handler forHost(StandInBackend b, String host) {
        if (host.startsWith("cognito-identity.")) {
            return call -> cognito(b, call);
        }
        if (host.startsWith("sns.")) {
            return call -> sns(b, call);
        }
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
        // A path-style request gets an empty bucket here, with its bucket left inside the key,
        // whereas S3 takes the bucket from the path; no signature or presigned query is checked,
        // unlike S3, which refuses a bad or missing one.
        int dot = call.host.indexOf(".s3");
        String bucket = dot > 0 ? call.host.substring(0, dot) : "";
        String key = call.path.replaceFirst("^/", "");
        String id = bucket + "/" + key;
        // A bucket-level request with no key gets 200 and an empty body, whereas S3 would list the
        // bucket's objects in XML.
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

    /**
     * Cognito's JSON protocol (X-Amz-Target): a developer login (provider name to user alias, in a
     * pool the keys file names) gets the user's identity id, the same one each time, and an OpenID
     * token; that token buys the identity's credentials.
     */
    static StandInBackend.Reply cognito(StandInBackend b, StandInBackend.Call call) {
        String target = String.valueOf(call.header("X-Amz-Target"));
        JsonObject request = com.google.gson.JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject logins = request.has("Logins") ? request.getAsJsonObject("Logins") : new JsonObject();
        if (target.endsWith(".GetOpenIdTokenForDeveloperIdentity")) {
            String pool = StandInBackend.str(request, "IdentityPoolId");
            JsonObject keys = HomeRoutes.keysFile(b);
            String provider = pool != null && pool.equals(StandInBackend.str(keys, "identity_pool_id")) ? StandInBackend.str(keys, "provider_name")
                    : pool != null && pool.equals(StandInBackend.str(keys, "identity_pool_id_prospect")) ? StandInBackend.str(keys, "provider_name_prospect") : null;
            String alias = provider == null ? null : StandInBackend.str(logins, provider);
            if (alias == null || alias.isEmpty()) {
                return awsJsonError("NotAuthorizedException", "Invalid login for identity pool " + pool);
            }
            JsonObject identity = null;
            for (com.google.gson.JsonElement e : b.list("cognito_identities")) {
                JsonObject i = e.getAsJsonObject();
                if (pool.equals(StandInBackend.str(i, "pool")) && alias.equals(StandInBackend.str(i, "alias"))) {
                    identity = i;
                }
            }
            if (identity == null) {
                identity = new JsonObject();
                identity.addProperty("pool", pool);
                identity.addProperty("alias", alias);
                // The prefix is always us-east-1 whatever the pool's region, and the token below
                // is a random UUID, not the signed JWT that Cognito issues.
                identity.addProperty("identity_id", "us-east-1:" + UUID.nameUUIDFromBytes((pool + "|" + alias).getBytes(StandardCharsets.UTF_8)));
                b.list("cognito_identities").add(identity);
            }
            // A new token replaces the identity's last one, so an earlier token stops buying
            // credentials at once, while Cognito's tokens stay valid until they expire.
            identity.addProperty("token", UUID.randomUUID().toString());
            JsonObject reply = new JsonObject();
            reply.addProperty("IdentityId", StandInBackend.str(identity, "identity_id"));
            reply.addProperty("Token", StandInBackend.str(identity, "token"));
            return awsJson(reply);
        }
        if (target.endsWith(".GetCredentialsForIdentity")) {
            String id = StandInBackend.str(request, "IdentityId");
            JsonObject identity = b.find("cognito_identities", "identity_id", id);
            String token = StandInBackend.str(logins, "cognito-identity.amazonaws.com");
            if (identity == null || token == null || !token.equals(StandInBackend.str(identity, "token"))) {
                return awsJsonError("NotAuthorizedException", "Invalid login token.");
            }
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", "ASIA" + Math.abs(id.hashCode()));
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            JsonObject reply = new JsonObject();
            reply.addProperty("IdentityId", id);
            reply.add("Credentials", credentials);
            return awsJson(reply);
        }
        return awsJsonError("InvalidAction", "Not served: " + target);
    }

    private static StandInBackend.Reply awsJson(JsonObject body) {
        return new StandInBackend.Reply(200, "application/x-amz-json-1.1", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static StandInBackend.Reply awsJsonError(String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("__type", type);
        error.addProperty("message", message);
        return new StandInBackend.Reply(400, "application/x-amz-json-1.1", error.toString().getBytes(StandardCharsets.UTF_8))
                .header("x-amzn-ErrorType", type);
    }

    /**
     * SNS's query protocol: CreatePlatformEndpoint makes (or finds) the endpoint of a device token
     * under a platform application, its ARN made from the token; SetEndpointAttributes sets the
     * attributes of an endpoint that exists.
     */
    static StandInBackend.Reply sns(StandInBackend b, StandInBackend.Call call) {
        String action = String.valueOf(call.param("Action"));
        if ("CreatePlatformEndpoint".equals(action)) {
            String application = call.param("PlatformApplicationArn");
            String token = call.param("Token");
            // The platform application is never looked up and any Attributes sent with this call
            // are ignored, whereas SNS answers NotFound for an unknown application and stores the
            // attributes it is given.
            if (application == null || !application.contains(":app/") || token == null || token.isEmpty()) {
                return snsError(400, "InvalidParameter", "Invalid parameter: PlatformApplicationArn or Token");
            }
            String arn = application.replace(":app/", ":endpoint/") + "/"
                    + UUID.nameUUIDFromBytes((application + "|" + token).getBytes(StandardCharsets.UTF_8));
            if (b.find("sns_endpoints", "arn", arn) == null) {
                JsonObject endpoint = new JsonObject();
                endpoint.addProperty("arn", arn);
                endpoint.addProperty("token", token);
                endpoint.add("attributes", new JsonObject());
                b.list("sns_endpoints").add(endpoint);
            }
            return snsReply(action, "<EndpointArn>" + arn + "</EndpointArn>");
        }
        if ("SetEndpointAttributes".equals(action)) {
            JsonObject endpoint = b.find("sns_endpoints", "arn", call.param("EndpointArn"));
            if (endpoint == null) {
                return snsError(404, "NotFound", "Endpoint does not exist");
            }
            for (int i = 1; call.param("Attributes.entry." + i + ".key") != null; i++) {
                endpoint.getAsJsonObject("attributes").addProperty(call.param("Attributes.entry." + i + ".key"), call.param("Attributes.entry." + i + ".value"));
            }
            return snsReply(action, null);
        }
        return snsError(400, "InvalidAction", "Not served: " + action);
    }

    private static StandInBackend.Reply snsReply(String action, String result) {
        String xml = "<" + action + "Response xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\">"
                + (result == null ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></" + action + "Response>";
        return new StandInBackend.Reply(200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static StandInBackend.Reply snsError(int status, String code, String message) {
        String xml = "<ErrorResponse xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\"><Error><Type>Sender</Type><Code>" + code
                + "</Code><Message>" + message + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>";
        return new StandInBackend.Reply(status, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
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
        // No account credentials are checked, unlike Twilio's service, which requires them; the
        // country is US for every +1 number and empty for the rest, whereas the service names the
        // actual country.
        reply.addProperty("country_code", e164.startsWith("+1") ? "US" : "");
        return StandInBackend.Reply.json(200, reply);
    }

    /** /iid/info/{token}: any non-empty token the device holds is taken as valid. */
    static StandInBackend.Reply tokenInfo(StandInBackend.Call call) {
        String token = call.path.substring(call.path.lastIndexOf('/') + 1);
        // Any Authorization value passes with any non-empty token, and the answer is always the
        // same application and platform, whereas the instance ID service validates both the token
        // and the server key.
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
