/*
 * Declares a single clear() method for types that can be cleared.
 */
package es.zaltaren.sdk.internal;

public interface Clearable {
    void clear();
}
