/*
 * Pairs a navigation message type with an untyped payload map. Nothing here checks that the
 * payload's keys suit the type, so readers must know what each type carries.
 */
package es.zaltaren.sdk.navigation;

import java.util.Map;

/**
 * A navigation event that comes from outside the SDK, such as the map viewer.
 */
public class ExternalNavigation {

    public enum MessageType {
        NAVIGATION_STARTED, NAVIGATION_UPDATED, NAVIGATION_CANCELLED, OUTSIDE_ROUTE, DESTINATION_REACHED
    }

    public final MessageType messageType;
    public final Map<String, Object> payload;

    public ExternalNavigation(MessageType messageType, Map<String, Object> payload) {
        this.messageType = messageType;
        this.payload = payload;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }
}
