package io.calvaza.android.rulesengine;

/**
 * Thin wrapper over a JavaScript runtime, used by CalvazaEngine to run scripts and expose Java
 * callbacks.
 */
public interface JsEngine {

	public void evaluate(String code);

	public void evaluateFilePath(String filePath);

	public String evaluateString(String code);

	public int evaluateInt(String code);

	public boolean evaluateBoolean(String code);

	/**
	 * Registers a Java callback under a global name that scripts can call with a string and get a
	 * string back.
	 */
	public void bindFunction(String name, JsFunction<String, String> function);
}
