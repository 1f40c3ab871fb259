package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class BuildingFingerprint extends
        GeneratedMessageLite<
                BuildingFingerprint, BuildingFingerprint.BuildingFingerprintBuilder> implements
        MessageLiteOrBuilder {

    public BuildingFingerprint() {
        wifi_ = emptyProtobufList();
        ble_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int BUILDINGID_FIELD_NUMBER = 1;
    private long buildingId_;

    /**
     * @return The buildingId.
     */
    public long getBuildingId() {
        return buildingId_;
    }
    /**
     * @param message The message to update.
     * @param value The buildingId to set.
     */
    public static void setBuildingId(BuildingFingerprint message, long value) {

        message.buildingId_ = value;
    }
    public static final int WIFI_FIELD_NUMBER = 2;
    private Internal.ProtobufList<IdentifierMessage> wifi_;
    public int getWifiCount() {
        return wifi_.size();
    }
    public List<IdentifierMessage> getWifiList() {
        return wifi_;
    }
    public static final int BLE_FIELD_NUMBER = 3;
    private Internal.ProtobufList<IdentifierMessage> ble_;
    public java.util.List<IdentifierMessage> getBleList() {
        return ble_;
    }

    public int getBleCount() {
        return ble_.size();
    }
    public static final int BLETRAINING_FIELD_NUMBER = 4;
    private BleTrainingUuidsMessage bleTraining_;

    public static BuildingFingerprint parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BuildingFingerprint parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new BuildingFingerprint();
            }
            case NEW_BUILDER: {
                return new BuildingFingerprintBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "buildingId_",
                        "wifi_",
                        IdentifierMessage.class,
                        "ble_",
                        IdentifierMessage.class,
                        "bleTraining_",
                };
                String info =
                        "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0002\u0000"
                                + "\u0001\u0003\u0002\u001b\u0003\u001b\u0004\u1009\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<BuildingFingerprint> parser = PARSER;
                if (parser == null) {
                    synchronized (BuildingFingerprint.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<BuildingFingerprint>(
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


    private static final BuildingFingerprint DEFAULT_INSTANCE;
    static {
        BuildingFingerprint defaultInstance = new BuildingFingerprint();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                BuildingFingerprint.class, defaultInstance);
    }

    public static BuildingFingerprint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class BuildingFingerprintBuilder extends
            Builder<
                    BuildingFingerprint, BuildingFingerprintBuilder> implements
            MessageLiteOrBuilder {
        public BuildingFingerprintBuilder() {
            super(BuildingFingerprint.getDefaultInstance());
        }

        /**
         * @param value The buildingId to set.
         * @return This builder for chaining.
         */
        public BuildingFingerprintBuilder setBuildingId(long value) {
            copyOnWrite();
            BuildingFingerprint.setBuildingId(instance, value);
            return this;
        }

    }
    private static volatile Parser<BuildingFingerprint> PARSER;

}
