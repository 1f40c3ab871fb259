package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf message describing the detected environment.
 */
public final class EnvironmentMessage extends GeneratedMessageLite<EnvironmentMessage, EnvironmentMessage.Builder>
    implements MessageLiteOrBuilder {
    /**
     * Environment: indoor/outdoor.
     */
    public static final int ENVIRONMENT_FIELD_NUMBER = 1;
    /**
     * <code>float probabilityOutdoor = 2;</code>
     */
    public static final int PROBABILITYOUTDOOR_FIELD_NUMBER = 2;
    /**
     * <code>float averageSnr = 3;</code>
     */
    public static final int AVERAGESNR_FIELD_NUMBER = 3;
    /**
     * <code>float snrThreshold = 4;</code>
     */
    public static final int SNRTHRESHOLD_FIELD_NUMBER = 4;

    private static final EnvironmentMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new EnvironmentMessage();
        GeneratedMessageLite.registerDefaultInstance(EnvironmentMessage.class, DEFAULT_INSTANCE);
    }

    private int environment_;
    private float probabilityOutdoor_;
    private float averageSnr_;
    private float snrThreshold_;

    public static final class Builder extends GeneratedMessageLite.Builder<EnvironmentMessage, Builder>
        implements MessageLiteOrBuilder {
        // Construct using es.zaltaren.sdk.internal.EnvironmentMessage.newBuilder()
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static EnvironmentMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EnvironmentMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{
                    "environment_",
                    "probabilityOutdoor_",
                    "averageSnr_",
                    "snrThreshold_",
                };
                String info =
                    "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002" +
                        "\u0001\u0003\u0001\u0004\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EnvironmentMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (EnvironmentMessage.class) {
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

    private static volatile Parser<EnvironmentMessage> PARSER;
}
