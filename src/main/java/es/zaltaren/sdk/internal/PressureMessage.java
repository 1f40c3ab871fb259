package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf message holding a pressure value.
 */
public final class PressureMessage extends GeneratedMessageLite<PressureMessage, PressureMessage.Builder>
    implements MessageLiteOrBuilder {
    /**
     * <code>float pressure = 1;</code>
     */
    public static final int PRESSURE_FIELD_NUMBER = 1;

    private static final PressureMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new PressureMessage();
        GeneratedMessageLite.registerDefaultInstance(PressureMessage.class, DEFAULT_INSTANCE);
    }

    private float pressure_;

    /**
     * <code>float pressure = 1;</code>
     */
    public static void setPressure(PressureMessage message, float value) {
        message.pressure_ = value;
    }

    public static PressureMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PressureMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"pressure_",};
                String info =
                    "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PressureMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (PressureMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    private static volatile Parser<PressureMessage> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<PressureMessage, Builder>
        implements MessageLiteOrBuilder {
        // Construct using es.zaltaren.sdk.internal.PressureMessage.newBuilder()
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>float pressure = 1;</code>
         *
         * @param value The pressure to set.
         * @return This builder for chaining.
         */
        public Builder setPressure(float value) {
            copyOnWrite();
            PressureMessage.setPressure((PressureMessage) instance, value);
            return this;
        }
    }
}
