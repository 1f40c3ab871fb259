package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class WifiBleGnssStats extends
        GeneratedMessageLite<
                WifiBleGnssStats, WifiBleGnssStats.Builder>
        implements MessageLiteOrBuilder {

        public static final int NUMMATCHEDWIFI_FIELD_NUMBER = 1;
        private int numMatchedWifi_;
    
        
         public static final int NUMMATCHEDBLE_FIELD_NUMBER = 2;
        private int numMatchedBle_;
    
         public static final int HASGNSS_FIELD_NUMBER = 3;
        private boolean hasGnss_;
    

    @Override
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object unused, Object info) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new WifiBleGnssStats();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                    "numMatchedWifi_",
                    "numMatchedBle_",
                    "hasGnss_",
                };
                String info2 = 
                    "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000"
                    + "\u0001\u000b\u0002\u000b\u0003\u0007";
                return newMessageInfo(DEFAULT_INSTANCE, info2, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<WifiBleGnssStats> parser = PARSER;
                if (parser == null) {
                    synchronized (WifiBleGnssStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                new DefaultInstanceBasedParser<
                                    WifiBleGnssStats>(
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


    private static final WifiBleGnssStats DEFAULT_INSTANCE;
    static {
        // New instances are implicitly initialized to their default values, so there is
        // nothing to do here.
        WifiBleGnssStats defaultInstance = new WifiBleGnssStats();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(WifiBleGnssStats.class, defaultInstance);
    }

    public static WifiBleGnssStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<WifiBleGnssStats> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                WifiBleGnssStats, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(getDefaultInstance());
        }


    }

}
