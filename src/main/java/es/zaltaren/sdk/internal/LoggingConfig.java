/*
 * Keeps one shared OkHttp HttpLoggingInterceptor in a mutable static field.
 */
package es.zaltaren.sdk.internal;

import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingConfig {
    public static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
}
