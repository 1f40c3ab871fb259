/*
 * One-method contract exposing the NetworkOptions a request should use.
 */
package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

/**
 * Settings of one request of the {@link CommunicationManager}.
 */
public interface CommunicationConfig {
    NetworkOptions getNetworkOptions();
}
