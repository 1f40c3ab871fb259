package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PointMessage extends GeneratedMessageLite<
    PointMessage, PointMessage.PointBuilder> implements
    MessageLiteOrBuilder {
  public PointMessage() {
  }
  public static final int X_FIELD_NUMBER = 1;
  private float x_;

  public float getX() {
    return x_;
  }

  public static void setX(PointMessage message, float value) {
    message.x_ = value;
  }

  public static final int Y_FIELD_NUMBER = 2;
  private float y_;

  public float getY() {
    return y_;
  }

  public static void setY(PointMessage message, float value) {
    message.y_ = value;
  }

  public static PointBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static final class PointBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        PointMessage, PointBuilder> implements
      MessageLiteOrBuilder {
    public PointBuilder() {
      super(DEFAULT_INSTANCE);
    }

    public PointBuilder setX(float value) {
      copyOnWrite();
      PointMessage.setX(instance, value);
      return this;
    }

    public PointBuilder setY(float value) {
      copyOnWrite();
      PointMessage.setY(instance, value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PointMessage();
      }
      case NEW_BUILDER: {
        return new PointBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "x_",
            "y_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0001\u0002" +
              "\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<PointMessage> parser = PARSER;
        if (parser == null) {
          synchronized (PointMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<PointMessage>(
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


  private static final PointMessage DEFAULT_INSTANCE;
  static {
    PointMessage defaultInstance = new PointMessage();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      PointMessage.class, defaultInstance);
  }

  public static PointMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static PointMessage defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<PointMessage> PARSER;

}
