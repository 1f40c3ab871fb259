package es.zaltaren.sdk.internal;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class BuildingScanMessage extends GeneratedMessageLite<BuildingScanMessage, BuildingScanMessage.Builder> implements MessageLiteOrBuilder {
    public static final int BLELAYOUTS_FIELD_NUMBER = 10;
    public static final int BUILDINGID_FIELD_NUMBER = 1;
    public static final int ENDTIMESTAMP_FIELD_NUMBER = 6;
    public static final int ENVIRONMENT_FIELD_NUMBER = 9;
    public static final int EVENTS_FIELD_NUMBER = 8;
    public static final int FLOOR_FIELD_NUMBER = 2;
    public static final int HEIGHT_FIELD_NUMBER = 4;
    public static final int INITIALTIMESTAMP_FIELD_NUMBER = 5;
    public static final int METADATA_FIELD_NUMBER = 7;
    private static volatile Parser<BuildingScanMessage> PARSER;
    public static final int WIDTH_FIELD_NUMBER = 3;
    public static final int WIFISSIDS_FIELD_NUMBER = 11;
    private static final BuildingScanMessage DEFAULT_INSTANCE = new BuildingScanMessage();
    private int bitField0_;
    private long buildingId_;
    private long endTimestamp_;
    private int environment_;
    private float height_;
    private long initialTimestamp_;
    private DeviceConfig metadata_;
    private float width_;
    private String floor_ = "";
    private Internal.ProtobufList<SensorEvent2> events_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<MacLayoutMessage> bleLayouts_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<WifiSsidMessage> wifiSsids_ = GeneratedMessageLite.emptyProtobufList();

    public static final class Builder extends GeneratedMessageLite.Builder<BuildingScanMessage, Builder> implements MessageLiteOrBuilder {

        public Builder setBuildingId(long value) {
            copyOnWrite();
            BuildingScanMessage.setBuildingId((BuildingScanMessage) this.instance, value);
            return this;
        }

        public Builder setFloor(String value) {
            copyOnWrite();
            BuildingScanMessage.setFloor((BuildingScanMessage) this.instance, value);
            return this;
        }

        public Builder setWidth(float value) {
            copyOnWrite();
            BuildingScanMessage.setWidth((BuildingScanMessage) this.instance, value);
            return this;
        }

        public Builder setHeight(float value) {
            copyOnWrite();
            BuildingScanMessage.setHeight((BuildingScanMessage) this.instance, value);
            return this;
        }

        public Builder setInitialTimestamp(long value) {
            copyOnWrite();
            BuildingScanMessage.setInitialTimestamp((BuildingScanMessage) this.instance, value);
            return this;
        }

        public Builder setEndTimestamp(long value) {
            copyOnWrite();
            BuildingScanMessage.setEndTimestamp((BuildingScanMessage) this.instance, value);
            return this;
        }

        public Builder setMetadata(DeviceConfig value) {
            copyOnWrite();
            BuildingScanMessage.setMetadata((BuildingScanMessage) this.instance, value);
            return this;
        }

        public List<SensorEvent2> getEventsList() {
            return Collections.unmodifiableList(((BuildingScanMessage) this.instance).getEventsList());
        }

        public int getEventsCount() {
            return ((BuildingScanMessage) this.instance).getEventsCount();
        }

        public SensorEvent2 getEvent(int index) {
            return ((BuildingScanMessage) this.instance).getEvent(index);
        }

        public Builder addEvents(SensorEvent2 value) {
            copyOnWrite();
            BuildingScanMessage.addEvents((BuildingScanMessage) this.instance, value);
            return this;
        }

        public Builder addAllEvents(Iterable<? extends SensorEvent2> values) {
            copyOnWrite();
            BuildingScanMessage.addAllEvents((BuildingScanMessage) this.instance, values);
            return this;
        }

        public Builder clearEvents() {
            copyOnWrite();
            BuildingScanMessage.clearEvents((BuildingScanMessage) this.instance);
            return this;
        }

        public Builder removeEvents(int index) {
            copyOnWrite();
            BuildingScanMessage.removeEvents((BuildingScanMessage) this.instance, index);
            return this;
        }

        public Builder addAllBleLayouts(Iterable<? extends MacLayoutMessage> values) {
            copyOnWrite();
            BuildingScanMessage.addAllBleLayouts((BuildingScanMessage) this.instance, values);
            return this;
        }

        public Builder addAllWifiSsids(Iterable<? extends WifiSsidMessage> values) {
            copyOnWrite();
            BuildingScanMessage.addAllWifiSsids((BuildingScanMessage) this.instance, values);
            return this;
        }

        public Builder() {
            super(BuildingScanMessage.DEFAULT_INSTANCE);
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(BuildingScanMessage.class, DEFAULT_INSTANCE);
    }

    public static BuildingScanMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BuildingScanMessage parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static void setBuildingId(BuildingScanMessage message, long value) {
        message.buildingId_ = value;
    }

    public static void setFloor(BuildingScanMessage message, String value) {
        value.getClass();
        message.floor_ = value;
    }

    public static void setWidth(BuildingScanMessage message, float value) {
        message.width_ = value;
    }

    public static void setHeight(BuildingScanMessage message, float value) {
        message.height_ = value;
    }

    public static void setInitialTimestamp(BuildingScanMessage message, long value) {
        message.initialTimestamp_ = value;
    }

    public static void setEndTimestamp(BuildingScanMessage message, long value) {
        message.endTimestamp_ = value;
    }

    public static void setMetadata(BuildingScanMessage message, DeviceConfig value) {
        value.getClass();
        message.metadata_ = value;
        message.bitField0_ |= 1;
    }

    public final void ensureEventsMutable() {
        Internal.ProtobufList<SensorEvent2> tmp = this.events_;
        if (!tmp.isModifiable()) {
            this.events_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static void addEvents(BuildingScanMessage message, SensorEvent2 value) {
        value.getClass();
        message.ensureEventsMutable();
        message.events_.add(value);
    }

    public static void addAllEvents(BuildingScanMessage message, Iterable<? extends SensorEvent2> values) {
        message.ensureEventsMutable();
        AbstractMessageLite.addAll(values, message.events_);
    }

    public static void clearEvents(BuildingScanMessage message) {
        message.events_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static void removeEvents(BuildingScanMessage message, int index) {
        message.ensureEventsMutable();
        message.events_.remove(index);
    }

    public static void addAllBleLayouts(BuildingScanMessage message, Iterable<? extends MacLayoutMessage> values) {
        Internal.ProtobufList<MacLayoutMessage> tmp = message.bleLayouts_;
        if (!tmp.isModifiable()) {
            message.bleLayouts_ = GeneratedMessageLite.mutableCopy(tmp);
        }
        AbstractMessageLite.addAll(values, message.bleLayouts_);
    }

    public static void addAllWifiSsids(BuildingScanMessage message, Iterable<? extends WifiSsidMessage> values) {
        Internal.ProtobufList<WifiSsidMessage> tmp = message.wifiSsids_;
        if (!tmp.isModifiable()) {
            message.wifiSsids_ = GeneratedMessageLite.mutableCopy(tmp);
        }
        AbstractMessageLite.addAll(values, message.wifiSsids_);
    }

    public static Builder newBuilder() {
        return (Builder) ((GeneratedMessageLite.Builder) DEFAULT_INSTANCE.createBuilder());
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BuildingScanMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u000b\0\u0001\u0001\u000b\u000b\0\u0003\0\u0001\u0003\u0002\u0208\u0003\u0001\u0004\u0001\u0005\u0003\u0006\u0003\u0007\u1009\0\b\u001b\t\f\n\u001b\u000b\u001b", new Object[]{"bitField0_", "buildingId_", "floor_", "width_", "height_", "initialTimestamp_", "endTimestamp_", "metadata_", "events_", SensorEvent2.class, "environment_", "bleLayouts_", MacLayoutMessage.class, "wifiSsids_", WifiSsidMessage.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<BuildingScanMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (BuildingScanMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public List<SensorEvent2> getEventsList() {
        return this.events_;
    }

    public int getEventsCount() {
        return this.events_.size();
    }

    public SensorEvent2 getEvent(int index) {
        return (SensorEvent2) this.events_.get(index);
    }
}
