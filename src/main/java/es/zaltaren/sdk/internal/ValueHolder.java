/*
 * Holds remote configuration values and a header key. getValues throws if values has not been
 * assigned yet.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ValueHolder {

    public List<RemoteConfigValue> values;
    public RemoteConfigurationKey header;

    public final List<RemoteConfigValue> getValues() {
        List<RemoteConfigValue> values = this.values;
        if (values == null) {
            // A null list raises Kotlin's UninitializedPropertyAccessException, so the throw null
            // after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("values");
            throw null;
        }

        return values;
    }
}
