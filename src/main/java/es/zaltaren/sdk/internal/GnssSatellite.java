package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class GnssSatellite extends GeneratedMessageLite<GnssSatellite, GnssSatellite.Builder> implements MessageLiteOrBuilder {
    private static final GnssSatellite DEFAULT_INSTANCE = new GnssSatellite();
    private static volatile Parser<GnssSatellite> PARSER = null;
    public static final int PRN_FIELD_NUMBER = 1;
    public static final int SNR_FIELD_NUMBER = 2;
    public static final int USEDINFIX_FIELD_NUMBER = 3;
    private int prn_;
    private float snr_;
    private boolean usedInFix_;

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GnssSatellite();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\u0001\u0003\u0007", new Object[]{"prn_", "snr_", "usedInFix_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GnssSatellite> parser = PARSER;
                if (parser == null) {
                    synchronized (GnssSatellite.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<GnssSatellite, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(GnssSatellite.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(GnssSatellite.class, DEFAULT_INSTANCE);
    }

    public static GnssSatellite getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
