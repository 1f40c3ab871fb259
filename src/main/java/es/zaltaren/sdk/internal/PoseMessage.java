package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PoseMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final PoseMessage DEFAULT_INSTANCE;
    private static volatile Parser<PoseMessage> PARSER = null;
    public static final int X_FIELD_NUMBER = 1;
    public static final int YAW_FIELD_NUMBER = 3;
    public static final int Y_FIELD_NUMBER = 2;
    public static final int Z_FIELD_NUMBER = 4;
    private float x_;
    private float y_;
    private float yaw_;
    private float z_;

    public static final class PoseMessageBuilder extends Builder implements MessageLiteOrBuilder {
        public PoseMessageBuilder() {
            super(PoseMessage.getDefaultInstance());
        }

        public PoseMessageBuilder setX(float f) {
            copyOnWrite();
            PoseMessage.setX((PoseMessage) this.instance, f);
            return this;
        }

        public PoseMessageBuilder setY(float f) {
            copyOnWrite();
            PoseMessage.setY((PoseMessage) this.instance, f);
            return this;
        }

        public PoseMessageBuilder setYaw(float f) {
            copyOnWrite();
            PoseMessage.setYaw((PoseMessage) this.instance, f);
            return this;
        }

        public PoseMessageBuilder setZ(float f) {
            copyOnWrite();
            PoseMessage.setZ((PoseMessage) this.instance, f);
            return this;
        }
    }

    public float getX() {
        return this.x_;
    }

    public static void setX(PoseMessage poseMessage, float f) {
        poseMessage.x_ = f;
    }

    public float getY() {
        return this.y_;
    }

    public static void setY(PoseMessage poseMessage, float f) {
        poseMessage.y_ = f;
    }

    public float getYaw() {
        return this.yaw_;
    }

    public static void setYaw(PoseMessage poseMessage, float f) {
        poseMessage.yaw_ = f;
    }

    public static void setZ(PoseMessage poseMessage, float f) {
        poseMessage.z_ = f;
    }

    public static PoseMessageBuilder toBuilder(PoseMessage poseMessage) {
        return (PoseMessageBuilder) DEFAULT_INSTANCE.createBuilder(poseMessage);
    }

    public static PoseMessageBuilder newBuilder() {
        return (PoseMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001", new Object[]{"x_", "y_", "yaw_", "z_"});
            case NEW_BUILDER:
                return new PoseMessageBuilder();
            case NEW_MUTABLE_INSTANCE:
                return new PoseMessage();
            case GET_PARSER:
                Parser<PoseMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (PoseMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            DefaultInstanceBasedParser defaultInstanceBasedParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = defaultInstanceBasedParser;
                            parser = defaultInstanceBasedParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        PoseMessage poseMessage = new PoseMessage();
        DEFAULT_INSTANCE = poseMessage;
        GeneratedMessageLite.registerDefaultInstance(PoseMessage.class, poseMessage);
    }

    public static PoseMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PoseMessage getDefault() {
        return DEFAULT_INSTANCE;
    }
}
