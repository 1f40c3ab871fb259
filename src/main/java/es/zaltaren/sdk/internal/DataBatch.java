package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DataBatch extends
        GeneratedMessageLite<
                DataBatch, DataBatch.DataBatchBuilder> implements
        MessageLiteOrBuilder {

    public DataBatch() {
        data_ = emptyProtobufList();
    }
    public static final int DATA_FIELD_NUMBER = 1;
    private Internal.ProtobufList<SignalSampleMessage> data_;


    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DataBatch();
            }
            case NEW_BUILDER: {
                return new DataBatchBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "data_",
                        SignalSampleMessage.class
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<DataBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (DataBatch.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<DataBatch>(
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


    private static final DataBatch DEFAULT_INSTANCE;
    static {
        DataBatch defaultInstance = new DataBatch();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                DataBatch.class, defaultInstance);
    }

    public static DataBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    public static final class DataBatchBuilder extends
            GeneratedMessageLite.Builder<
                    DataBatch, DataBatchBuilder> implements
            MessageLiteOrBuilder {
        public DataBatchBuilder() {
            super(DataBatch.getDefaultInstance());
        }

    }
    private static volatile Parser<DataBatch> PARSER;

}
