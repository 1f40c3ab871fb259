/*
 * Base type for listeners that take updates from ExternalArStore.
 */
package es.zaltaren.sdk.internal;

public abstract class AbstractDataListener implements ExternalArStore.ArUpdateListener {
}
