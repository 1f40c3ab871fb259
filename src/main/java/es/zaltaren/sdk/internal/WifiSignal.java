package es.zaltaren.sdk.internal;

import com.google.protobuf.MessageLiteOrBuilder;

public final class WifiSignal extends
        com.google.protobuf.GeneratedMessageLite<
                WifiSignal, WifiSignal.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    public static final int MAC_FIELD_NUMBER = 1;
    private long mac_;
    /**
     * <code>uint64 mac = 1;</code>
     * @param message The message to change.
     * @param value The mac to set.
     */
    public static void setMac(WifiSignal message, long value) {

        message.mac_ = value;
    }

    public static final int RSSI_FIELD_NUMBER = 2;
    private int rssi_;
    /**
     * <code>uint32 rssi = 2;</code>
     * @param message The message to change.
     * @param value The rssi to set.
     */
    public static void setRssi(WifiSignal message, int value) {

        message.rssi_ = value;
    }

    public static es.zaltaren.sdk.internal.WifiSignal.Builder newBuilder() {
        return (es.zaltaren.sdk.internal.WifiSignal.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Protobuf type {@code WifiSignal}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    es.zaltaren.sdk.internal.WifiSignal, es.zaltaren.sdk.internal.WifiSignal.Builder> implements
            MessageLiteOrBuilder {
        // Construct using es.zaltaren.sdk.internal.WifiSignal.newBuilder()
        public Builder() {
            super(getDefaultInstance());
        }


        /**
         * <code>uint64 mac = 1;</code>
         * @param value The mac to set.
         * @return This builder for chaining.
         */
        public Builder setMac(long value) {
            copyOnWrite();
            WifiSignal.setMac(instance, value);
            return this;
        }

        /**
         * <code>uint32 rssi = 2;</code>
         * @param value The rssi to set.
         * @return This builder for chaining.
         */
        public Builder setRssi(int value) {
            copyOnWrite();
            WifiSignal.setRssi(instance, value);
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new es.zaltaren.sdk.internal.WifiSignal();
            }
            case NEW_BUILDER: {
                return new es.zaltaren.sdk.internal.WifiSignal.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "mac_",
                        "rssi_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0003\u0002" +
                                "\u000b";
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info,
                        objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<es.zaltaren.sdk.internal.WifiSignal> parser = PARSER;
                if (parser == null) {
                    synchronized (es.zaltaren.sdk.internal.WifiSignal.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<es.zaltaren.sdk.internal.WifiSignal>(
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


    private static final es.zaltaren.sdk.internal.WifiSignal DEFAULT_INSTANCE;
    static {
        WifiSignal defaultInstance = new WifiSignal();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                WifiSignal.class, defaultInstance);
    }

    public static es.zaltaren.sdk.internal.WifiSignal getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<es.zaltaren.sdk.internal.WifiSignal> PARSER;
}
