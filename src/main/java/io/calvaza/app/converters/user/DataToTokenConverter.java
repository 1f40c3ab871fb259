/*
 * Parses a JSON string into a Token with a new Gson instance on each call, matching fields by
 * Gson's default rules.
 */
package io.calvaza.app.converters.user;

import io.calvaza.android.common.Converter;
import io.calvaza.app.models.user.Token;

import com.google.gson.Gson;

public class DataToTokenConverter implements Converter<String, Token> {
    @Override
    public Token convert(String value) {
        return new Gson().fromJson(value, Token.class);
    }
}
