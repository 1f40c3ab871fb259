package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf message with device and software version fields.
 */
public final class DeviceInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * <code>string deviceVendor = 1;</code>
     */
    public static final int DEVICEVENDOR_FIELD_NUMBER = 1;
    /**
     * <code>string sdkVersion = 2;</code>
     */
    public static final int SDKVERSION_FIELD_NUMBER = 2;
    /**
     * <code>string osVersion = 3;</code>
     */
    public static final int OSVERSION_FIELD_NUMBER = 3;
    /**
     * <code>string appIdentifier = 4;</code>
     */
    public static final int APPIDENTIFIER_FIELD_NUMBER = 4;
    /**
     * <code>string rtlsVersion = 5;</code>
     */
    public static final int RTLSVERSION_FIELD_NUMBER = 5;
    /**
     * <code>string pedometerVersion = 6;</code>
     */
    public static final int PEDOMETERVERSION_FIELD_NUMBER = 6;
    /**
     * <code>string protoVersion = 7;</code>
     */
    public static final int PROTOVERSION_FIELD_NUMBER = 7;
    private static final DeviceInfo DEFAULT_INSTANCE;
    private static volatile Parser<DeviceInfo> PARSER;

    static {
        DEFAULT_INSTANCE = new DeviceInfo();
        GeneratedMessageLite.registerDefaultInstance(DeviceInfo.class, DEFAULT_INSTANCE);
    }

    private String deviceVendor_ = "";
    private String sdkVersion_ = "";
    private String osVersion_ = "";
    private String appIdentifier_ = "";
    private String rtlsVersion_ = "";
    private String pedometerVersion_ = "";
    private String protoVersion_ = "";

    public static DeviceInfoBuilder newBuilder(DeviceInfo prototype) {
        return (DeviceInfoBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static DeviceInfo getDefault() {
        return DEFAULT_INSTANCE;
    }

    public static void setDeviceVendor(DeviceInfo instance, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        instance.deviceVendor_ = value;
    }

    public static void setSdkVersion(DeviceInfo instance, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        instance.sdkVersion_ = value;
    }

    public static void setOsVersion(DeviceInfo instance, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        instance.osVersion_ = value;
    }

    public static void setAppIdentifier(DeviceInfo instance, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        instance.appIdentifier_ = value;
    }

    public static void setRtlsVersion(DeviceInfo instance, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        instance.rtlsVersion_ = value;
    }

    public static DeviceInfoBuilder newBuilder() {
        return (DeviceInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * <code>string appIdentifier = 4;</code>
     */
    public String getAppIdentifier() {
        return appIdentifier_;
    }

    /**
     * <code>string deviceVendor = 1;</code>
     */
    public String getDeviceVendor() {
        return deviceVendor_;
    }

    /**
     * <code>string sdkVersion = 2;</code>
     */
    public String getSdkVersion() {
        return sdkVersion_;
    }

    /**
     * <code>string osVersion = 3;</code>
     */
    public String getOsVersion() {
        return osVersion_;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceInfo();
            case NEW_BUILDER:
                return new DeviceInfoBuilder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                    "deviceVendor_",
                    "sdkVersion_",
                    "osVersion_",
                    "appIdentifier_",
                    "rtlsVersion_",
                    "pedometerVersion_",
                    "protoVersion_",
                };
                return GeneratedMessageLite.newMessageInfo(
                    DEFAULT_INSTANCE,
                    "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser localProtobuf$Parser = PARSER;
                if (localProtobuf$Parser == null) {
                    synchronized (DeviceInfo.class) {
                        localProtobuf$Parser = PARSER;
                        if (localProtobuf$Parser == null) {
                            PARSER = localProtobuf$Parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return localProtobuf$Parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Builder for {@link DeviceInfo}.
     */
    public static final class DeviceInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public DeviceInfoBuilder() {
            super(DeviceInfo.getDefaultInstance());
        }

        /**
         * <code>string deviceVendor = 1;</code>
         */
        public DeviceInfoBuilder setDeviceVendor(String value) {
            copyOnWrite();
            DeviceInfo.setDeviceVendor((DeviceInfo) instance, value);
            return this;
        }

        /**
         * <code>string sdkVersion = 2;</code>
         */
        public DeviceInfoBuilder setSdkVersion(String value) {
            copyOnWrite();
            DeviceInfo.setSdkVersion((DeviceInfo) instance, value);
            return this;
        }

        /**
         * <code>string osVersion = 3;</code>
         */
        public DeviceInfoBuilder setOsVersion(String value) {
            copyOnWrite();
            DeviceInfo.setOsVersion((DeviceInfo) instance, value);
            return this;
        }

        /**
         * <code>string appIdentifier = 4;</code>
         */
        public DeviceInfoBuilder setAppIdentifier(String value) {
            copyOnWrite();
            DeviceInfo.setAppIdentifier((DeviceInfo) instance, value);
            return this;
        }

        /**
         * <code>string rtlsVersion = 5;</code>
         */
        public DeviceInfoBuilder setRtlsVersion(String value) {
            copyOnWrite();
            DeviceInfo.setRtlsVersion((DeviceInfo) instance, value);
            return this;
        }
    }
}
