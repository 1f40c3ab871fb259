package io.calvaza.android.rulesengine.device;

public interface Vibrator {

	void vibrate(long milliseconds);
}
