/*
 * Provides the device inspector as an AndroidDeviceInspector over the application resources,
 * created anew on each call.
 */
package io.calvaza.app.injectors.system;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.inspectors.AndroidDeviceInspector;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

public class DeviceInspectorInjector {

    public static DeviceInspector deviceInspector() {
        return new AndroidDeviceInspector(ApplicationInjector.resources());
    }

}
