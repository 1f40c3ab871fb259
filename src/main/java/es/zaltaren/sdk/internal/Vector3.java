package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * A vector consisting of 3 elements.
 */
public final class Vector3 extends
        GeneratedMessageLite<
                Vector3, Vector3.Builder> implements
        MessageLiteOrBuilder {

    public static final int MX_FIELD_NUMBER = 1;
    private float mx_;

    /**
     * <code>float mx = 1;</code>
     */
    public static void setMx(Vector3 vector, float value) {
        vector.mx_ = value;
    }

    public static final int MY_FIELD_NUMBER = 2;
    private float my_;

    /**
     * <code>float my = 2;</code>
     */
    public static void setMy(Vector3 vector, float value) {
        vector.my_ = value;
    }

    public static final int MZ_FIELD_NUMBER = 3;
    private float mz_;

    /**
     * <code>float mz = 3;</code>
     */
    public static void setMz(Vector3 vector, float value) {
        vector.mz_ = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * A vector consisting of 3 elements.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Vector3, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(getDefaultInstance());
        }

        /**
         * <code>float mx = 1;</code>
         */
        public Builder setMx(float value) {
            copyOnWrite();
            Vector3.setMx(instance, value);
            return this;
        }

        /**
         * <code>float my = 2;</code>
         */
        public Builder setMy(float value) {
            copyOnWrite();
            Vector3.setMy(instance, value);
            return this;
        }

        /**
         * <code>float mz = 3;</code>
         */
        public Builder setMz(float value) {
            copyOnWrite();
            Vector3.setMz(instance, value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Vector3();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "mx_",
                        "my_",
                        "mz_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002" +
                                "\u0001\u0003\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Vector3> parser = PARSER;
                if (parser == null) {
                    synchronized (Vector3.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Vector3>(DEFAULT_INSTANCE);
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


    private static final Vector3 DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Vector3();
        GeneratedMessageLite.registerDefaultInstance(
                Vector3.class, DEFAULT_INSTANCE);
    }

    public static Vector3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Vector3> PARSER;
}
