/*
 * Keeps process-wide OkHttp clients and disk caches, each built on the first call and then reused
 * from a static field. The default client uses a 32 MiB cache in the app cache dir's "default"
 * folder. The system client uses a separate 12 MiB "system" cache and longer timeouts. The kiosk
 * client has no cache and answers auth challenges with Basic credentials. Every client starts from
 * okHttpClientBuilder, which adds the interceptor.
 */
package io.calvaza.app.injectors.network;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.network.interceptors.NoOpInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class OkHttpInjector {

    /**
     * Cache takes its limit in bytes: 12 * 1024 * 1024 = 12,582,912 and 32 * 1024 * 1024 =
     * 33,554,432.
     */
    private static final int SYSTEM_CACHE_SIZE = 12 * 1024 * 1024;         // 12 MiB
    private static final int DEFAULT_CACHE_SIZE = 32 * 1024 * 1024;        // 32 MiB

    private static OkHttpClient defaultOkHttpClient;
    private static Cache defaultOkHttpCache;
    private static Cache systemOkHttpCache;
    /**
     * Backs systemOkHttpClient, not a separately exposed client.
     */
    private static OkHttpClient longTaskOkHttpClient;
    private static OkHttpClient kioskOkHttpClient;

    public static Cache defaultOkHttpCache() {
        if (defaultOkHttpCache == null) {
            // The default and system caches need distinct directories, because OkHttp expects each
            // cache directory to be used by only one Cache instance.
            File cacheDir = new File(ApplicationInjector.applicationContext().getCacheDir(), "default");
            defaultOkHttpCache = new Cache(cacheDir, DEFAULT_CACHE_SIZE);
        }
        return defaultOkHttpCache;
    }

    /**
     * No cache is set, so OkHttp keeps none of this client's responses on disk.
     */
    public static OkHttpClient kioskOkHttpClient() {

        if (kioskOkHttpClient == null) {
            kioskOkHttpClient = okHttpClientBuilder().authenticator(okHttpAuthenticator())
                                                     .addInterceptor(loggingNetworkInterceptor())
                                                     .build();
        }
        return kioskOkHttpClient;
    }

    private static Interceptor loggingNetworkInterceptor() {
        return new NoOpInterceptor();
    }

    /**
     * OkHttp calls this after a 401 reply, and returning a request makes it retry with a Basic
     * Authorization header. Because a request is always returned, repeated rejections are stopped
     * only by OkHttp's own follow-up limit.
     */
    private static Authenticator okHttpAuthenticator() {
        return new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                return response.request().newBuilder()
                               .header("Authorization",
                                       Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD"))
                               .build();
            }
        };
    }

    public static OkHttpClient okHttpClient() {

        if (defaultOkHttpClient == null) {
            defaultOkHttpClient = okHttpClientBuilder().cache(defaultOkHttpCache())
                                                       .build();
        }
        return defaultOkHttpClient;
    }

    /**
     * Returns a new builder on every call, so settings added for one client don't carry over to
     * another.
     */
    private static OkHttpClient.Builder okHttpClientBuilder() {
        return new OkHttpClient.Builder().addInterceptor(loggingNetworkInterceptor());
    }

    public static Cache systemOkHttpCache() {
        if (systemOkHttpCache == null) {
            File cacheDir = new File(ApplicationInjector.applicationContext().getCacheDir(), "system");
            systemOkHttpCache = new Cache(cacheDir, SYSTEM_CACHE_SIZE);
        }
        return systemOkHttpCache;
    }

    /**
     * The 20 s connect timeout and 1 min read timeout are longer than OkHttp's 10 s defaults, so
     * slow replies on this client are waited out longer.
     */
    public static OkHttpClient systemOkHttpClient() {
        if (longTaskOkHttpClient == null) {
            longTaskOkHttpClient = okHttpClientBuilder().cache(systemOkHttpCache())
                                                        .connectTimeout(20, TimeUnit.SECONDS)
                                                        .readTimeout(1, TimeUnit.MINUTES)
                                                        .build();
        }
        return longTaskOkHttpClient;
    }
}
