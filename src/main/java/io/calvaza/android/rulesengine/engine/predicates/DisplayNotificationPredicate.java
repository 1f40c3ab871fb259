/*
 * Decides for each notification whether it may be shown. Notifications with no type are always
 * rejected and ALERT notifications always pass. Every other type passes only if no tour is loaded,
 * or if the loaded tour's configuration does not limit default notifications to the map and list
 * screens, or if the current screen is POI_MAP or POI_LIST; the screen and tour id are read from
 * the context repository on every call.
 */
package io.calvaza.android.rulesengine.engine.predicates;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.engine.constants.ScreenName;
import io.calvaza.android.rulesengine.engine.model.JsNotification;

/**
 * Filters out any notifications which should not be displayed based on the type of notification, and the currently displayed screen.
 */
public class DisplayNotificationPredicate implements Predicate<JsNotification> {
    private final JsTourConfiguration jsTourConfiguration;
    private final JsContextRepository jsContextRepository;

    public DisplayNotificationPredicate(JsTourConfiguration jsTourConfiguration, JsContextRepository jsContextRepository) {
        this.jsTourConfiguration = jsTourConfiguration;
        this.jsContextRepository = jsContextRepository;
    }

    private boolean shouldDisplayDefaultNotification() {
        // The screen is resolved before the tour check, so the repository is read for it even when
        // the result ends up unused.
        ScreenName currentDisplayedScreen = ScreenName.screenNameFor(jsContextRepository.getCurrentDisplayedScreen());
        String loadedTourId = jsContextRepository.getLoadedTourId();
        if (loadedTourId == null) {
            return true;
        }
        if (!jsTourConfiguration.displayDefaultNotificationsOnMapAndListScreensOnly(loadedTourId)) {
            return true;
        }
        return currentDisplayedScreen == ScreenName.POI_MAP || currentDisplayedScreen == ScreenName.POI_LIST;
    }

    @Override
    public boolean apply(JsNotification arg) {
        // This must come before the switch, because switching on a null enum value throws
        // NullPointerException.
        if (arg.getType() == null) {
            return false;
        }
        switch (arg.getType()) {
            case ALERT: return true;
            default: return shouldDisplayDefaultNotification();
        }
    }
}
