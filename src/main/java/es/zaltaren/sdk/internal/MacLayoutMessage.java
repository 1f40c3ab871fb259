package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public  final class MacLayoutMessage extends
    GeneratedMessageLite<
        MacLayoutMessage,
        MacLayoutMessage.Builder> implements
        MessageLiteOrBuilder {
  private MacLayoutMessage() {
    layout_ = "";
  }
  public static final int MAC_FIELD_NUMBER = 1;
  private long mac_;
  /**
   * @param value The mac to set.
   */
  private void setMac(long value) {
    
    mac_ = value;
  }


  public static final int LAYOUT_FIELD_NUMBER = 2;
  private String layout_;
  /**
   * @param value The layout to set.
   */
  private void setLayout(
      String value) {
    value.getClass();
    layout_ = value;
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  /**
   * Protobuf type {@code MacLayoutMessage}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        MacLayoutMessage, Builder> implements
      MessageLiteOrBuilder {
    // Construct using MacLayoutMessage.newBuilder()
    public Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * @param value The mac to set.
     * @return This builder for chaining.
     */
    public Builder setMac(long value) {
      copyOnWrite();
      instance.setMac(value);
      return this;
    }

    /**
     * @param value The layout to set.
     * @return This builder for chaining.
     */
    public Builder setLayout(
        String value) {
      copyOnWrite();
      instance.setLayout(value);
      return this;
    }
  }
  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MacLayoutMessage();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "mac_",
            "layout_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0003\u0002" +
              "\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<MacLayoutMessage> parser = PARSER;
        if (parser == null) {
          synchronized (MacLayoutMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<MacLayoutMessage>(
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


  private static final MacLayoutMessage DEFAULT_INSTANCE;
  static {
    MacLayoutMessage defaultInstance = new MacLayoutMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      MacLayoutMessage.class, defaultInstance);
  }

  public static MacLayoutMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<MacLayoutMessage> PARSER;
}
