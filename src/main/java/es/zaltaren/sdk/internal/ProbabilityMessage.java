package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf message with a single float probability field.
 */
public final class ProbabilityMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {

    public static final int PROBABILITY_FIELD_NUMBER = 1;
    private static final ProbabilityMessage DEFAULT_INSTANCE;
    private static volatile Parser<ProbabilityMessage> PARSER;

    static {
        DEFAULT_INSTANCE = new ProbabilityMessage();
        GeneratedMessageLite.registerDefaultInstance(ProbabilityMessage.class, DEFAULT_INSTANCE);
    }

    private float probability_;

    public static ProbabilityMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ProbabilityMessage();
            case NEW_BUILDER:
                return new ProbabilityBuilder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                    "probability_",
                };
                return GeneratedMessageLite.newMessageInfo(
                    DEFAULT_INSTANCE,
                    "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0001", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser localProtobuf$Parser = PARSER;
                if (localProtobuf$Parser == null) {
                    synchronized (ProbabilityMessage.class) {
                        localProtobuf$Parser = PARSER;
                        if (localProtobuf$Parser == null) {
                            PARSER = localProtobuf$Parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return localProtobuf$Parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class ProbabilityBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public ProbabilityBuilder() {
            super(ProbabilityMessage.defaultInstance());
        }
    }
}
