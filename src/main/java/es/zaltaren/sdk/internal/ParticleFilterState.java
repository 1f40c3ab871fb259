package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public  final class ParticleFilterState extends
        GeneratedMessageLite<
                ParticleFilterState, ParticleFilterState.ParticleFilterStateBuilder> implements
        MessageLiteOrBuilder {
    public ParticleFilterState() {
        particles_ = emptyProtobufList();
        probClfBle_ = emptyProtobufList();
        probClfWifi_ = emptyProtobufList();
        probabilityWifi_ = emptyProtobufList();
        probabilityBle_ = emptyProtobufList();
        filterParticles_ = emptyProtobufList();
        wifiLikelihood_ = emptyProtobufList();
        bleLikelihood_ = emptyProtobufList();
    }
    private int bitField0_;

    public static final int TIMESSINCEINIT_FIELD_NUMBER = 1;
    private long timesSinceInit_;

    public static final int FILTERSUCCESSFLOOR_FIELD_NUMBER = 2;
    private boolean filterSuccessFloor_;

    public static final int CONFIDENCEXY_FIELD_NUMBER = 3;
    private float confidenceXY_;

    public static final int CONFIDENCEYAW_FIELD_NUMBER = 4;
    private float confidenceYaw_;

    public static final int PARTICLES_FIELD_NUMBER = 5;
    private Internal.ProtobufList<ParticleCountMessage> particles_;

    public static final int PROBCLFBLE_FIELD_NUMBER = 6;
    private Internal.ProtobufList<ProbabilityEntry> probClfBle_;

    public static final int PROBCLFWIFI_FIELD_NUMBER = 7;
    private Internal.ProtobufList<ProbabilityEntry> probClfWifi_;

    public static final int PROBABILITYWIFI_FIELD_NUMBER = 8;
    private Internal.ProtobufList<ProbabilityEntry> probabilityWifi_;

    public static final int PROBABILITYBLE_FIELD_NUMBER = 9;
    private Internal.ProtobufList<ProbabilityEntry> probabilityBle_;

    public static final int TIMETOPROC_FIELD_NUMBER = 10;
    private float timeToProc_;

    public static final int SENSORSTATE_FIELD_NUMBER = 11;
    private SensorState sensorState_;

    public static final int ANALYTICSTRAINERDATA_FIELD_NUMBER = 12;
    private AnalyticsTrainerData analyticsTrainerData_;

    public static final int FILTER_PARTICLES_FIELD_NUMBER = 13;
    private Internal.ProtobufList<String> filterParticles_;

    public static final int WIFILIKELIHOOD_FIELD_NUMBER = 14;
    private Internal.ProtobufList<String> wifiLikelihood_;

    public static final int BLELIKELIHOOD_FIELD_NUMBER = 15;
    private Internal.ProtobufList<String> bleLikelihood_;

    public static ParticleFilterStateBuilder newBuilder(ParticleFilterState prototype) {
        return (ParticleFilterStateBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ParticleFilterState getInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final  class ParticleFilterStateBuilder
            extends GeneratedMessageLite.Builder<ParticleFilterState, ParticleFilterStateBuilder>
            implements MessageLiteOrBuilder {
        public ParticleFilterStateBuilder() {
            super(ParticleFilterState.getDefaultInstance());
        }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ParticleFilterState();
            }
            case NEW_BUILDER: {
                return new ParticleFilterStateBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "timesSinceInit_",
                        "filterSuccessFloor_",
                        "confidenceXY_",
                        "confidenceYaw_",
                        "particles_",
                        ParticleCountMessage.class,
                        "probClfBle_",
                        ProbabilityEntry.class,
                        "probClfWifi_",
                        ProbabilityEntry.class,
                        "probabilityWifi_",
                        ProbabilityEntry.class,
                        "probabilityBle_",
                        ProbabilityEntry.class,
                        "timeToProc_",
                        "sensorState_",
                        "analyticsTrainerData_",
                        "filterParticles_",
                        "wifiLikelihood_",
                        "bleLikelihood_",
                };
                String info =
                        "\u0000\u000f\u0000\u0001\u0001\u000f\u000f\u0000\b\u0000\u0001\u0003\u0002\u0007"
                                +"\u0003\u0001\u0004\u0001\u0005\u001b\u0006\u001b\u0007\u001b\b\u001b\t\u001b\n\u0001\u000b"
                                +"\u1009\u0000\f\u1009\u0001\r\u021a\u000e\u021a\u000f\u021a";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<ParticleFilterState> parser = PARSER;
                if (parser == null) {
                    synchronized (ParticleFilterState.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ParticleFilterState>(DEFAULT_INSTANCE);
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



    public static ParticleFilterState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ParticleFilterState> PARSER;

    private static final ParticleFilterState DEFAULT_INSTANCE;
    static {
        ParticleFilterState defaultInstance = new  ParticleFilterState();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ParticleFilterState.class, defaultInstance);
    }
}
