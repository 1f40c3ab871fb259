/*
 * Gson-mapped token refresh response holding a value under "token" and a refresh token under
 * "refresh_token". Both getters return the stored value, which may be null.
 */
package io.calvaza.android.continuum.models.server.output;

import com.google.gson.annotations.SerializedName;

public class RefreshedToken {

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("token")
    private String token;

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

}
