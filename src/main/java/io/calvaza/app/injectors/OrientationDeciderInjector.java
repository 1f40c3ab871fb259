/*
 * Each call builds a new decider from the UI settings retriever and the device inspector. Nothing
 * is cached, so the two are fetched again each time.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.injectors.system.DeviceInspectorInjector;
import io.calvaza.app.mvp.deciders.OrientationDecider;
import io.calvaza.app.providers.ui.UiOrientationDecider;

public class OrientationDeciderInjector {

    public static OrientationDecider orientationDecider() {
        return new UiOrientationDecider(CalvazaUi.calvazaUiRetriever(), DeviceInspectorInjector.deviceInspector());
    }
}
