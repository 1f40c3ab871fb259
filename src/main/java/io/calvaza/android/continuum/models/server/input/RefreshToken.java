/*
 * Gson request body carrying one refresh token under the JSON key "refresh_token", created only
 * through the static refreshToken factory.
 */
package io.calvaza.android.continuum.models.server.input;

import com.google.gson.annotations.SerializedName;

public class RefreshToken {

    @SerializedName("refresh_token")
    private final String refreshToken;

    public static RefreshToken refreshToken(final String refreshToken) {
        return new RefreshToken(refreshToken);
    }

    private RefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
