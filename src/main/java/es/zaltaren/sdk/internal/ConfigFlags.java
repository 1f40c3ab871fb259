/*
 * Holds one mutable enabled flag, false until set. Companion has no members.
 */
package es.zaltaren.sdk.internal;

public final class ConfigFlags {
    public static final Companion instance = new Companion();
    public boolean enabled;

    public static final class Companion {}
}
