/*
 * Wraps another scroll listener and passes scroll events on only while the device is in one chosen
 * orientation. The orientation is checked on every event, so rotating the device switches
 * forwarding on or off without registering the listener again. The static factory supplies the
 * injected device inspector; the public constructor lets a caller pass its own.
 */
package io.calvaza.app.views.listeners.scroll;

import android.view.ViewTreeObserver.OnScrollChangedListener;

import io.calvaza.app.injectors.system.DeviceInspectorInjector;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

public class OrientationConditioningOnScrollChangedListener implements OnScrollChangedListener {

    private final DeviceInspector deviceInspector;
    private final DeviceOrientation enabledOrientation;
    private final OnScrollChangedListener listener;

    public OrientationConditioningOnScrollChangedListener(DeviceInspector deviceInspector, DeviceOrientation enabledOrientation, OnScrollChangedListener listener) {
        this.deviceInspector = deviceInspector;
        this.enabledOrientation = enabledOrientation;
        this.listener = listener;
    }

    /**
     * Uses the injected device inspector, so callers only choose the orientation and the wrapped
     * listener.
     */
    public static OnScrollChangedListener orientationConditioningScrollListener(DeviceOrientation enabledOrientation, OnScrollChangedListener listener) {
        return new OrientationConditioningOnScrollChangedListener(DeviceInspectorInjector.deviceInspector(), enabledOrientation, listener);
    }

    @Override
    public void onScrollChanged() {
        // Compared with ==, so the inspector must return the same instance as enabledOrientation
        // for events to pass.
        if (deviceInspector.getOrientation() == enabledOrientation) {
            listener.onScrollChanged();
        }
    }
}
