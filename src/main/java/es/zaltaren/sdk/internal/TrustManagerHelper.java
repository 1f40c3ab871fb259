/*
 * Returns a new OkHttpClient built from the given one through newBuilder. Its TLS context uses a
 * trust manager whose check methods are empty, and its hostname verifier returns true for every
 * host.
 */
package es.zaltaren.sdk.internal;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds clients that accept any server certificate, for {@code Configuration.allowInvalidSSLCertificate}.
 */
public final class TrustManagerHelper {

    public static OkHttpClient trustAllCertificates(OkHttpClient client) {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; the same trustAll object is
            // passed to sslSocketFactory because OkHttp takes the socket factory together with its
            // matching trust manager.
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            return client.newBuilder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier((hostname, session) -> true)
                    .build();
        } catch (Exception e) {
            // Any failure while building the context surfaces as an unchecked
            // IllegalStateException that wraps the cause.
            throw new IllegalStateException(e);
        }
    }
}
