/*
 * Maps option names to string values in a concurrent map, so any thread may set and read them.
 */
package es.zaltaren.sdk.internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's debug options, set with {@code ZaltarenSdk.setDebugOption}.
 */
public final class InternalOptions {
    public final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();
}
