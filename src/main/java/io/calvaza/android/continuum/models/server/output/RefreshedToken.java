package io.calvaza.android.continuum.models.server.output;

import z2.b_2;

/**
 * Server reply to a token refresh, holding the new access and refresh tokens.
 */
public class RefreshedToken {

    @b_2("refresh_token")
    private String refreshToken;

    @b_2("token")
    private String token;

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

}
