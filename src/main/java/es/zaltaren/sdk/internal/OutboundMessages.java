/*
 * Records a positioning session's traffic in both directions: recordMessage for each message sent
 * to the core and recordResponse for each answer, until stop ends the recording.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;

/**
 * A record of a positioning session: the messages sent to the core and its answers.
 */
public interface OutboundMessages {
    void recordMessage(Messages.ZaltarenMessage message);

    void recordResponse(Responses.Response response);

    /** @return whether it was recording */
    boolean stop();
}
