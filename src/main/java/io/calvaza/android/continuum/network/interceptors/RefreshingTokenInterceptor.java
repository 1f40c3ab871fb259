/*
 * Retries a request once after a 401 by exchanging the stored refresh token for a new token pair
 * through the API, saving both tokens in the user repository before sending the request again.
 */
package io.calvaza.android.continuum.network.interceptors;

import rx.Single;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.models.server.input.RefreshToken;
import io.calvaza.android.continuum.models.server.output.RefreshedToken;
import io.calvaza.android.continuum.repositories.UserRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RefreshingTokenInterceptor implements Interceptor {

    private final UserRepository userRepository;

    public RefreshingTokenInterceptor(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        String refreshToken = userRepository.getRefreshToken();
        // A refresh happens only when a refresh token is stored and the status is 401; any other
        // response goes back to the caller unchanged.
        if (StringUtils.isNotEmpty(refreshToken) && response.code() == 401) {
            // Closes the first response so its resources are released before the request is sent a
            // second time.
            response.close();

            RefreshToken refreshTokenObject = RefreshToken.refreshToken(refreshToken);
            Single newTokenSource = CalvazaContinuum.apiService().refreshToken(refreshTokenObject);
            // Blocks on the refresh call; a failed refresh throws here, so no tokens are saved and
            // no retry is made.
            RefreshedToken refreshedToken = (RefreshedToken) newTokenSource.toBlocking().value();

            userRepository.setToken(refreshedToken.getToken());
            userRepository.setRefreshToken(refreshedToken.getRefreshToken());

            // Sends the same request once more; a second 401 is returned as is, not refreshed
            // again.
            return chain.proceed(chain.request());
        } else {
            return response;
        }
    }
}
