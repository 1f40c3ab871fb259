package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ReadingsMessage extends GeneratedMessageLite<ReadingsMessage, ReadingsMessage.Builder> implements MessageLiteOrBuilder {
    private static volatile Parser<ReadingsMessage> PARSER;
    public static final int READINGS_FIELD_NUMBER = 1;
    private static final ReadingsMessage DEFAULT_INSTANCE = new ReadingsMessage();
    private Internal.ProtobufList<WifiSignal> readings_ = emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(ReadingsMessage.class, DEFAULT_INSTANCE);
    }

    public static ReadingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ReadingsMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"readings_", WifiSignal.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ReadingsMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ReadingsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static void addReadings(ReadingsMessage message, WifiSignal reading) {
        reading.getClass();
        Internal.ProtobufList<WifiSignal> protobufList = message.readings_;
        if (!protobufList.isModifiable()) {
            message.readings_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
        message.readings_.add(reading);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ReadingsMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ReadingsMessage.getDefaultInstance());
        }

        public Builder addReadings(WifiSignal reading) {
            copyOnWrite();
            ReadingsMessage.addReadings((ReadingsMessage) this.instance, reading);
            return this;
        }
    }
}
