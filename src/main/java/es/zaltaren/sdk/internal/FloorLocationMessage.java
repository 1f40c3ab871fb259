package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class FloorLocationMessage
        extends GeneratedMessageLite<FloorLocationMessage, FloorLocationMessage.Builder>
        implements FloorLocationMessageOrBuilder {

    public static final int BUILDINGIDENTIFIER_FIELD_NUMBER = 1;
    public static final int CARTESIANCOORDINATE_FIELD_NUMBER = 3;
    public static final int COORDINATE_FIELD_NUMBER = 4;
    public static final int FLOORIDENTIFIER_FIELD_NUMBER = 2;
    private static volatile Parser<FloorLocationMessage> PARSER;
    private static final FloorLocationMessage DEFAULT_INSTANCE = new FloorLocationMessage();
    private int bitField0_;
    private long buildingIdentifier_;
    private PointXY cartesianCoordinate_;
    private LatLngMessage coordinate_;
    private long floorIdentifier_;

    public static final class Builder extends GeneratedMessageLite.Builder<FloorLocationMessage, Builder> implements FloorLocationMessageOrBuilder {

        public Builder() {
            super(FloorLocationMessage.getDefaultInstance());
        }

        public Builder setBuildingIdentifier(long value) {
            copyOnWrite();
            FloorLocationMessage.setBuildingIdentifier(this.instance, value);
            return this;
        }

        public Builder setFloorIdentifier(long value) {
            copyOnWrite();
            FloorLocationMessage.setFloorIdentifier(this.instance, value);
            return this;
        }

        public Builder setCartesianCoordinate(PointXY value) {
            copyOnWrite();
            FloorLocationMessage.setCartesianCoordinate(this.instance, value);
            return this;
        }

        public Builder setCoordinate(LatLngMessage value) {
            copyOnWrite();
            FloorLocationMessage.setCoordinate(this.instance, value);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(FloorLocationMessage.class, DEFAULT_INSTANCE);
    }

    public static FloorLocationMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setBuildingIdentifier(FloorLocationMessage message, long value) {
        message.buildingIdentifier_ = value;
    }

    public static void setFloorIdentifier(FloorLocationMessage message, long value) {
        message.floorIdentifier_ = value;
    }

    public static void setCartesianCoordinate(FloorLocationMessage message, PointXY value) {
        value.getClass();
        message.cartesianCoordinate_ = value;
        message.bitField0_ |= 1;
    }

    public static void setCoordinate(FloorLocationMessage message, LatLngMessage value) {
        value.getClass();
        message.coordinate_ = value;
        message.bitField0_ |= 2;
    }

    public static Builder newBuilder() {
        return (Builder) ((GeneratedMessageLite.Builder) DEFAULT_INSTANCE.createBuilder());
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FloorLocationMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u0003\u0002\u0003\u0003\u1009\0\u0004\u1009\u0001", new Object[]{"bitField0_", "buildingIdentifier_", "floorIdentifier_", "cartesianCoordinate_", "coordinate_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<FloorLocationMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (FloorLocationMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
