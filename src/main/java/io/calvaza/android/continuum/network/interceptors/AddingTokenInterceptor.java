/*
 * OkHttp interceptor that gives each outgoing request the repository's token before passing it
 * down the chain.
 */
package io.calvaza.android.continuum.network.interceptors;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.repositories.UserRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored token to each request as a bearer authorization; requests go out unchanged
 * while no token is stored.
 */
public class AddingTokenInterceptor implements Interceptor {

    private final UserRepository userRepository;

    public AddingTokenInterceptor(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so a token stored or cleared later applies to the next call
        // without rebuilding the client.
        String token = userRepository.getToken();
        if (StringUtils.isNotEmpty(token)) {
            // header() replaces any Authorization header already on the request, so a value set by
            // the caller is overwritten.
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
