/*
 * Holds a default text and a map of translations that Builder fills, skipping null values. get
 * turns a two-letter code into the three-letter form Locale gives and looks it up. A missing or
 * empty translation falls back to the default. equals and hashCode both use the default text and
 * the whole map.
 */
package es.zaltaren.sdk.model;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A text with translations keyed by ISO 639-2 language codes, and a default.
 */
public class I18nString implements java.io.Serializable {
    public final String defaultValue;
    public final Map<String, String> values;

    public I18nString(Builder builder) {
        this.defaultValue = builder.defaultValue;
        // The builder's own map is kept, not copied, so a put on the same builder after build()
        // changes this string too.
        this.values = builder.values;
    }

    public String get(Locale locale) {
        return get(locale.getISO3Language());
    }

    /** @return the translation for a two- or three-letter language code, or the default. */
    public String get(String language) {
        // Example: "es" becomes "spa" through Locale; a code of any other length is looked up as
        // it is.
        String key = language.length() == 2 ? new Locale(language).getISO3Language() : language;
        String value = values.get(key);
        // An empty translation counts as missing, so the default is returned in its place.
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    @Override
    public String toString() {
        return defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof I18nString)) return false;
        I18nString that = (I18nString) o;
        // String.valueOf lets a null default be compared and hashed without throwing.
        return String.valueOf(defaultValue).equals(String.valueOf(that.defaultValue)) && values.equals(that.values);
    }

    @Override
    public int hashCode() {
        return String.valueOf(defaultValue).hashCode() * 31 + values.hashCode();
    }

    public static class Builder {
        public final String defaultValue;
        public final Map<String, String> values = new HashMap<>();

        public Builder(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder put(String language, String value) {
            // A null value is skipped, so the map never holds null values.
            if (value != null) values.put(language, value);
            return this;
        }

        public I18nString build() {
            return new I18nString(this);
        }
    }
}
