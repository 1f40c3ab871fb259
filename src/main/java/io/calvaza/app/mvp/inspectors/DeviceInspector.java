/*
 * Reports the device's current orientation and its type as app-defined values.
 */
package io.calvaza.app.mvp.inspectors;

import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.bean.system.DeviceType;

public interface DeviceInspector {
    DeviceOrientation getOrientation();

    DeviceType getType();
}
