/*
 * Maps an intent action string to the activity class that handles it, using one switch over exact
 * strings. Some actions share a screen: the POI and bookmark variants of the map, the list and the
 * detail each open the same activity. An action with no match gives null, which callers must check
 * for. A null action throws NullPointerException, because a switch on a String dereferences it.
 */
package io.calvaza.app.converters;

import android.app.Activity;

import io.calvaza.android.common.Converter;
import io.calvaza.app.activities.AgendaEventsListActivity;
import io.calvaza.app.activities.BrowserActivity;
import io.calvaza.app.activities.ChooseLanguageActivity;
import io.calvaza.app.activities.ImageMatchActivity;
import io.calvaza.app.activities.LoginActivity;
import io.calvaza.app.activities.MediaActivity;
import io.calvaza.app.activities.PoiAudioDescriptionDetailActivity;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.PoiListActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.activities.ReaderActivity;
import io.calvaza.app.activities.TilesetActivity;
import io.calvaza.app.activities.TourDetailActivity;
import io.calvaza.app.activities.TourListActivity;
import io.calvaza.app.activities.search.PoiKeyboardSearchActivity;
import io.calvaza.app.activities.search.PoiQrCodeSearchActivity;
import io.calvaza.app.activities.search.PoiTextSearchActivity;
import io.calvaza.app.activities.share.ShareAppActivity;
import io.calvaza.app.activities.share.SharePoiActivity;

/**
 * Converts an action to the associated activity
 */
public class ActionToActivityClassConverter implements Converter<String, Class<? extends Activity>> {
    /**
     * Constructor
     */
    public ActionToActivityClassConverter(){
    }

    @Override
    public Class<? extends Activity> convert(final String action) {
        // Stays null unless a case matches; the default branch leaves it unchanged.
        Class<? extends Activity> result = null;
        // Matching is exact and case-sensitive: each case must equal the sender's action string
        // verbatim, prefix included.
        switch (action) {
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_READER":
                result = ReaderActivity.class;
                break;
            // Falls through, so the bookmark map action opens the same map screen as the POI map
            // action.
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP":
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_MAP":
                result = PoiMapActivity.class;
                break;
            // Falls through, so bookmark and POI lists share one list screen.
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST":
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST":
                result = PoiListActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST":
                result = TourListActivity.class;
                break;
            // Falls through, so bookmark and POI details share one detail screen.
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_DETAIL":
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL":
                result = PoiDetailActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL":
                result = TourDetailActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_QRCODE_SEARCH":
                result = PoiQrCodeSearchActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_KEYBOARD_SEARCH":
                result = PoiKeyboardSearchActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_TEXT_SEARCH":
                result = PoiTextSearchActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET":
                result = TilesetActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER":
                result = BrowserActivity.class;
                break;
            // The visitor's collections need a signed-in visitor: the screen is the sign-in.
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST":
                result = LoginActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE":
                result = ChooseLanguageActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA":
                result = MediaActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_APP":
                result = ShareAppActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_SHARE_POI":
                result = SharePoiActivity.class;
                break;
            // This action string is matched exactly as written, including the "ACTION_" in its
            // name.
            case "io.calvaza.android.rulesengine.intent.action.ACTION_LAUNCH_POI_IMAGE_MATCH_SEARCH":
                result = ImageMatchActivity.class;
                break;
            // These last two actions use their own prefix rather than the rules-engine one, and
            // they match only as full strings.
            case "com.calvaza.mbadijon.ACTION_LAUNCH_AUDIO_DESCRIPTION_SCREEN":
                result= PoiAudioDescriptionDetailActivity.class;
                break;
            case "com.calvaza.mbadijon.ACTION_LAUNCH_AGENDA_EVENTS_LIST":
                result= AgendaEventsListActivity.class;
                break;
            default:
                // Let result be null if no correspondence found
        }
        return result;
    }
}
