/*
 * Receives JavaScript exceptions from the JSContext it is installed on and writes each one, with
 * its stack trace, to the Android error log under the CalvazaEngine tag.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import android.util.Log;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSException;

class LoggingExceptionHandler implements JSContext.IJSExceptionHandler {
	private static final String TAG = "CalvazaEngine";

	public LoggingExceptionHandler() {}

	@Override
    public void handle(JSException exception) {
    	Log.e(TAG, "js exception handled.", exception);
    }
}
