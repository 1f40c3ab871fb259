package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LatLngMessage extends GeneratedMessageLite<LatLngMessage, LatLngMessage.Builder>
        implements
        MessageLiteOrBuilder {

    public static final int LATITUDE_FIELD_NUMBER = 1;
    private float latitude_ = 0F;

    public static final int LONGITUDE_FIELD_NUMBER = 2;
    private float longitude_ = 0F;

    private static final es.zaltaren.sdk.internal.LatLngMessage DEFAULT_INSTANCE;
    static {
        LatLngMessage defaultInstance = new LatLngMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(LatLngMessage.class, defaultInstance);
    }

    public static LatLngMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LatLngMessage, Builder>
            implements
            MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>float latitude = 1;</code>
         */
        public Builder setLatitude(float value) {
            copyOnWrite();
            LatLngMessage.setLatitude(instance, value);
            return this;
        }

        /**
         * <code>float longitude = 2;</code>
         */
        public Builder setLongitude(float value) {
            copyOnWrite();
            LatLngMessage.setLongitude(instance, value);
            return this;
        }
    }

    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
        case NEW_MUTABLE_INSTANCE: {
            return new LatLngMessage();
        }
        case NEW_BUILDER: {
            return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {"latitude_", "longitude_"};
            String info =
                    "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0001\u0002\u0001";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
            Parser<es.zaltaren.sdk.internal.LatLngMessage> parser = PARSER;
            if (parser == null) {
                synchronized (es.zaltaren.sdk.internal.LatLngMessage.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser =
                                new DefaultInstanceBasedParser<
                                        es.zaltaren.sdk.internal.LatLngMessage>(DEFAULT_INSTANCE);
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

    /**
     * <code>float latitude = 1;</code>
     */
    public static void setLatitude(LatLngMessage message, float value) {
        message.latitude_ = value;
    }

    /**
     * <code>float longitude = 2;</code>
     */
    public static void setLongitude(LatLngMessage message, float value) {
        message.longitude_ = value;
    }

    private static volatile Parser<es.zaltaren.sdk.internal.LatLngMessage> PARSER;
}
