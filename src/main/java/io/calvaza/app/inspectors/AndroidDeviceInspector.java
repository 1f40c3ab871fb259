/*
 * Answers orientation and screen-size questions from the current Configuration of the given
 * Resources, read on every call rather than cached.
 */
package io.calvaza.app.inspectors;

import android.content.res.Configuration;
import android.content.res.Resources;

import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.bean.system.DeviceType;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

public class AndroidDeviceInspector implements DeviceInspector {

    private final Resources resources;

    public AndroidDeviceInspector(Resources resources) {
        this.resources = resources;
    }

    @Override
    public DeviceOrientation getOrientation() {
        int orientation = resources.getConfiguration().orientation;
        final DeviceOrientation deviceOrientation;
        // Only ORIENTATION_LANDSCAPE gives LANDSCAPE; portrait, square and undefined orientations
        // all fall back to PORTRAIT.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            deviceOrientation = DeviceOrientation.PORTRAIT;
        } else {
            deviceOrientation = DeviceOrientation.LANDSCAPE;
        }
        return deviceOrientation;
    }

    @Override
    public DeviceType getType() {
        final DeviceType deviceType;
        // The mask keeps only the size bits, and Android orders them small < normal < large <
        // xlarge, so the >= tests pick the largest band reached: for example LARGE gives TABLET,
        // while NORMAL or UNDEFINED gives PHONE.
        int screenType = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenType >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            deviceType = DeviceType.LARGE_TABLET;
        } else if (screenType >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            deviceType = DeviceType.TABLET;
        } else {
            deviceType = DeviceType.PHONE;
        }
        return deviceType;
    }
}
