package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class EarthPoseLocationMessage extends GeneratedMessageLite<EarthPoseLocationMessage, EarthPoseLocationMessage.Builder> implements MessageLiteOrBuilder {
    public static final int EARTHLOCATION_FIELD_NUMBER = 1;
    public static final int EXTERNALLEVEL_FIELD_NUMBER = 3;
    public static final int FLOORIDENTIFIER_FIELD_NUMBER = 4;
    private static volatile Parser<EarthPoseLocationMessage> PARSER;
    public static final int POSE_FIELD_NUMBER = 2;
    private static final EarthPoseLocationMessage DEFAULT_INSTANCE = new EarthPoseLocationMessage();
    private int bitField0_;
    private PositionMessage earthLocation_;
    private long floorIdentifier_;
    private Pose pose_;
    private String externalLevel_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(EarthPoseLocationMessage.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder(EarthPoseLocationMessage earthPoseLocationMessage) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(earthPoseLocationMessage);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new EarthPoseLocationMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u0208\u0004\u0003", new Object[]{"bitField0_", "earthLocation_", "pose_", "externalLevel_", "floorIdentifier_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EarthPoseLocationMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (EarthPoseLocationMessage.class) {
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

    public static EarthPoseLocationMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setEarthLocation(EarthPoseLocationMessage message, PositionMessage positionMessage) {
        positionMessage.getClass();
        message.earthLocation_ = positionMessage;
        message.bitField0_ |= 1;
    }

    public static void setPose(EarthPoseLocationMessage message, Pose pose) {
        pose.getClass();
        message.pose_ = pose;
        message.bitField0_ |= 2;
    }

    public static EarthPoseLocationMessage getDefaultMessage() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public PositionMessage getEarthLocation() {
        PositionMessage positionMessage = this.earthLocation_;
        return positionMessage == null ? PositionMessage.getDefaultMessage() : positionMessage;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<EarthPoseLocationMessage, Builder> implements MessageLiteOrBuilder {
        public Builder setEarthLocation(PositionMessage.Builder builder) {
            copyOnWrite();
            EarthPoseLocationMessage.setEarthLocation((EarthPoseLocationMessage) this.instance, (PositionMessage) builder.build());
            return this;
        }

        public Builder setPose(Pose.Builder builder) {
            copyOnWrite();
            EarthPoseLocationMessage.setPose((EarthPoseLocationMessage) this.instance, (Pose) builder.build());
            return this;
        }

        public Builder() {
            super(EarthPoseLocationMessage.getDefaultInstance());
        }
    }
}
