// Stand-in for the Matomo Android SDK's org.matomo.sdk.extra.TrackHelper, which no registry here serves.
package org.matomo.sdk.extra;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

/** Builds tracking requests (screens, events, downloads) on a base request. */
public class TrackHelper {
    private final TrackMe baseTrackMe;

    private TrackHelper(TrackMe baseTrackMe) {
        this.baseTrackMe = baseTrackMe == null ? new TrackMe() : baseTrackMe;
    }

    public static TrackHelper track() {
        return new TrackHelper(new TrackMe());
    }

    public static TrackHelper track(TrackMe base) {
        return new TrackHelper(base);
    }

    public TrackMe getBaseTrackMe() {
        return baseTrackMe;
    }

    public Screen screen(String path) {
        return new Screen(this, path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(this, category, action);
    }

    /** Records the installation of this app version once per tracker preferences. */
    public void download(Tracker tracker, String packageName, int versionCode) {
        String key = "downloaded:" + packageName + ":" + versionCode;
        if (!tracker.getPreferences().getBoolean(key, false)) {
            tracker.getPreferences().edit().putBoolean(key, true).apply();
            tracker.track(new TrackMe(baseTrackMe).set(QueryParams.URL_PATH, "/application/downloaded/" + packageName));
        }
    }

    public static class Screen {
        private final TrackHelper helper;
        private final String path;
        private String title;

        Screen(TrackHelper helper, String path) {
            this.helper = helper;
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public TrackMe build() {
            return new TrackMe(helper.baseTrackMe).set(QueryParams.URL_PATH, path).set(QueryParams.SCREEN_TITLE, title);
        }

        public void with(Tracker tracker) {
            tracker.track(build());
        }
    }

    public static class EventBuilder {
        private final TrackHelper helper;
        private final String category;
        private final String action;
        private String path;
        private String name;
        private Float value;

        EventBuilder(TrackHelper helper, String category, String action) {
            this.helper = helper;
            this.category = category;
            this.action = action;
        }

        public EventBuilder path(String path) {
            this.path = path;
            return this;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public EventBuilder value(Float value) {
            this.value = value;
            return this;
        }

        public TrackMe build() {
            return new TrackMe(helper.baseTrackMe)
                    .set(QueryParams.URL_PATH, path)
                    .set(QueryParams.EVENT_CATEGORY, category)
                    .set(QueryParams.EVENT_ACTION, action)
                    .set(QueryParams.EVENT_NAME, name)
                    .set(QueryParams.EVENT_VALUE, value == null ? null : Float.toString(value));
        }

        public void with(Tracker tracker) {
            tracker.track(build());
        }
    }
}
