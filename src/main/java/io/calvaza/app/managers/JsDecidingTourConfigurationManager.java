/*
 * Answers tour configuration questions by delegating directly to the JS tour configuration, here
 * whether a tour hides its POI navigation footer.
 */
package io.calvaza.app.managers;

import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.app.mvp.managers.TourConfigurationManager;

public class JsDecidingTourConfigurationManager implements TourConfigurationManager {

    private final JsTourConfiguration jsTourConfiguration;

    public JsDecidingTourConfigurationManager(JsTourConfiguration jsTourConfiguration) {
        this.jsTourConfiguration = jsTourConfiguration;
    }

    @Override
    public boolean hidePoiNavigationFooter(String tourId) {
        return jsTourConfiguration.hidePoiNavigationFooter(tourId);
    }
}
