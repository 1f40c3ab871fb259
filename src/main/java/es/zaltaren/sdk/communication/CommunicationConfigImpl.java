/*
 * Holds one NetworkOptions, fixed at construction.
 */
package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;

/**
 * Request settings; with no options given, every option takes the SDK's default.
 */
public class CommunicationConfigImpl implements CommunicationConfig {
    public final NetworkOptions networkOptions;

    public CommunicationConfigImpl() {
        // An empty builder leaves cacheStrategy and preloadImages null, which NetworkOptions reads
        // as unset, so every option falls back to the SDK default.
        this(new NetworkOptionsImpl.Builder().build());
    }

    public CommunicationConfigImpl(NetworkOptions networkOptions) {
        this.networkOptions = networkOptions;
    }

    @Override
    public NetworkOptions getNetworkOptions() {
        return networkOptions;
    }
}
