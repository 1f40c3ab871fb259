/*
 * Chooses the status bar manager by OS level: a new LollipopStatusBarManager on Lollipop or later,
 * otherwise the NO_OP constant.
 */
package io.calvaza.app.injectors.system;

import io.calvaza.app.android.status.LollipopStatusBarManager;
import io.calvaza.app.android.status.StatusBarManager;
import io.calvaza.app.utils.OsUtils;

public class StatusBarManagerInjector {

    public static StatusBarManager statusBarManager() {
        if (OsUtils.isLollipopOrAbove()) {
            return new LollipopStatusBarManager();
        } else {
            return StatusBarManager.NO_OP;
        }
    }

}
