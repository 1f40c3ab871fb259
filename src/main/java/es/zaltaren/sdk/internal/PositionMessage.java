package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf lite message holding the values of a single location.
 */
public final class PositionMessage extends GeneratedMessageLite
        implements MessageLiteOrBuilder {

    private static final PositionMessage DEFAULT_INSTANCE;

    public static PositionMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final int LATITUDE_FIELD_NUMBER = 1;
    private float latitude_;

    public static final int LONGITUDE_FIELD_NUMBER = 2;
    private float longitude_;

    public float getLatitude() {
        return this.latitude_;
    }

    public float getLongitude() {
        return this.longitude_;
    }

    public static final int ACCURACY_FIELD_NUMBER = 3;
    private float accuracy_;

    public float getAccuracy() {
        return this.accuracy_;
    }

    public static final int BEARING_FIELD_NUMBER = 4;
    private float bearing_;

    public static final int BEARINGACCURACY_FIELD_NUMBER = 5;
    private float bearingAccuracy_;

    public static final int SPEED_FIELD_NUMBER = 6;
    private float speed_;

    public static final int SPEEDACCURACY_FIELD_NUMBER = 7;
    private float speedAccuracy_;

    public static final int ALTITUDE_FIELD_NUMBER = 8;
    private double altitude_;

    public static final int VERTICALACCURACY_FIELD_NUMBER = 9;
    private float verticalAccuracy_;

    public static final int TIMESTAMP_FIELD_NUMBER = 10;
    private long timestamp_;

    public static PositionMessage getDefaultMessage() {
        return DEFAULT_INSTANCE;
    }

    public static PositionMessageBuilder newBuilder() {
        return (PositionMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setLatitude(PositionMessage message, float value) {
        message.latitude_ = value;
    }

    public static void setLongitude(PositionMessage message, float value) {
        message.longitude_ = value;
    }

    public static void setAccuracy(PositionMessage message, float value) {
        message.accuracy_ = value;
    }

    public static void setBearing(PositionMessage message, float value) {
        message.bearing_ = value;
    }

    public static void setBearingAccuracy(PositionMessage message, float value) {
        message.bearingAccuracy_ = value;
    }

    public static void setSpeed(PositionMessage message, float value) {
        message.speed_ = value;
    }

    public static void setSpeedAccuracy(PositionMessage message, float value) {
        message.speedAccuracy_ = value;
    }

    public static void setAltitude(PositionMessage message, double value) {
        message.altitude_ = value;
    }

    public static void setVerticalAccuracy(PositionMessage message, float value) {
        message.verticalAccuracy_ = value;
    }

    public static void setTimestamp(PositionMessage message, long value) {
        message.timestamp_ = value;
    }


    /**
     * This builder class provides the creation logic of {@link PositionMessage}
     */
    public static final class PositionMessageBuilder extends GeneratedMessageLite.Builder
            implements MessageLiteOrBuilder {

        public PositionMessageBuilder() {
            super(PositionMessage.getDefaultInstance());
        }

        public PositionMessageBuilder setLatitude(float value) {
            copyOnWrite();
            PositionMessage.setLatitude((PositionMessage) instance, value);
            return this;
        }

        public PositionMessageBuilder setLongitude(float value) {
            copyOnWrite();
            PositionMessage.setLongitude((PositionMessage) instance, value);
            return this;
        }

        public PositionMessageBuilder setAccuracy(float value) {
            copyOnWrite();
            PositionMessage.setAccuracy((PositionMessage) instance, value);
            return this;
        }

        public PositionMessageBuilder setBearing(float value) {
            copyOnWrite();
            PositionMessage.setBearing((PositionMessage) instance, value);
            return this;
        }

        public PositionMessageBuilder setBearingAccuracy(float value) {
            copyOnWrite();
            PositionMessage.setBearingAccuracy((PositionMessage) instance, value);
            return this;
        }

        public PositionMessageBuilder setSpeed(float value) {
            copyOnWrite();
            PositionMessage.setSpeed((PositionMessage) instance, value);
            return this;
        }

        public PositionMessageBuilder setSpeedAccuracy(float value) {
            copyOnWrite();
            PositionMessage.setSpeedAccuracy((PositionMessage) instance, value);
            return this;
        }

        public PositionMessageBuilder setAltitude(double value) {
            copyOnWrite();
            PositionMessage.setAltitude((PositionMessage) instance, value);
            return this;
        }

        public PositionMessageBuilder setVerticalAccuracy(float value) {
            copyOnWrite();
            PositionMessage.setVerticalAccuracy((PositionMessage) instance, value);
            return this;
        }

        public PositionMessageBuilder setTimestamp(long value) {
            copyOnWrite();
            PositionMessage.setTimestamp((PositionMessage) instance, value);
            return this;
        }

    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new PositionMessage();
            }
            case NEW_BUILDER: {
                return new PositionMessageBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "latitude_",
                        "longitude_",
                        "accuracy_",
                        "bearing_",
                        "bearingAccuracy_",
                        "speed_",
                        "speedAccuracy_",
                        "altitude_",
                        "verticalAccuracy_",
                        "timestamp_",
                };
                String info =
                        "\0\n\0\0\u0001\n\n\0\0\0\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001\u0005\u0001\u0006\u0001\u0007\u0001\b\0\t\u0001\n\u0003";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<PositionMessage> parser =
                        PARSER;
                if (parser == null) {
                    synchronized (PositionMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser(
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
    static {
        PositionMessage defaultInstance = new PositionMessage();
        registerDefaultInstance(PositionMessage.class, DEFAULT_INSTANCE = defaultInstance);
    }
    private static volatile Parser<PositionMessage> PARSER;
}
