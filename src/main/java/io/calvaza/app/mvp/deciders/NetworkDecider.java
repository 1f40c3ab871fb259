/*
 * A one-method contract that callers ask before relying on network access.
 */
package io.calvaza.app.mvp.deciders;

/**
 * Tells whether the network can be used.
 */
public interface NetworkDecider {

    boolean hasNetwork();
}
