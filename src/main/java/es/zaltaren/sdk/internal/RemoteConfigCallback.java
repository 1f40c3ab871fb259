/*
 * Handler for the remote configuration fetch that only writes an Analytics line under the
 * "remote_config" tag, with the error appended on failure; the fetched config itself isn't kept.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.configuration.RemoteConfig;
import es.zaltaren.sdk.utils.Handler;

/**
 * Logs the outcome of the remote configuration fetched after each new access token.
 */
public final class RemoteConfigCallback implements Handler<RemoteConfig> {
    public final Network<?> credentialsCallback;

    public RemoteConfigCallback(Network<?> credentialsCallback) {
        this.credentialsCallback = credentialsCallback;
    }

    @Override
    public void onSuccess(RemoteConfig result) {
        Analytics.log("Remote config fetched", "remote_config");
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        Analytics.log("Remote config not fetched: " + error, "remote_config");
    }
}
