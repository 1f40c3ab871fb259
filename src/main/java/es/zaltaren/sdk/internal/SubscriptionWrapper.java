/*
 * Listener with no behavior; its constructor takes a JSON request and ignores it.
 */
package es.zaltaren.sdk.internal;

public class SubscriptionWrapper extends NoOpListener {

    public SubscriptionWrapper(JsonRequest request) {
    }
}
