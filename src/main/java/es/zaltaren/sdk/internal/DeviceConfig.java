package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf type {@code DeviceConfig}
 */
public final class DeviceConfig extends
    GeneratedMessageLite<DeviceConfig,
        DeviceConfig.DeviceConfigBuilder> implements
    MessageLiteOrBuilder {
  public DeviceConfig() {
    deviceVendor_ = "";
    sdkVersion_ = "";
    osVersion_ = "";
    beaconFilters_ = emptyProtobufList();
  }

  public static final int USEWIFI_FIELD_NUMBER = 1;
  private boolean useWifi_;
  private void setUseWifi(boolean value) {

    useWifi_ = value;
  }

  public static final int USEBLE_FIELD_NUMBER = 2;
  private boolean useBle_;
  private void setUseBle(boolean value) {

    useBle_ = value;
  }

  public static final int DEVICEVENDOR_FIELD_NUMBER = 3;
  private String deviceVendor_;
  private void setDeviceVendor(
      String value) {
    value.getClass();

    deviceVendor_ = value;
  }

  public static final int SDKVERSION_FIELD_NUMBER = 4;
  private String sdkVersion_;
  private void setSdkVersion(
      String value) {
    value.getClass();

    sdkVersion_ = value;
  }

  public static final int OSVERSION_FIELD_NUMBER = 5;
  private String osVersion_;
  private void setOsVersion(
      String value) {
    value.getClass();

    osVersion_ = value;
  }

  public static final int BEACONFILTERS_FIELD_NUMBER = 6;
  private Internal.ProtobufList<ProximityUuidMessage> beaconFilters_;
  private void addBeaconFilters(
      ProximityUuidMessage value) {
    value.getClass();
    Internal.ProtobufList<ProximityUuidMessage> filters = beaconFilters_;
    if (!filters.isModifiable()) {
      beaconFilters_ = GeneratedMessageLite.mutableCopy(filters);
    }
    beaconFilters_.add(value);
  }

  public static final int USEACCELEROMETER_FIELD_NUMBER = 7;
  private boolean useAccelerometer_;
  private void setUseAccelerometer(boolean value) {

    useAccelerometer_ = value;
  }

  public static final int ENABLEWIFIVIRTUALMACSUPPORT_FIELD_NUMBER = 8;
  private boolean enableWifiVirtualMacSupport_;
  private void setEnableWifiVirtualMacSupport(boolean value) {

    enableWifiVirtualMacSupport_ = value;
  }

  public static final int DEVICEID_FIELD_NUMBER = 9;
  private long deviceId_;
  private void setDeviceId(long value) {

    deviceId_ = value;
  }

  public static DeviceConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static DeviceConfigBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeviceConfig();
      }
      case NEW_BUILDER: {
        return new DeviceConfigBuilder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[]{
                "useWifi_",
                "useBle_",
                "deviceVendor_",
                "sdkVersion_",
                "osVersion_",
                "beaconFilters_",
                ProximityUuidMessage.class,
                "useAccelerometer_",
                "enableWifiVirtualMacSupport_",
                "deviceId_"
        };
        String info =
            "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0001\u0000\u0001\u0007\u0002\u0007\u0003" +
                "\u0208\u0004\u0208\u0005\u0208\u0006\u001b\u0007\u0007\u0008\u0007\u0009\u0003";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<DeviceConfig> parser = PARSER;
        if (parser == null) {
          synchronized (DeviceConfig.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

  private static final DeviceConfig DEFAULT_INSTANCE;
  static {
    DeviceConfig defaultInstance = new DeviceConfig();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      DeviceConfig.class, defaultInstance);
  }

  private static volatile Parser<DeviceConfig> PARSER;

  /**
   * Protobuf type {@code DeviceConfig}
   */
  public static final class DeviceConfigBuilder extends
      GeneratedMessageLite.Builder<
        DeviceConfig, DeviceConfigBuilder>
      implements
      MessageLiteOrBuilder {
    // Construct using DeviceConfig.newBuilder()
    public DeviceConfigBuilder() {
      super(DEFAULT_INSTANCE);
    }
    /**
     * <code>bool useWifi = 1;</code>
     * @return This builder for chaining.
     */
    public DeviceConfigBuilder setUseWifi(boolean value) {
      copyOnWrite();
      instance.setUseWifi(value);
      return this;
    }


    /**
     * <code>bool useBle = 2;</code>
     * @return This builder for chaining.
     */
    public DeviceConfigBuilder setUseBle(boolean value) {
      copyOnWrite();
      instance.setUseBle(value);
      return this;
    }


    /**
     * <code>string deviceVendor = 3;</code>
     * @return This builder for chaining.
     */
    public DeviceConfigBuilder setDeviceVendor(
        String value) {
      copyOnWrite();
      instance.setDeviceVendor(value);
      return this;
    }


    /**
     * <code>string sdkVersion = 4;</code>
     * @return This builder for chaining.
     */
    public DeviceConfigBuilder setSdkVersion(
        String value) {
      copyOnWrite();
      instance.setSdkVersion(value);
      return this;
    }


    /**
     * <code>string osVersion = 5;</code>
     * @return This builder for chaining.
     */
    public DeviceConfigBuilder setOsVersion(
        String value) {
      copyOnWrite();
      instance.setOsVersion(value);
      return this;
    }


    /**
     * <code>repeated .ProximityUuidMessage beaconFilters = 6;</code>
     * @return This builder for chaining.
     */
    public DeviceConfigBuilder addBeaconFilters(
        ProximityUuidMessage value) {
      copyOnWrite();
      instance.addBeaconFilters(value);
      return this;
    }


    /**
     * <code>bool useAccelerometer = 7;</code>
     * @return This builder for chaining.
     */
    public DeviceConfigBuilder setUseAccelerometer(boolean value) {
      copyOnWrite();
      instance.setUseAccelerometer(value);
      return this;
    }


    /**
     * <code>bool enableWifiVirtualMacSupport = 8;</code>
     * @return This builder for chaining.
     */
    public DeviceConfigBuilder setEnableWifiVirtualMacSupport(boolean value) {
      copyOnWrite();
      instance.setEnableWifiVirtualMacSupport(value);
      return this;
    }


    /**
     * <code>int64 deviceId = 9;</code>
     * @return This builder for chaining.
     */
    public DeviceConfigBuilder setDeviceId(long value) {
      copyOnWrite();
      instance.setDeviceId(value);
      return this;
    }
  }
}
