package es.zaltaren.sdk.internal;

/**
 * Marks a request whose response only refreshes the caches: nobody waits for its result.
 */
public final class IgnoredResponse {
}
