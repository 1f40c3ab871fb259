package io.calvaza.android.kiosk.activities;

import android.app.Activity;

/**
 * The kiosk splash screen; KioskActivityLifecycleCallback gives it its content
 */
public class DefaultKioskActivity extends Activity {
}
