/*
 * Hands the chain's own request to proceed and returns that response, so an OkHttp client with
 * this interceptor behaves as it would without it.
 */
package io.calvaza.app.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Passes every request on unchanged.
 */
public class NoOpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
