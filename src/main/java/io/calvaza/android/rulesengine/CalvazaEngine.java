/*
 * Drives a JavaScript rules engine through a JsEngine. load binds Java callbacks as script
 * functions, evaluates the constructor's paths and then its own, starts a repeating tick and
 * notifies the listener. start runs APP_START, and send feeds converted events in as code. start,
 * send and the execute methods only evaluate code, so any script function they call must come from
 * files that load evaluated.
 */
package io.calvaza.android.rulesengine;

import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Timer;
import io.calvaza.android.rulesengine.engine.LoggingJsFunction;
import io.calvaza.android.rulesengine.engine.CalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.managers.events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalvazaEngine implements RulesEngine {

	public static final String TAG = CalvazaEngine.class.getSimpleName();

	public static final String ENGINE_CONSTANTS_PATH = "wzconstants.js";
	public static final String ENGINE_FUNC_PATH = "wzfunc.js";
	public static final String ENGINE_CONTEXT_PATH = "wzcontext.js";
	public static final String ENGINE_BRIDGE_PATH = "wzbridge.js";
	public static final String ENGINE_EVENTS_PATH = "wzevent.js";
	public static final String SCENARIO_PATH = "scenario.js";

	private final JsEngine jsEngine;
	private final Converter<Event, String> eventToJavascriptConverter;
	private final CalvazaEngineListener listener;
	private final JsFunction<String, String> actionManager;
	private final Timer timer;
	private final List<String> jsFiles;

	public CalvazaEngine(JsEngine jsEngine, CalvazaEngineListener listener, JsFunction<String, String> actionManager, Timer timer,
			Converter<Event, String> eventToJavascriptConverter, String... jsFilePaths) {
		this.jsEngine = jsEngine;
		this.listener = listener;
		this.actionManager = actionManager;
		this.timer = timer;
		this.eventToJavascriptConverter = eventToJavascriptConverter;
		this.jsFiles = Arrays.asList(jsFilePaths);
	}

	/**
	 * The argument is evaluated as script code, as in executeInt and executeString.
	 */
	@Override
	public boolean executeBool(String correlationId) {
		return jsEngine.evaluateBoolean(correlationId);
	}

	@Override
	public int executeInt(String correlationId) {
		return jsEngine.evaluateInt(correlationId);
	}

	@Override
	public String executeString(String correlationId) {
		return jsEngine.evaluateString(correlationId);
	}

	@Override
	public void load(String... rawJavaScriptPaths) {

		// Bound before any file is evaluated so that script code run at load time can already call
		// these functions.
		jsEngine.bindFunction("callNative", actionManager);
		jsEngine.bindFunction("log", new LoggingJsFunction(Log.VERBOSE));
		jsEngine.bindFunction("log_d", new LoggingJsFunction(Log.DEBUG));
		jsEngine.bindFunction("log_i", new LoggingJsFunction(Log.INFO));
		jsEngine.bindFunction("log_i_clear", new LoggingJsFunction(Log.INFO));

		// Copied into a new ArrayList because the list from Arrays.asList has a fixed size and
		// would reject addAll.
		List<String> jsFilesToLoad = new ArrayList<String>(jsFiles);
		// A null array is skipped. With constructor file x.js and arguments a.js and b.js, the
		// order is x.js, a.js, b.js.
		if (rawJavaScriptPaths != null) {
			jsFilesToLoad.addAll(Arrays.asList(rawJavaScriptPaths));
		}

		for (String path : jsFilesToLoad) {
			jsEngine.evaluateFilePath(path);
		}

		// The counter is incremented before each call, so the script sees 1, then 2, then 3. Each
		// call to load schedules another such task with its own counter.
		timer.scheduleAtFixedRate(new Runnable() {
			int executionCount = 0;

			@Override
			public void run() {
				jsEngine.evaluate("execAtEachSeconds(" + (++executionCount) + ");");
			}
		}, 0L, 1000L);

		listener.onEngineLoaded();
	}

	@Override
	public void send(Event applicationEvent) {
		String rawJavascriptEvent = eventToJavascriptConverter.convert(applicationEvent);

		// A null conversion leaves the script untouched.
		if (rawJavascriptEvent != null) {
			jsEngine.evaluate(rawJavascriptEvent);
		}
	}

	@Override
	public void start() {
		jsEngine.evaluate("APP_START();");
		listener.onEngineStarted();
	}
}
