package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class IdentifierMessage extends
    GeneratedMessageLite<IdentifierMessage,
        IdentifierMessage.Builder> implements
    MessageLiteOrBuilder {
  public static final int IDENTIFIER_FIELD_NUMBER = 1;
  private long identifier_;

  public long getIdentifier() {
    return identifier_;
  }

  public static final int FILTEREDINMODEL_FIELD_NUMBER = 2;
  private boolean filteredInModel_;

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        IdentifierMessage, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(getDefaultInstance());
    }

  }
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new IdentifierMessage();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "identifier_",
            "filteredInModel_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0003\u0002" +
              "\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<IdentifierMessage> parser = PARSER;
        if (parser == null) {
          synchronized (IdentifierMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<IdentifierMessage>(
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


  private static final IdentifierMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new IdentifierMessage();
    GeneratedMessageLite.registerDefaultInstance(
      IdentifierMessage.class, DEFAULT_INSTANCE);
  }

  public static IdentifierMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<IdentifierMessage> PARSER;
}
