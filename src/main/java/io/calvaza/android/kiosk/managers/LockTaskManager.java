/*
 * Contract for entering and leaving lock task mode on an activity and clearing tracked state;
 * NO_OP does nothing for any call.
 */
package io.calvaza.android.kiosk.managers;

import android.app.Activity;

public interface LockTaskManager {

    public void clear();

    public void start(Activity activity);

    public void stop(Activity activity);

    public static final LockTaskManager NO_OP = new LockTaskManager() {

        @Override
        public void clear() {
        }

        @Override
        public void start(Activity activity) {
        }

        @Override
        public void stop(Activity activity) {
        }
    };

}
