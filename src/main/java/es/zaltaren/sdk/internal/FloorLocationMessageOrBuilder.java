package es.zaltaren.sdk.internal;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read side of {@link FloorLocationMessage}, as protoc writes it for each message.
 */
public interface FloorLocationMessageOrBuilder extends MessageLiteOrBuilder {
}
