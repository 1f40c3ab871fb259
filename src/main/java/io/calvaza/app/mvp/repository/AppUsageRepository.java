/*
 * Tracks whether the app has run before, to be read and then flagged.
 */
package io.calvaza.app.mvp.repository;

/**
 * Remembers whether the app has been launched before.
 */
public interface AppUsageRepository {

    boolean isFirstLaunch();

    void flagAsLaunched();
}
