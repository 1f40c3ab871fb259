package es.zaltaren.sdk.wayfinding;

import java.util.Map;

/**
 * Interface to establish what to do once a message has been sent to the MapView.
 */
public interface InternalOnMessageSentCallback {

    /**
     * Implement this callback to specify what to do once the action has been executed successfully.
     *
     * @param message The executed action.
     * @param params Params required for the execution of the action.
     */
    void onInternalMessageSent(String message, Map<String, ?> params);
}
