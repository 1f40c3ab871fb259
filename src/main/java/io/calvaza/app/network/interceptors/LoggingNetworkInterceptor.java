/*
 * Passes each OkHttp request through the interceptor chain and returns the response unchanged.
 * intercept first calls logRequest, which takes the request from the chain and reads its method,
 * URL and headers. It then hands that request to logResponse, which proceeds with it and reads the
 * cache and network responses, the send and receive times, and the status code.
 */
package io.calvaza.app.network.interceptors;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;

public class LoggingNetworkInterceptor implements Interceptor {

  private final String tag;

  public LoggingNetworkInterceptor(final String tag) {
    this.tag = tag;


  }

  /**
   * Reads details of the chain's current request and returns the same request untouched, so the
   * caller can pass it on to proceed.
   */
  private okhttp3.Request logRequest(final Chain chain) {
    final okhttp3.Request request = chain.request();

    final String method = request.method();
    final String url = Objects.toString(request.url());
    final String headers = request.headers().toString();

    return request;
  }

  private okhttp3.Response logResponse(final Chain chain, final okhttp3.Request request) throws IOException {
    // proceed runs the rest of the chain, so any IOException from the network or later
    // interceptors propagates to the caller.
    final okhttp3.Response response = chain.proceed(request);

    final okhttp3.Response cacheResponse = response.cacheResponse();
    final okhttp3.Response networkResponse = response.networkResponse();
    final long receivedTime = response.receivedResponseAtMillis();
    final long sentTime = response.sentRequestAtMillis();

    final int code = response.code();
    final String headers = request.headers().toString();

    return response;
  }

  @Override
  public okhttp3.Response intercept(final Chain chain) throws IOException {
    // Order matters: logRequest must run before logResponse, because its result is the request
    // that logResponse proceeds with.
    return logResponse(chain, logRequest(chain));
  }
}
