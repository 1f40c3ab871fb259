/*
 * Keeps the login state for the HTTP layer and obtains access tokens. refreshToken posts
 * credentials to the access-token endpoint: the basic-auth header, or the e-mail and API key, as
 * currentAuthType picks. It then passes the returned token to setAccessToken, which decodes its
 * payload into userInfo and sets authHeader to a Bearer value and authType to TOKEN.
 * authInterceptor stamps authHeader on requests to the API host, and tokenAuthenticator refreshes
 * or re-sends rejected requests, counting retries in the request tag. Token refresh,
 * setAccessToken and clearSession each lock the manager instance, so they do not interleave.
 */
package es.zaltaren.sdk.internal;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Objects;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/** Manage all session tasks with data source system */
public class AuthSessionManager {
    public final static String TAG = "q2";


    public AuthSessionManager() {
        initClient();
    }

    /**
     * The client gets RequestInterceptor and a logging interceptor, and no authenticator, so a
     * rejected token request comes back to refreshToken as a non-2xx response instead of
     * re-entering tokenAuthenticator.
     */
    public final void initClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor());

        // loggingInterceptor is a static field, so this level applies to every client that shares
        // the same interceptor instance.
        LoggingConfig.loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(LoggingConfig.loggingInterceptor);
        httpClient = clientBuilder.build();

    }

    public OkHttpClient httpClient;
    /**
     * Full Authorization value sent to the token endpoint when currentAuthType is USERPASS;
     * clearSession empties it.
     */
    public String basicAuthHeader = "";
    /**
     * Authorization value for API calls: "Bearer " plus the current token, or empty when no token
     * is held.
     */
    public String authHeader = "";
    public String apiKey;
    public String userEmail;
    /**
     * Chooses the form of the token request in buildAuthRequest, while authType tracks the live
     * session state that hasCredentials and the authenticator read.
     */
    public AuthType currentAuthType = AuthType.NONE;
    public AuthType authType = AuthType.NONE;
    /**
     * Pair of user id and e-mail taken from the token payload; setUserInfo keeps it in step with
     * userInfo.
     */
    public StringPair sessionCredentials;
    public UserInfo userInfo;
    public es.zaltaren.sdk.model.organization.OrganizationTheme organizationTheme;

    /**
     * Returns true for any 2xx answer, even when the body holds no access_token; in that case
     * setAccessToken(null) drops the session back to NONE. A non-2xx code, a JSON error or missing
     * credentials returns false, and network failures propagate as IOException.
     */
    public static boolean refreshToken(AuthSessionManager manager) throws IOException {
        synchronized (manager) {
            if (manager.hasCredentials()) {
                Objects.toString(manager.authType);
                Request request = manager.buildAuthRequest();
                Response response = manager.httpClient.newCall(request).execute();
                int httpCode = response.code();
                if (httpCode >= 200 && httpCode < 300) {
                    try {
                        String responseStr = response.body().string();
                        String accesToken = null;
                        if (responseStr != null && !responseStr.trim().isEmpty()) {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // isNull is true both for a missing key and for an explicit JSON null,
                            // so either case leaves accesToken null.
                            if (!jsonObject.isNull("access_token")) {
                                accesToken = jsonObject.optString("access_token", /*default*/ null);
                            }
                        }
                        manager.setAccessToken(accesToken);
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * The POST carries an empty body, so all credentials travel in headers: USERPASS sends
     * basicAuthHeader as Authorization, and every other currentAuthType sends X-API-EMAIL and
     * X-API-KEY.
     */
    public final Request buildAuthRequest() {
        RequestBody reqBody = RequestBody.create(/* MediaType */null, "");
        if (currentAuthType == AuthType.USERPASS)
            return new Request.Builder().post(reqBody)
                    .header("Authorization", basicAuthHeader)
                    .url(ApiEndpoints.ACCESS_TOKENS.getFullPath()).build();
        else
            return new Request.Builder().post(reqBody)
                    .header("X-API-EMAIL", userEmail)
                    .header("X-API-KEY", apiKey)
                    .url(ApiEndpoints.ACCESS_TOKENS.getFullPath()).build();
    }

    /**
     * If parseToken throws, the exception is swallowed before authType and authHeader are
     * assigned, so both keep their previous values.
     */
    public synchronized void setAccessToken(String accessToken) {
        try {
            if (accessToken != null) {
                setUserInfo(parseToken(accessToken));
                authType = AuthType.TOKEN;
                authHeader = "Bearer " + accessToken;
            } else {
                setUserInfo(null);
                authType = AuthType.NONE;
                authHeader = "";
            }
        } catch (UnsupportedEncodingException | JSONException | NullPointerException |
                 IndexOutOfBoundsException e) {
            e.getMessage();
        }
    }

    /**
     * False whenever authType is NONE, which includes after clearSession or after a refresh that
     * returned no token; otherwise true only for a non-null userEmail other than a single space.
     */
    public boolean hasCredentials() {
        if (authType == AuthType.NONE) {
            return false;
        } else if (userEmail != null && !userEmail.equals(" "))
            return true;
        else return false;
    }

    /**
     * Resets both auth types to NONE and blanks the header and e-mail strings; apiKey keeps its
     * value.
     */
    public synchronized void clearSession() {
        authType = currentAuthType = AuthType.NONE;
        authHeader = userEmail = basicAuthHeader = "";
        sessionCredentials = null;
        userInfo = null;
    }

    public static class RetryCounter {
        public RetryCounter(int maxRetries) {

        }

        /**
         * The retry count lives in the request tag, and a request with a null tag counts as 0.
         */
        public int getRetryCount(Response response) {
            return response.request().tag() == null ? 0 : (int) response.request().tag();
        }
    }

    private RetryCounter retryCounter = new RetryCounter(2);

    public Authenticator tokenAuthenticator = new Authenticator() {

        private Request retryWithAuth(Response response) throws IOException {
            if (refreshToken(AuthSessionManager.this)) { // resend the request updated
                return response.request().newBuilder()
                        .header("Authorization", authHeader)
                        .build();
            } else {
                return null;
            }
        }

        // Allows two retries per call. The tag goes from null to 1 on the first challenge and from
        // 1 to 2 on the second. A third challenge sees 2, fails the < 2 test and returns null, so
        // OkHttp stops and returns the failing response.
        @Override
        public synchronized Request authenticate(Route route, Response response) throws IOException {
            retryCounter.getRetryCount(response);
            if (retryCounter.getRetryCount(response) < 2) {
                int retryCount = retryCounter.getRetryCount(response);
                Request newRequest;
                newRequest = response.request().newBuilder().tag(retryCount + 1).build();
                Response nResponse = response.newBuilder().request(newRequest).build();

                nResponse.request().url();
                nResponse.code();
                nResponse.request().header("Authorization");
                // The rejected request already carried the current authHeader, so a fresh token is
                // fetched before the request is re-sent.
                if (authHeader.equals(nResponse.request().header("Authorization"))) {
                    return retryWithAuth(nResponse);
                }
                // The request carried a different header. USERPASS and APIKEY sessions fetch a new
                // token, while a TOKEN session is re-sent with the current authHeader, which
                // differs from the one it carried.
                if (hasCredentials()) {
                    switch (authType) {
                        case USERPASS:
                        case APIKEY:
                            return retryWithAuth(nResponse);
                        case TOKEN:
                            return nResponse.request().newBuilder()
                                    .header("Authorization", authHeader)
                                    .build(); // resend the request with new access token
                    }
                }
            }
            return null;
        }
    };
    public Interceptor authInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            HttpUrl httpUrl = chain.request().url();
            // The header is added only for the configured server's host; other hosts get no
            // Authorization header.
            if (httpUrl.host().equals(HttpUrl.get(ApiEndpoints.ROOT.getFullPath()).host())) {
                // When no token is held, authHeader is empty, and header() then replaces any
                // existing Authorization with that empty value.
                builder.header("Authorization", authHeader);
            }
            return chain.proceed(builder.build());
        }
    };

    /**
     * Reads only the middle segment of a dot-separated token: for "h.p.s" it decodes "p" after
     * turning the URL-safe '-' and '_' into '+' and '/'. A token with no dot throws
     * IndexOutOfBoundsException, which setAccessToken catches. Missing claims become "" or 0, and
     * an empty payload returns null.
     */
    public synchronized UserInfo parseToken(String token) throws UnsupportedEncodingException, JSONException, NullPointerException, IndexOutOfBoundsException {

        String[] split = token.split("\\.");
        byte[] data = Base64.decode(split[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT);
        String payloadStr = new String(data, "UTF-8");
        UserInfo result = null;
        if (!payloadStr.isEmpty()) {
            JSONObject jsonObject = new JSONObject(payloadStr);
            String userId = jsonObject.optString("sub", /*default*/ "");
            String email = jsonObject.optString("email", /*default*/ "");
            String organizationUuid = jsonObject.optString("organization_uuid", /*default*/ "");
            long creationDate = jsonObject.optLong("iat");
            long serverCurrentTime = new Date().getTime() / 1000;
            long currentTime = serverCurrentTime - creationDate;
            long expirationTime = jsonObject.optLong("exp");
            long expirationDate = currentTime + expirationTime;
            result = new UserInfo(userId, email, organizationUuid, creationDate, expirationDate);
        }
        return result;
    }


    /**
     * A null userInfo also clears sessionCredentials, so the two never disagree.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        sessionCredentials = userInfo != null ?
                new StringPair(userInfo.userId, userInfo.email) : null;
    }

    public enum AuthType {
        NONE, USERPASS, APIKEY, TOKEN
    }


}
