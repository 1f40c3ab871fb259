package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SensorEvent2 extends GeneratedMessageLite<SensorEvent2, SensorEvent2.Builder> implements MessageLiteOrBuilder {
    public static final int ACCEVENT_FIELD_NUMBER = 9;
    public static final int BAROMETER_FIELD_NUMBER = 15;
    public static final int BLE_FIELD_NUMBER = 4;
    public static final int COARSEGLOBALLOCATION_FIELD_NUMBER = 14;
    public static final int COARSELOCATION_FIELD_NUMBER = 11;
    public static final int COMPASS_FIELD_NUMBER = 12;
    private static final SensorEvent2 DEFAULT_INSTANCE;
    public static final int GNSSGLOBALLOCATION_FIELD_NUMBER = 13;
    public static final int GNSSLOCATION_FIELD_NUMBER = 8;
    public static final int GNSSSATELLITES_FIELD_NUMBER = 7;
    public static final int GT_FIELD_NUMBER = 2;
    public static final int GYROEVENT_FIELD_NUMBER = 10;
    public static final int INERTIAL_FIELD_NUMBER = 6;
    public static final int MAG_FIELD_NUMBER = 5;
    private static volatile Parser<SensorEvent2> PARSER = null;
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    public static final int WIFI_FIELD_NUMBER = 3;
    private Object eventInfo_;
    private int eventInfoCase_ = 0;
    private long timestamp_;

    public enum EventInfoCase {
        GT(2),
        WIFI(3),
        BLE(4),
        MAG(5),
        INERTIAL(6),
        GNSSSATELLITES(7),
        GNSSLOCATION(8),
        ACCEVENT(9),
        GYROEVENT(10),
        COARSELOCATION(11),
        COMPASS(12),
        GNSSGLOBALLOCATION(13),
        COARSEGLOBALLOCATION(14),
        BAROMETER(15),
        EVENTINFO_NOT_SET(0);

        EventInfoCase(int value) {
        }
    }

    static {
        SensorEvent2 defaultInstance = new SensorEvent2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SensorEvent2.class, defaultInstance);
    }

    public EventInfoCase getEventInfoCase() {
        int i = this.eventInfoCase_;
        if (i == 0) {
            return EventInfoCase.EVENTINFO_NOT_SET;
        }
        switch (i) {
            case 2:
                return EventInfoCase.GT;
            case 3:
                return EventInfoCase.WIFI;
            case 4:
                return EventInfoCase.BLE;
            case 5:
                return EventInfoCase.MAG;
            case 6:
                return EventInfoCase.INERTIAL;
            case 7:
                return EventInfoCase.GNSSSATELLITES;
            case 8:
                return EventInfoCase.GNSSLOCATION;
            case 9:
                return EventInfoCase.ACCEVENT;
            case 10:
                return EventInfoCase.GYROEVENT;
            case 11:
                return EventInfoCase.COARSELOCATION;
            case 12:
                return EventInfoCase.COMPASS;
            case 13:
                return EventInfoCase.GNSSGLOBALLOCATION;
            case 14:
                return EventInfoCase.COARSEGLOBALLOCATION;
            case 15:
                return EventInfoCase.BAROMETER;
            default:
                return null;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SensorEvent2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000f\u0001\u0000\u0001\u000f\u000f\u0000\u0000\u0000\u0001\u0003\u0002<\u0000\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000\u0007<\u0000\b<\u0000\t<\u0000\n<\u0000\u000b<\u0000\f<\u0000\r<\u0000\u000e<\u0000\u000f<\u0000", new Object[]{"eventInfo_", "eventInfoCase_", "timestamp_", PointMessage.class, ReadingsMessage.class, ReadingsMessage.class, Vector3.class, MotionPose.class, GnssSatellitesMessage.class, LocationMessage.class, AccelerationData.class, GyroscopeData.class, LocationMessage.class, CompassMessage.class, EarthPoseLocationMessage.class, EarthPoseLocationMessage.class, PressureMessage.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SensorEvent2> parser = PARSER;
                if (parser == null) {
                    synchronized (SensorEvent2.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<SensorEvent2, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(SensorEvent2.getDefaultInstance());
        }

        public Builder setTimestamp(long value) {
            copyOnWrite();
            SensorEvent2.setTimestamp((SensorEvent2) this.instance, value);
            return this;
        }

        public Builder setGt(PointMessage.PointBuilder builder) {
            copyOnWrite();
            SensorEvent2.setGt((SensorEvent2) this.instance, (PointMessage) builder.build());
            return this;
        }

        public Builder setGyroEvent(GyroscopeData value) {
            copyOnWrite();
            SensorEvent2.setGyroEvent((SensorEvent2) this.instance, value);
            return this;
        }

        public Builder setInertial(MotionPose.MotionPoseBuilder builder) {
            copyOnWrite();
            SensorEvent2.setInertial((SensorEvent2) this.instance, (MotionPose) builder.build());
            return this;
        }

        public Builder setMag(Vector3.Builder builder) {
            copyOnWrite();
            SensorEvent2.setMag((SensorEvent2) this.instance, (Vector3) builder.build());
            return this;
        }

        public Builder setWifi(ReadingsMessage.Builder builder) {
            copyOnWrite();
            SensorEvent2.setWifi((SensorEvent2) this.instance, (ReadingsMessage) builder.build());
            return this;
        }

        public Builder setAccEvent(AccelerationData.AccelerationDataBuilder builder) {
            copyOnWrite();
            SensorEvent2.setAccEvent((SensorEvent2) this.instance, (AccelerationData) builder.build());
            return this;
        }

        public Builder setBarometer(PressureMessage value) {
            copyOnWrite();
            SensorEvent2.setBarometer((SensorEvent2) this.instance, value);
            return this;
        }

        public Builder setBle(ReadingsMessage value) {
            copyOnWrite();
            SensorEvent2.setBle((SensorEvent2) this.instance, value);
            return this;
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static void setTimestamp(SensorEvent2 message, long value) {
        message.timestamp_ = value;
    }

    public PointMessage getGt() {
        if (this.eventInfoCase_ == 2) {
            return (PointMessage) this.eventInfo_;
        }
        return PointMessage.getDefaultInstance();
    }

    public static void setGt(SensorEvent2 message, PointMessage value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 2;
    }

    public static void setWifi(SensorEvent2 message, ReadingsMessage value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 3;
    }

    public static void setBle(SensorEvent2 message, ReadingsMessage value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 4;
    }

    public static void setMag(SensorEvent2 message, Vector3 value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 5;
    }

    public static void setInertial(SensorEvent2 message, MotionPose value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 6;
    }

    public static void setAccEvent(SensorEvent2 message, AccelerationData value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 9;
    }

    public static void setGyroEvent(SensorEvent2 message, GyroscopeData value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 10;
    }

    public static void setBarometer(SensorEvent2 message, PressureMessage value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 15;
    }

    public static SensorEvent2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
