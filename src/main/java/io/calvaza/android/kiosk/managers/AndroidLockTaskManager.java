/*
 * Wraps Activity lock task mode with an isLocked flag so start and stop each act only on a change
 * of state; repeated start calls reach startLockTask once.
 */
package io.calvaza.android.kiosk.managers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AndroidLockTaskManager implements LockTaskManager {

    private boolean isLocked;

    @Override
    public void clear() {
        // Resets the flag without calling stopLockTask, so the next start calls startLockTask
        // again.
        isLocked = false;
    }

    @Override
    public void start(Activity activity) {
        if (!isLocked) {
            activity.startLockTask();
            isLocked = true;
        }
    }

    @Override
    public void stop(Activity activity) {
        if (isLocked) {
            activity.stopLockTask();
            isLocked = false;
        }
    }
}
