/*
 * Parses with the platform HTML parser in legacy mode, which separates block elements with blank
 * lines. It then trims the whitespace this leaves at the ends.
 */
package io.calvaza.app.converters;

import android.text.Html;

import io.calvaza.android.common.Converter;

/**
 * The text of an HTML fragment, without markup; null stays null.
 */
public class AndroidHtmlToRawTextConverter implements Converter<String, String> {

    @Override
    public String convert(String html) {
        return html == null ? null : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
