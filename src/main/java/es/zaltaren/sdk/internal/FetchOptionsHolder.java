/*
 * Holds the caller's network options and turns them into request options layered over the builder
 * defaults.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

public final class FetchOptionsHolder {
    public NetworkOptions options;

    public RequestOptionsImpl build() {
        RequestOptionsImpl defaults = new RequestOptionsImpl(new RequestOptionsImpl.Builder());
        // Stored options are merged onto a default-built instance; options may still be unset, as
        // NetworkDataLoader also merges null.
        return defaults.merge(this.options);
    }
}
