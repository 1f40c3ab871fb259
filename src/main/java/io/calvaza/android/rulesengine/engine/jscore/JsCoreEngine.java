/*
 * Runs JavaScript in one LiquidCore JSContext and sends every evaluation and function binding as a
 * task to the supplied ExecutorService. The calls bindFunction, evaluate and evaluateFilePath
 * queue their work and return at once. The typed evaluators submit a task and block the caller for
 * up to three seconds for its result. Whether a queued script has run before a later query depends
 * on the order in which the executor runs tasks.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.JsFunction;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSValue;

public class JsCoreEngine implements JsEngine {
	private final Converter<String, String> pathToContentTextConverter;
	private final ExecutorService executorService;

	private final JSContext jsContext;

	public JsCoreEngine(ExecutorService executorService, Converter<String, String> pathToContentTextConverter) {
		this.executorService = executorService;
		this.pathToContentTextConverter = pathToContentTextConverter;

		jsContext = new JSContext();

		// Routes exceptions thrown by scripts in this context to LoggingExceptionHandler, which
		// logs them.
		jsContext.setExceptionHandler(new LoggingExceptionHandler());
	}

	@Override
	public void bindFunction(final String name, final JsFunction<String, String> function) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// the JS side calls the Java method named "function" below
				jsContext.property(name, new JSFunction(jsContext, "function") {

					// Renaming this method without also changing the string passed to JSFunction
					// breaks the binding; the argument and result pass straight through the Java
					// JsFunction.
					@SuppressWarnings("unused")
					public String function(String argument) {
						return function.apply(argument);
					}
				});
			}
		});
	}

	@Override
	public void evaluate(final String javascript) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				jsContext.evaluateScript(javascript);
			}
		});
	}

	@Override
	public boolean evaluateBoolean(final String javascript) {
		try {
			// A timeout, an interruption or a failure inside the task becomes a RuntimeException
			// naming the script; the submitted task is not cancelled, so it may still run later.
			return executorService.submit(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return jsContext.evaluateScript(javascript).toBoolean();
				}
			}).get(3, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			throw new RuntimeException("unable to evaluate boolean for: " + javascript, e);
		}
	}

	@Override
	public void evaluateFilePath(String filePath) {
		// The file is converted to script text on the calling thread and then queued like
		// evaluate, so this method returns before the script has run.
		evaluate(pathToContentTextConverter.convert(filePath));
	}

	@Override
	public int evaluateInt(final String javascript) {
		try {
			return executorService.submit(new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					// intValue() truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
					return jsContext.evaluateScript(javascript).toNumber().intValue();
				}
			}).get(3, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			throw new RuntimeException("unable to evaluate integer for: " + javascript, e);
		}
	}

	@Override
	public String evaluateString(final String javascript) {
		try {
			return executorService.submit(new Callable<String>() {
				@Override
				public String call() throws Exception {
					JSValue jsValue = jsContext.evaluateScript(javascript);
					// Only JavaScript null maps to Java null; any other value is converted with
					// toString.
					if (jsValue.isNull())
						return null;
					else
						return jsValue.toString();
				}
			}).get(3, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			throw new RuntimeException("unable to evaluate string for: " + javascript, e);
		}
	}

}
