/*
 * Contract for a rules engine that loads scripts, starts, takes events and evaluates expressions
 * to strings, integers or booleans.
 */
package io.calvaza.android.rulesengine;

import io.calvaza.android.rulesengine.engine.managers.events.Event;

public interface RulesEngine {

	public void start();

	public void send(Event event);

	public void load(String... rawJavaScriptPaths);

	public String executeString(String correlationId);

	public int executeInt(String correlationId);

	public boolean executeBool(String correlationId);

}
