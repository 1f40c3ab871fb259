// Stand-in for the Matomo Android SDK's org.matomo.sdk.QueryParams, which no registry here serves.
package org.matomo.sdk;

/** The tracking parameters the app sets, with their Matomo query keys. */
public enum QueryParams {
    /**
     * Only a few of the SDK's many parameters are defined here.
     */
    SESSION_START("new_visit"),
    URL_PATH("url"),
    SCREEN_TITLE("action_name"),
    EVENT_CATEGORY("e_c"),
    EVENT_ACTION("e_a"),
    EVENT_NAME("e_n"),
    EVENT_VALUE("e_v"),
    CONTENT_NAME("c_n"),
    CONTENT_PIECE("c_p"),
    CONTENT_INTERACTION("c_i"),
    LANGUAGE("lang");

    private final String key;

    QueryParams(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
