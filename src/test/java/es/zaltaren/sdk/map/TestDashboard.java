/*
 * Serves dashboard requests for a MockWebServer. dispatch drops the query string from the path.
 * The access-token path returns a signed-looking token to any request carrying either accepted
 * credential. Every other path returns the JSON a test stored under it in replies, or 404.
 */
package es.zaltaren.sdk.map;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The SDK's dashboard for the tests: access tokens for one account (API key or password), then
 * the JSON replies that a test puts under a path.
 */
public final class TestDashboard extends Dispatcher {
    public static final String EMAIL = "guide@example.com";
    public static final String KEY = "key-1";
    static final String PASSWORD = "password-1";

    /**
     * Keys are paths without query strings. Tests fill the map before the SDK asks for them, and
     * the server's own thread reads it.
     */
    public final Map<String, String> replies = new HashMap<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // For example, "/api/v1/pois?lang=es" becomes "/api/v1/pois", so a stored reply matches
        // whatever query the SDK adds.
        String path = request.getPath().replaceFirst("\\?.*", "");
        if (path.endsWith("/api/v1/auth/access_tokens")) {
            String basic = "Basic " + encode(EMAIL + ":" + PASSWORD);
            // Either the API key header or Basic credentials for the email and PASSWORD is enough.
            // A request with neither, or with a wrong password, gets 401.
            if (!KEY.equals(request.getHeader("X-API-KEY")) && !basic.equals(request.getHeader("Authorization"))) {
                return new MockResponse().setResponseCode(401);
            }
            // iat is the current time in whole seconds.
            long now = System.currentTimeMillis() / 1000;
            String payload = "{\"sub\":\"1\",\"email\":\"" + EMAIL + "\",\"iat\":" + now
                    + ",\"exp\":3600,\"organization_uuid\":\"org-1\"}";
            // The token is header, payload and a fixed third part joined by dots; the first two
            // use standard Base64 with padding.
            return json("{\"access_token\":\"" + encode("{\"alg\":\"HS256\"}") + "." + encode(payload) + ".c2ln\"}");
        }
        String body = replies.get(path);
        // A path that no test stored a reply for gets 404.
        return body == null ? new MockResponse().setResponseCode(404) : json(body);
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
