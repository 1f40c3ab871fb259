/*
 * A callback pair with no state of its own; implementers react to each transition.
 */
package io.calvaza.app.system.application;

/**
 * Told when the app goes to the background and comes back.
 */
public interface ApplicationListener {

    void onApplicationBackground();

    void onApplicationForeground();
}
