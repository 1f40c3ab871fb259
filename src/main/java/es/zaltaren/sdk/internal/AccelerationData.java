package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AccelerationData extends
        GeneratedMessageLite<AccelerationData, AccelerationData.AccelerationDataBuilder> implements
        MessageLiteOrBuilder {

    public static final int ACCX_FIELD_NUMBER = 1;
    private float accx_;

    private void setAccx(float value) {

        accx_ = value;
    }

    public static final int ACCY_FIELD_NUMBER = 2;
    private float accy_;

    private void setAccy(float value) {

        accy_ = value;
    }

    public static final int ACCZ_FIELD_NUMBER = 3;
    private float accz_;

    private void setAccz(float value) {

        accz_ = value;
    }

    public static AccelerationDataBuilder newBuilder() {
        return (AccelerationDataBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class AccelerationDataBuilder extends
            GeneratedMessageLite.Builder<
                    AccelerationData, AccelerationDataBuilder>
            implements
            MessageLiteOrBuilder {
        public AccelerationDataBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public AccelerationDataBuilder setAccx(float value) {
            copyOnWrite();
            instance.setAccx(value);
            return this;
        }

        public AccelerationDataBuilder setAccy(float value) {
            copyOnWrite();
            instance.setAccy(value);
            return this;
        }

        public AccelerationDataBuilder setAccz(float value) {
            copyOnWrite();
            instance.setAccz(value);
            return this;
        }
    }
    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AccelerationData();
            }
            case NEW_BUILDER: {
                return new AccelerationDataBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "accx_",
                        "accy_",
                        "accz_",
                };
                // Field layout read by the protobuf-lite runtime.
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001" +
                                "\u0002\u0001\u0003\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<AccelerationData> parser = PARSER;
                if (parser == null) {
                    synchronized (AccelerationData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<>(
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


    private static final AccelerationData DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new AccelerationData();
        GeneratedMessageLite.registerDefaultInstance(
                AccelerationData.class, DEFAULT_INSTANCE);
    }

    public static AccelerationData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AccelerationData> PARSER;
}
