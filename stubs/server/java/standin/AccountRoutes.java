/*
 * Part of the stand-in backend (see StandInBackend): logins, token renewal and the app-version
 * check, answered from the accounts in the store.
 */
package standin;

import com.google.gson.JsonObject;

import static standin.StandInBackend.arrayOf;
import static standin.StandInBackend.ok;
import static standin.StandInBackend.refuse;
import static standin.StandInBackend.str;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StandInBackend b) {
        b.route("webservice/login-ibo-user", call -> loginIbo(b, call));
        b.route("webservice/login-prospect", call -> loginProspect(b, call));
        b.route("oauth/dys/rebuild-auth-token", call -> rebuildToken(b, call));
        b.route("app-version/*", call -> latestVersion(b, call));
        b.route("legal/*", call -> legalPage(b, call));
    }

    /** An IBO logs in with the IBO id or the e-mail address, and the password, from a known client. */
    static StandInBackend.Reply loginIbo(StandInBackend b, StandInBackend.Call call) {
        JsonObject client = b.store.getAsJsonObject("oauth_client");
        if (!str(client, "client_id").equals(call.param("client_id")) || !str(client, "client_secret").equals(call.param("client_secret"))) {
            return refuse("Unknown client", 400);
        }
        String username = call.param("username");
        JsonObject ibo = iboByLogin(b, username);
        if (ibo == null || !ibo.getAsJsonObject("user_info").get("pass").getAsString().equals(call.param("password"))) {
            return refuse("Invalid username or password", 401);
        }
        JsonObject reply = ibo.deepCopy();
        JsonObject userInfo = reply.getAsJsonObject("user_info");
        JsonObject tokens = b.issueTokens(str(userInfo, "name"));
        for (String k : tokens.keySet()) {
            userInfo.add(k, tokens.get(k));
        }
        return ok("Login successful", arrayOf(reply));
    }

    static JsonObject iboByLogin(StandInBackend b, String login) {
        for (com.google.gson.JsonElement e : b.list("ibos")) {
            JsonObject userInfo = e.getAsJsonObject().getAsJsonObject("user_info");
            if (login != null && (login.equalsIgnoreCase(str(userInfo, "name")) || login.equalsIgnoreCase(str(userInfo, "mail")))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A prospect logs in with the e-mail address and the password the IBO's invitation gave. */
    static StandInBackend.Reply loginProspect(StandInBackend b, StandInBackend.Call call) {
        JsonObject prospect = b.find("prospects", "email", call.param("email"));
        if (prospect == null || !call.param("password").equals(str(prospect, "password"))) {
            return refuse("Invalid email or password", 401);
        }
        // the device token, sent with the login-devices restriction on, counts once against the limit
        StandInBackend.Reply refused = call.param("token") == null ? null : HomeRoutes.countDevice(b, str(prospect, "pid"), call.param("token"));
        if (refused != null) {
            return refused;
        }
        JsonObject ibo = iboByLogin(b, str(prospect, "ibo_id"));
        JsonObject userInfo = prospect.deepCopy();
        userInfo.remove("password");
        JsonObject tokens = b.issueTokens(str(prospect, "pid"));
        for (String k : tokens.keySet()) {
            userInfo.add(k, tokens.get(k));
        }
        JsonObject data = new JsonObject();
        data.add("user_info", userInfo);
        data.add("config", ibo.get("config"));
        data.add("ibo_business_profile", ibo.get("ibo_business_profile"));
        return ok("Login successful", arrayOf(data));
    }

    /** A refresh token the server issued buys a new token pair; any other is refused. */
    static StandInBackend.Reply rebuildToken(StandInBackend b, StandInBackend.Call call) {
        String refresh = call.param("refresh_token");
        StandInBackend.Session session = refresh == null ? null : b.refreshTokens.remove(refresh);
        if (session == null) {
            return refuse("Invalid refresh token", 401);
        }
        JsonObject data = new JsonObject();
        data.add("users", b.issueTokens(session.userId));
        return ok("Token rebuilt", data);
    }

    /** The legal documents (licence, privacy, terms), as HTML. */
    static StandInBackend.Reply legalPage(StandInBackend b, StandInBackend.Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        String html = str(b.store.getAsJsonObject("legal"), name);
        return html == null ? new StandInBackend.Reply(404, "text/html", new byte[0])
                : new StandInBackend.Reply(200, "text/html", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The newest version of the app named in the call, as the store has it. */
    static StandInBackend.Reply latestVersion(StandInBackend b, StandInBackend.Call call) {
        JsonObject version = b.store.getAsJsonObject("app_version");
        if ("GET".equals(call.method)) {
            JsonObject inner = new JsonObject();
            inner.add("versioned_application", version);
            JsonObject outer = new JsonObject();
            outer.add("versioned_application", inner);
            JsonObject root = new JsonObject();
            root.addProperty("success", true);
            root.add("data", outer);
            return StandInBackend.Reply.json(200, root);
        }
        return ok("Latest version", version);
    }
}
