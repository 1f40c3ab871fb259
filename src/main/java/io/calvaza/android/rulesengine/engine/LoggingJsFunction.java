/*
 * Writes each string passed from script to the Android log under a fixed tag, at the priority
 * chosen at construction, and returns an empty string to the caller.
 */
package io.calvaza.android.rulesengine.engine;

import android.util.Log;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.JsFunction;

public class LoggingJsFunction implements JsFunction<String, String>
{
    private final static String TAG = "JavascriptLog";

    private final int priority;

    public LoggingJsFunction(int priority)
    {
        this.priority = priority;
    }

    @Override
    public String apply(String param)
    {
        // Empty or null input is logged as a placeholder, so the log line is never blank.
        Log.println(this.priority, TAG, StringUtils.isEmptyOrNull(param) ? "<no message>" : param);
        return "";
    }
}
