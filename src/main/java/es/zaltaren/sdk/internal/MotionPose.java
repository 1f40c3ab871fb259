package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class MotionPose extends
        com.google.protobuf.GeneratedMessageLite<
                MotionPose, MotionPose.MotionPoseBuilder> implements
        MessageLiteOrBuilder {
    public static final int X_FIELD_NUMBER = 2;
    private float x_;
    public static void setX(MotionPose message, float value) {

        message.x_ = value;
    }
    public static final int Y_FIELD_NUMBER = 3;
    private float y_;
    public static void setY(MotionPose message, float value) {

        message.y_ = value;
    }
    public static final int YAW_FIELD_NUMBER = 4;
    private float yaw_;
    public static void setYaw(MotionPose message, float value) {

        message.yaw_ = value;
    }
    public static final int MOTIONPROB_FIELD_NUMBER = 1;
    private float motionProb_;
    public static void setMotionProb(MotionPose message, float value) {

        message.motionProb_ = value;
    }

    public static MotionPoseBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class MotionPoseBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    MotionPose, MotionPoseBuilder> implements
            MessageLiteOrBuilder {
        public MotionPoseBuilder() {
            super(getDefaultInstance());
        }


        public MotionPoseBuilder setX(float value) {
            copyOnWrite();
            MotionPose.setX(instance, value);
            return this;
        }

        public MotionPoseBuilder setY(float value) {
            copyOnWrite();
            MotionPose.setY(instance, value);
            return this;
        }

        public MotionPoseBuilder setYaw(float value) {
            copyOnWrite();
            MotionPose.setYaw(instance, value);
            return this;
        }

        public MotionPoseBuilder setMotionProb(float value) {
            copyOnWrite();
            MotionPose.setMotionProb(instance, value);
            return this;
        }
    }
    @SuppressWarnings("unchecked")
    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MotionPose();
            }
            case NEW_BUILDER: {
                return new MotionPoseBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "motionProb_",
                        "x_",
                        "y_",
                        "yaw_",
                };
                String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0001\u0002" +
                                "\u0001\u0003\u0001\u0004\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<MotionPose> parser = PARSER;
                if (parser == null) {
                    synchronized (MotionPose.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<MotionPose>(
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


    private static final MotionPose DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new MotionPose();
        GeneratedMessageLite.registerDefaultInstance(MotionPose.class, DEFAULT_INSTANCE);    }

    public static MotionPose getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<MotionPose> PARSER;


}
