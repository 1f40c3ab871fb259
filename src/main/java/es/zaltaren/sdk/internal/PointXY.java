package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public   final class PointXY extends
        GeneratedMessageLite<
                PointXY, PointXY.PointXYBuilder> implements
        MessageLiteOrBuilder {
    public PointXY() {
    }
    public static final int X_FIELD_NUMBER = 1;
    private float x_;

    public static void setX(PointXY message, float value) {

        message.x_ = value;
    }


    public static final int Y_FIELD_NUMBER = 2;
    private float y_;

    public static void setY(PointXY message, float value) {

        message.y_ = value;
    }


    public static PointXYBuilder newBuilder() {
        return (PointXYBuilder) DEFAULT_INSTANCE.createBuilder();
    }


    public static final  class PointXYBuilder
            extends GeneratedMessageLite.Builder<PointXY, PointXYBuilder>
            implements MessageLiteOrBuilder {
        public PointXYBuilder() {
            super(PointXY.getDefaultInstance());
        }

        public PointXYBuilder setX(float value) {
            copyOnWrite();
            PointXY.setX((PointXY) instance, value);
            return this;
        }

        public PointXYBuilder setY(float value) {
            copyOnWrite();
            PointXY.setY((PointXY) instance, value);
            return this;
        }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new PointXY();
            }
            case NEW_BUILDER: {
                return new PointXYBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "x_",
                        "y_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0001\u0002\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<PointXY> parser = PARSER;
                if (parser == null) {
                    synchronized (PointXY.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<PointXY>(DEFAULT_INSTANCE);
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



    public static PointXY getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PointXY> PARSER;

    private static final PointXY DEFAULT_INSTANCE;
    static {
        PointXY defaultInstance = new PointXY();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                PointXY.class, defaultInstance);
    }
}
