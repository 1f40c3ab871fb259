/*
 * Declares storage for state shared with the script side: whether beacon detection and GPS are
 * running, the displayed screen and the loaded tour id.
 */
package io.calvaza.android.rulesengine;

/**
 * Repository storing the JavaScript context.
 */
public interface JsContextRepository {

	public boolean isBeaconDetectionStarted();

	public void isBeaconDetectionStarted(boolean started);

	public boolean isGpsStarted();

	public void isGpsStarted(boolean started);

	public String getCurrentDisplayedScreen();

	public void setCurrentDisplayedScreen(String screen);

	public String getLoadedTourId();

	public void setLoadedTourId(String tourId);
}
