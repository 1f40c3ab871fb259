package es.zaltaren.sdk.internal;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read side of {@link ProximityUuidMessage}, as protoc writes it for each message.
 */
public interface ProximityUuidMessageOrBuilder extends MessageLiteOrBuilder {
}
