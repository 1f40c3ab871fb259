package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Angle2 extends GeneratedMessageLite<Angle2, Angle2.AngleBuilder> implements MessageLiteOrBuilder {
    public static final int ANGLE_FIELD_NUMBER = 1;
    private static final Angle2 DEFAULT_INSTANCE;
    private static volatile Parser<Angle2> PARSER;
    private float angle_;

    public static final class AngleBuilder extends GeneratedMessageLite.Builder<Angle2, AngleBuilder> implements MessageLiteOrBuilder {
        public AngleBuilder() {
            super(Angle2.getDefaultInstance());
        }
    }

    static {
        Angle2 angle = new Angle2();
        DEFAULT_INSTANCE = angle;
        GeneratedMessageLite.registerDefaultInstance(Angle2.class, angle);
    }

    public static Angle2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Angle2();
            case NEW_BUILDER:
                return new AngleBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0001", new Object[]{"angle_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Angle2> parser = PARSER;
                if (parser == null) {
                    synchronized (Angle2.class) {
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
}
