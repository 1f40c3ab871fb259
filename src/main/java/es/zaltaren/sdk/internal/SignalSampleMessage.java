package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SignalSampleMessage extends
	com.google.protobuf.GeneratedMessageLite<
            SignalSampleMessage, SignalSampleMessage.SignalSampleMessageBuilder>
        implements MessageLiteOrBuilder {
  public SignalSampleMessage() {
  }

  private int bitField0_;

  public static final int TIMESTAMP_FIELD_NUMBER = 1;
  private long timestamp_;

  public static final int CARTESIANCOORDINATE_FIELD_NUMBER = 2;
  private PointXY cartesianCoordinate_;

  public static final int MAC_FIELD_NUMBER = 3;
  private long mac_;

  public static final int RSSI_FIELD_NUMBER = 4;
  private long rssi_;

  public static final int LEVEL_FIELD_NUMBER = 5;
  private long level_;

  public static final class SignalSampleMessageBuilder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
                  SignalSampleMessage, SignalSampleMessageBuilder>
          implements MessageLiteOrBuilder {
    public SignalSampleMessageBuilder() {
      super(SignalSampleMessage.getDefaultInstance());
    }

  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SignalSampleMessage();
      }
      case NEW_BUILDER: {
        return new SignalSampleMessageBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
                  "bitField0_",
                  "timestamp_",
                  "cartesianCoordinate_",
                  "mac_",
                  "rssi_",
                  "level_",
          };
          String info =
                  "\u0000\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0003\u0002"
                  + "\u1009\u0000\u0003\u0003\u0004\u0003\u0005\u0003";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<SignalSampleMessage> parser = PARSER;
        if (parser == null) {
          synchronized (SignalSampleMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<SignalSampleMessage>(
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


  private static final SignalSampleMessage DEFAULT_INSTANCE;
  static {
    SignalSampleMessage defaultInstance = new SignalSampleMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      SignalSampleMessage.class, defaultInstance);
  }

  public static SignalSampleMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<SignalSampleMessage> PARSER;
}
