/*
 * Sends authenticated HTTP requests through one OkHttp client, which is built at construction.
 * Each public entry point first checks that the shared AuthSessionManager holds credentials, then
 * builds a Request and hands it to enqueueCall. enqueueCall decides whether the access token must
 * be renewed first. If so, withCredentials posts an auth request with the session's client, and
 * the original request is enqueued only once that succeeds. Missing credentials and unparseable
 * URLs reach the caller through onFailure, while an unparseable content type is thrown.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpApiClient {

    /**
     * Content type that sendRequest uses for its JSON bodies.
     */
    public static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    /**
     * Holds the credentials, token state, authenticator and auth interceptor used by
     * createHttpClient, enqueueCall and withCredentials.
     */
    public final AuthSessionManager session = new AuthSessionManager();
    /**
     * Reassigned each time createHttpClient runs; calls always go through the current instance.
     */
    public OkHttpClient httpClient;
    public boolean ready;
    public boolean allowInvalidSSLCertificate;

    public HttpApiClient() {
        createHttpClient();
    }

    /**
     * Copies each map entry into OkHttp headers. OkHttp's Headers.Builder.add rejects a null or
     * illegal name or value with an exception.
     */
    public final Headers toHeaders(Map<String, String> headers) {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /**
     * Returns null when HttpUrl.parse rejects the string, for example one without an http or https
     * scheme. Otherwise it appends each query parameter, which OkHttp encodes.
     */
    public final HttpUrl toHttpUrl(String url, Map<String, String> queryParams) {
        HttpUrl parsedUrl = HttpUrl.parse(url);
        if (parsedUrl == null) {
            return null;
        }
        HttpUrl.Builder builder =  parsedUrl.newBuilder();
        for (Map.Entry<String, String> e : queryParams.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /**
     * Builds SdkError code 4011 with a fixed message and puts "<url> is not a valid url" in the
     * DETAILED_MESSAGE extra. It delivers the error through onFailure instead of throwing.
     */
    public final void reportInvalidUrl(final String url, Network callback) {
        Throwable exception = new IllegalStateException(url + " is not a valid url");
        SdkError.Builder builder = ErrorFactory.createBaseError();
        builder.code = 4011;
        builder.message = "Request payload couldn't be constructed properly. Check params are correct.";
        String message = exception.getMessage();
        builder.extras.putString("DETAILED_MESSAGE", message);
        callback.onFailure(new SdkError(builder));
    }

    /**
     * Shortcut for a JSON request with no extra headers or query parameters; urlImg is passed on
     * as the request URL.
     */
    public final void sendRequest(String method, String urlImg, String jsonData,
                             Network.ResponseCallbackListener listener) {
        executeRequest(method, urlImg, jsonData, JSON_MEDIA_TYPE.toString(),
                Collections.EMPTY_MAP, Collections.EMPTY_MAP, listener);
    }

    /**
     * The body is built before the URL is checked. A bad contentType therefore throws
     * IllegalArgumentException even when the URL is also invalid, while an invalid URL alone goes
     * to the listener.
     */
    public final void executeRequest(String method, String url, String data, String contentType,
            Map<String, String> headers, Map<String, String> queryParams,
            Network.ResponseCallbackListener listener) throws IllegalArgumentException {
        if (this.session.hasCredentials()) {
            RequestBody body;
            // A null payload becomes an empty body with no content type, so methods such as POST
            // still get a body.
            if (data == null) {
                body = RequestBody.create(null, new byte[0]);
            } else {
                final MediaType parsedType = MediaType.parse(contentType);
                if (parsedType != null) {
                    body = RequestBody.create(parsedType, data);
                } else {
                    throw new IllegalArgumentException("contentType is invalid");
                }
            }
            HttpUrl httpUrl = toHttpUrl(url, queryParams);
            if (httpUrl == null) {
                reportInvalidUrl(url, listener);
                return;
            }
            Request request =
                    new Request.Builder()
                            .url(httpUrl)
                            .headers(toHeaders(headers))
                            .method(method, "GET".equals(method) || "HEAD".equals(method) ? null : body)
                            .build();
            enqueueCall(request, new StringResponseCallback(listener));
        } else {
            // Without credentials nothing is sent, and the listener gets an invalid-credentials
            // error.
            listener.onFailure(ErrorFactory.invalidCredentialsError("No credentials set"));
        }
    }

    /**
     * Sends a multipart/form-data POST. Each data entry becomes a text field, and every file
     * becomes a part under the same multipartName with its own file name and a text/plain type.
     * The url goes straight to the builder, so OkHttp rejects a malformed value with an exception
     * instead of reporting it through the callback.
     */
    public void uploadMultipart(final String url, final Map<String, String> data,
                                final String multipartName, final List<File> files,
                                final Network.ResponseCallbackListener callback) {
        if (this.session.hasCredentials()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : data.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
            for (File file : files) {
                RequestBody body = RequestBody.create(MediaType.parse("text/plain"), file);
                builder.addFormDataPart(multipartName, file.getName(), body);
            }
            RequestBody requestBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            enqueueCall(request, new StringResponseCallback(callback));
        } else {
            callback.onFailure(ErrorFactory.invalidCredentialsError("No credentials set"));
        }
    }

    /**
     * Timeouts are 20 s to connect, 30 s to write and 40 s to read. OkHttp asks the session's
     * authenticator for credentials when a response answers 401. Application interceptors see each
     * request in the order they are added below.
     */
    public final OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .authenticator(this.session.tokenAuthenticator);
        builder.addInterceptor(new DuplicateRequestInterceptor());
        builder.addInterceptor(new RequestInterceptor());
        builder.addInterceptor(this.session.authInterceptor);
        // The logging interceptor is a shared static, so setting its level to NONE here applies to
        // every holder of that instance.
        LoggingConfig.loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(LoggingConfig.loggingInterceptor);
        builder.addInterceptor(new GzipRequestInterceptor());
        this.httpClient = builder.build();
        return this.httpClient;
    }

    public final void enqueueCall(final Request request, final OkHttpCallbackAdapter callback) {
        Date now = new Date();
        // expiresAt is compared in seconds, so the millisecond time is divided by 1000. For
        // example, expiresAt 1000 at now 995 gives 990 < 995, so the token is renewed before the
        // request goes out.
        long currentTimeInSecond = now.getTime() / 1000L;
        boolean needExchangeCredentialsForToken;
        // The token is renewed when it is missing or expires within the next 10 seconds
        synchronized (this) {
            // userInfo is read under this object's lock, so the check uses a single reference.
            UserInfo userInfo = this.session.userInfo;
            needExchangeCredentialsForToken =
                    userInfo == null ||
                    (userInfo.expiresAt - 10) < currentTimeInSecond;
        }
        if (needExchangeCredentialsForToken) {
            this.withCredentials(new Network.ResponseCallbackListener<String>() {
                @Override
                public void onSuccess(String accessToken) {
                    // The original request is enqueued only after the token exchange succeeds. A
                    // failed exchange is forwarded to the request's callback, and the request is
                    // never sent.
                    httpClient.newCall(request).enqueue(callback);
                }

                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    callback.onFailure(error);
                }
            });
        } else {
            httpClient.newCall(request).enqueue(callback);
        }
    }

    /**
     * Exchanges the session's credentials for a token using the session's own client. The caller's
     * onSuccess runs before the optional remote-config fetch, which starts only when the SDK
     * configuration enables remote config.
     */
    public void withCredentials(final Network.ResponseCallbackListener<String> callback) {
        Network.ResponseCallbackListener<String> credentialsCallback = new Network.ResponseCallbackListener<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
                if (ZaltarenSdk.configuration().isUseRemoteConfig()) {
                    ZaltarenSdk.communicationManager.fetchRemoteConfig(new RemoteConfigCallback(this));
                }
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                callback.onFailure(error);
            }
        };
        synchronized (this.session) {
            // Without credentials the callback fails at once and no auth request is made.
            if (!this.session.hasCredentials()) {
                callback.onFailure(ErrorFactory.invalidCredentialsError("No credentials set"));
            } else {
                Request request = this.session.buildAuthRequest();
                this.session.httpClient.newCall(request).enqueue(new TokenResponseCallback(this.session, credentialsCallback));
            }
        }
    }

    /**
     * Issues a request with OkHttp's default GET method. The tag is attached under the RequestTag
     * class key so interceptors can read it back with request.tag(RequestTag.class); a null tag
     * leaves the request untagged.
     */
    public void executeTagged(String url, Map<String, String> headers,
            Map<String, String> queryParameters, RequestTag tag,
            Network.ResponseCallbackListener listener) {
        if (!this.session.hasCredentials()) {
            listener.onFailure(ErrorFactory.invalidCredentialsError("No credentials set"));
            return;
        }

        HttpUrl httpUrl = toHttpUrl(url, queryParameters);
        if (httpUrl == null) {
            reportInvalidUrl(url, listener);
            return;
        }
        Request.Builder builder = new Request.Builder()
                .headers(toHeaders(headers))
                .url(httpUrl);
        if (tag != null) {
            builder.tag(RequestTag.class, tag);
        }
        Request request = builder.build();

        enqueueCall(request, new StringResponseCallback(listener));
    }
}
