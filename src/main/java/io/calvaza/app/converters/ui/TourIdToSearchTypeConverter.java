/*
 * Maps a tour id to the app's search type by asking the tour configuration for that tour's main
 * search type and translating its constants.
 */
package io.calvaza.app.converters.ui;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.app.constants.SearchType;

public class TourIdToSearchTypeConverter implements Converter<String, SearchType> {

    private final JsTourConfiguration jsTourConfiguration;

    public TourIdToSearchTypeConverter(JsTourConfiguration jsTourConfiguration) {
        this.jsTourConfiguration = jsTourConfiguration;
    }
    @Override
    public SearchType convert(String value) {
        // Any value other than these three becomes NONE. A null result from mainSearchType throws
        // NullPointerException at this switch.
        switch(jsTourConfiguration.mainSearchType(value)) {
            case TEXT:
                return SearchType.TEXT;
            case KEYBOARD:
                return SearchType.KEYBOARD;
            case QR_CODE:
                return SearchType.QRCODE;
            default:
                return SearchType.NONE;
        }
    }
}
