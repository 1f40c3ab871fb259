/*
 * Maps a screen name string to an Intent that carries the matching launch action. Three known
 * names each get their own action, and any other input yields null, so callers must check the
 * result.
 */
package io.calvaza.app.js;

import android.content.Intent;

import io.calvaza.android.common.Converter;

public class MBADijonScreenNameToIntentConverter implements Converter<String, Intent> {

    public static final String ACTION_LAUNCH_AGENDA_EVENTS_LIST = "com.calvaza.mbadijon.ACTION_LAUNCH_AGENDA_EVENTS_LIST";

    public static final String ACTION_LAUNCH_AUDIO_DESCRIPTION_SCREEN = "com.calvaza.mbadijon.ACTION_LAUNCH_AUDIO_DESCRIPTION_SCREEN";


    private static final String IMAGE_MATCH_LAUNCH = "ImageMatchSearch";
    private static final String kEVENT_LIST = "EventList";
    private static final String AUDIO_DESCRIPTION_SCREEN = "PoiDetailAudiodescription";

    @Override
    public Intent convert(String input) {
        final Intent intent;
        // Calling equals on the constant means a null input does not throw; it falls through every
        // branch and returns null.
        if (kEVENT_LIST.equals(input)) {
            intent = new Intent(ACTION_LAUNCH_AGENDA_EVENTS_LIST);
        } else if (AUDIO_DESCRIPTION_SCREEN.equals(input)) {
            intent = new Intent(ACTION_LAUNCH_AUDIO_DESCRIPTION_SCREEN);
        } else if (IMAGE_MATCH_LAUNCH.equals(input)) {
            intent = new Intent("io.calvaza.android.rulesengine.intent.action.ACTION_LAUNCH_POI_IMAGE_MATCH_SEARCH");
        } else {
            intent = null;
        }
        return intent;
    }
}
