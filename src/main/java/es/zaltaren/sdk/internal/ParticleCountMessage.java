package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ParticleCountMessage extends
        GeneratedMessageLite<ParticleCountMessage, ParticleCountMessage.Builder> implements
        MessageLiteOrBuilder {

    public static final int NPARTICLES_FIELD_NUMBER = 1;
    private long nparticles_ = 0L;

    private static final es.zaltaren.sdk.internal.ParticleCountMessage DEFAULT_INSTANCE;
    static {
        ParticleCountMessage defaultInstance = new ParticleCountMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ParticleCountMessage.class, defaultInstance);
    }

    public static ParticleCountMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<
            ParticleCountMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
        case NEW_MUTABLE_INSTANCE: {
            return new ParticleCountMessage();
        }
        case NEW_BUILDER: {
            return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {"nparticles_"};
            String info =
                    "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0003";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
            Parser<es.zaltaren.sdk.internal.ParticleCountMessage> parser = PARSER;
            if (parser == null) {
                synchronized (es.zaltaren.sdk.internal.ParticleCountMessage.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser =
                                new DefaultInstanceBasedParser<
                                        es.zaltaren.sdk.internal.ParticleCountMessage>(
                                        DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
            return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
            return null;
        }
        }
        throw new UnsupportedOperationException();
    }

    private static volatile Parser<es.zaltaren.sdk.internal.ParticleCountMessage> PARSER;
}
