/*
 * Vibrates the device once for a given number of milliseconds through the system vibrator service.
 */
package io.calvaza.android.rulesengine.android.device;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;

import io.calvaza.android.rulesengine.device.Vibrator;

public class AndroidVibrator implements Vibrator {

	private final android.os.Vibrator vibrator;

	public AndroidVibrator(Context context) {
		vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	public void vibrate(long milliseconds) {
		// Does nothing when the service is absent or the device has no vibrator.
		if (vibrator != null && vibrator.hasVibrator()) {
			// API 26 and later take a VibrationEffect; older releases take the duration directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
			} else {
				vibrator.vibrate(milliseconds);
			}
		}
	}
}
