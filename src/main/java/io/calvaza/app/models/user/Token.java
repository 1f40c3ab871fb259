/*
 * Gson maps the JSON keys token and refresh_token onto an authentication token holder whose two
 * values are read back through getters.
 */
package io.calvaza.app.models.user;

import com.google.gson.annotations.SerializedName;

/**
 * Representation of the authentication token
 */
public class Token {

    @SerializedName(value = "token")
    private String value;

    @SerializedName(value = "refresh_token")
    private String refreshToken;

    public String getRefreshToken() {

        return refreshToken;
    }

    public String getValue() {

        return value;
    }
}
