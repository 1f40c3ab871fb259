/*
 * Reacts to the engine start and load callbacks with empty bodies, so neither event has any
 * effect.
 */
package io.calvaza.android.rulesengine.engine;

public class LoggingCalvazaEngineListener implements CalvazaEngineListener
{
    @Override
    public void onEngineStarted()
    {
    }

    @Override
    public void onEngineLoaded()
    {
    }
}
