/*
 * Turns a string into a URL model object, returning null for a null or empty string instead of
 * building one.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.URL;

import org.json.JSONException;

public final class UrlParser implements StringJsonParser<URL> {

    @Override
    public URL parseString(String urlString) throws JSONException {
        if (urlString == null || urlString.isEmpty()){
            return null;
        }
        return new URL(urlString);
    }

}
