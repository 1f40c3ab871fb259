/*
 * Maps the action names used by script rules to enum constants. actionFor scans the constants in
 * declaration order and returns the one whose string matches exactly, case included, or UNKNOWN
 * when none does.
 */
package io.calvaza.android.rulesengine.engine.constants;

public enum ActionName
{
    /**
     * Because its string is empty, actionFor("") resolves to UNKNOWN through a real match rather
     * than through the fallback.
     */
    UNKNOWN(""),
    NOTIFY("notify"),
    END_NOTIFY("endNotify"),
    NEW_EVENT("newEvent"),
    SHOW_POI("showPoi"),
    PLAY_AUDIO("playAudio"),
    CHANGE_AUDIO("changeAudio"),
    STOP_AUDIO("stopAudio"),
    STOP_AUDIO_ALL("stopAudioAll"),
    PLAY_GAME("playGame"),
    STOP_GAME("stopGame"),
    /**
     * The script string is refreshScore, which differs from the wording of the constant's own
     * name.
     */
    REFRESH_CONTEXT_SCORE("refreshScore"),
    REFRESH_CONTEXT_CONTENT("refreshContextContent"),
    MAP_ADD_LAYER("mapAddLayer"),
    MAP_REMOVE_LAYER("mapRemoveLayer"),
    MAP_CHANGE_BOUNDS("mapChangeBounds"),
    SEND_MAIL_TO_USER("sendmailToUser"),
    STOP_GEN_EVENTS("stopGenEvents"),
    RESTART_GEN_EVENTS("restartGenEvents"),
    VIBRATE("vibrate"),
    START_VIBRATE("startVibrate"),
    STOP_VIBRATE("stopVibrate"),
    LOAD_SCREEN("loadScreen"),
    REPLACE_CURRENT_SCREEN("replaceCurrentScreen"),
    PLAY_VIDEO("playVideo"),
    LOAD_TOUR("loadTour"),
    LOAD_GEOLOCATIONS("loadGeolocations"),
    LOAD_BEACONS("loadBeacons"),
    LOAD_TOURSET("loadTourset"),
    LAUNCH_BROWSER("launchBrowser"),
    START_GPS("startGps"),
    MAP_ADD_ROUTE("mapAddRoute"),
    MAP_REMOVE_ROUTE("mapRemoveRoute"),
    LAUNCH_NOTIFICATION("launchNotification"),
    START_BEACON_DETECTION("startBeaconDetection"),
    PLAY_SOUND("playSound");

    private final String name;

    ActionName(String name)
    {
        this.name = name;
    }

    public static ActionName actionFor(String name)
    {
        for (ActionName actionName : ActionName.values())
        {
            // equals is called on the constant's string, so a null argument matches nothing and
            // yields UNKNOWN instead of throwing.
            if (actionName.name.equals(name))
                return actionName;
        }

        return UNKNOWN;
    }

    public String getName()
    {
        return name;
    }
}
