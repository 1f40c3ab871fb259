/*
 * Reports a location with its request, time, identifier and date, sends messages, and says whether
 * the sink is active. ModelLoader.attach also wires a sink in as the response listener when it
 * implements ModelConfig.ResponseListener.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.Date;

/**
 * Where the positioning session writes its messages and reported locations.
 */
public interface LogSink {
    void reportLocation(LocationRequest locationRequest, long timestamp, String identifier, Date date);

    boolean isActive();

    void sendMessage(Messages.ZaltarenMessage zaltarenMessage);
}
