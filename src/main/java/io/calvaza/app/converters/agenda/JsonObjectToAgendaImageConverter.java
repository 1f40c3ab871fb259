/*
 * Maps an image JSON object with src, alt and title keys to an AgendaImage.
 */
package io.calvaza.app.converters.agenda;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.agenda.AgendaImage;

import org.json.JSONObject;

public final class JsonObjectToAgendaImageConverter implements Converter<JSONObject, AgendaImage> {

    private static final String kSRC = "src";

    private static final String kALT = "alt";

    private static final String kTITLE = "title";

    @Override
    public AgendaImage convert(JSONObject data) {
        // A missing image gives null rather than an empty AgendaImage, so callers must handle
        // null.
        if (data == null) {
            return null;
        }

        // Any missing key becomes an empty string.
        return AgendaImage.Builder.agendaImage().withSource(data.optString(kSRC, ""))
                .withAlternate(data.optString(kALT))
                .withTitle(data.optString(kTITLE))
                .build();
    }
}
