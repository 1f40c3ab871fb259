/*
 * Stores the user id and the access and refresh tokens; the refresh interceptor reads the refresh
 * token and writes both tokens after a refresh.
 */
package io.calvaza.android.continuum.repositories;

public interface UserRepository {

    String getUserId();

    void setUserId(String userId);

    String getToken();

    void setToken(String token);

    String getRefreshToken();

    void setRefreshToken(String refreshToken);

    void clear();
}
