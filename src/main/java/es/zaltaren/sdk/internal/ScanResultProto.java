package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ScanResultProto extends
        GeneratedMessageLite<ScanResultProto, ScanResultProto.ScanResultProtoBuilder> implements
        MessageLiteOrBuilder {
    private int bitField0_;
    public static final int SATELLITE_FIELD_NUMBER = 1;
    private Internal.ProtobufList<GnssSatellite> satellite_ =
            emptyProtobufList();

    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private long timestamp_;

    public static final int INDOOROUTDOORCLASSIFICATION_FIELD_NUMBER = 3;
    private EnvironmentMessage indoorOutdoorClassification_;

    public static ScanResultProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ScanResultProto getEmptyInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * @param original the original proto
     * @return the builder with data from original
     */
    public static ScanResultProtoBuilder newBuilder(ScanResultProto original) {
        return (ScanResultProtoBuilder) DEFAULT_INSTANCE.createBuilder(original);
    }

    public static final class ScanResultProtoBuilder extends
            GeneratedMessageLite.Builder<
                    ScanResultProto, ScanResultProtoBuilder>
            implements
            MessageLiteOrBuilder {
        public ScanResultProtoBuilder() {
            super(getDefaultInstance());
        }
    }
    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ScanResultProto();
            }
            case NEW_BUILDER: {
                return new ScanResultProtoBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "satellite_",
                        GnssSatellite.class,
                        "timestamp_",
                        "indoorOutdoorClassification_",
                };
                // Field layout read by the protobuf-lite runtime.
                String info =
                        "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u001b" +
                                "\u0002\u0003\u0003\u1009\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<ScanResultProto> parser = PARSER;
                if (parser == null) {
                    synchronized (ScanResultProto.class) {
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


    private static final ScanResultProto DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ScanResultProto();
        GeneratedMessageLite.registerDefaultInstance(
                ScanResultProto.class, DEFAULT_INSTANCE);
    }

    private static volatile Parser<ScanResultProto> PARSER;
}
