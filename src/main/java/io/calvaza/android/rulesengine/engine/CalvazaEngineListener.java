package io.calvaza.android.rulesengine.engine;

/**
 * Told when CalvazaEngine has loaded its scripts and when it has started them.
 */
public interface CalvazaEngineListener
{
    void onEngineStarted();

    void onEngineLoaded();
}
