/*
 * Picks the screen orientation the app requests from text entries looked up through the UI
 * retriever. Tablets and large tablets first read a tablet-specific entry; other devices, and
 * tablets whose entry comes back null, use the general entry. The chosen text is then mapped to an
 * OrientationRequest.
 */
package io.calvaza.app.providers.ui;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.app.mvp.bean.system.DeviceType;
import io.calvaza.app.mvp.bean.system.OrientationRequest;
import io.calvaza.app.mvp.deciders.OrientationDecider;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

public class UiOrientationDecider implements OrientationDecider {

    private final CalvazaUiRetriever uiRetriever;

    private final DeviceInspector deviceInspector;

    public UiOrientationDecider(final CalvazaUiRetriever uiRetriever,
                                final DeviceInspector deviceInspector) {
        this.uiRetriever = uiRetriever;
        this.deviceInspector = deviceInspector;
    }

    private String deviceSpecificOrientation() {
        if (DeviceType.TABLET.equals(deviceInspector.getType()) ||
                DeviceType.LARGE_TABLET.equals(deviceInspector.getType())) {
            return uiRetriever.getText("template.app.common.tablet.orientation");
        }

        // Null here means no tablet override, so firstNonNull falls through to the general entry.
        return null;
    }

    @Override
    public OrientationRequest getRequestedOrientation() {
        String orientation = StringUtils.firstNonNull(deviceSpecificOrientation(),
                uiRetriever.getText("template.app.common.orientation"));

        // Matching ignores case, so "Landscape" gives LANDSCAPE; any other text, including
        // "portrait", an unknown value or null, ends at PORTRAIT.
        if ("sensor".equalsIgnoreCase(orientation)) {
            return OrientationRequest.SENSOR;
        } else if ("landscape".equalsIgnoreCase(orientation)) {
            return OrientationRequest.LANDSCAPE;
        }

        return OrientationRequest.PORTRAIT;
    }
}
