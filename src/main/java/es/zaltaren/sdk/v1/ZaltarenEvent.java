/*
 * Holds one event: its id, name, HTML text, conversion area, trigger and conversion circles,
 * latest occurrence and custom fields. The building, floor, x, y and radius getters and toMap all
 * read the trigger circle and its center, so the trigger must be set before they are called. The
 * Parcel constructor and writeToParcel must keep the same field order. The deprecated notify
 * methods pass data to the SDK's communication manager, and on success their handlers overwrite
 * occurrence with the returned EventOccurrence.
 */
package es.zaltaren.sdk.v1;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.cartography.Circle;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @hide
 */
public class ZaltarenEvent implements Parcelable, MapperInterface {
    public int identifier;
    public String name;
    public String html;
    public ZaltarenConversionArea conversionArea;
    public Circle conversion;
    public Circle trigger;
    /**
     * Starts null and is only replaced by the success handlers of the notify methods; it is
     * parceled as a Serializable, so a null value round-trips as null.
     */
    public EventOccurrence occurrence = null;
    public Map<String, String> customFields;

    public static final String LOG_TAG = "ZaltarenEvent";

    /**
     * Leaves identifier at 0 and trigger and conversion null, so the location getters and toMap
     * throw NullPointerException until a trigger is assigned.
     */
    public ZaltarenEvent() {
        this.name = "";
        this.html = "";
        this.conversionArea = new ZaltarenConversionArea(
                new Point2f(0.0, 0.0),
                new Point2f(0.0, 0.0),
                new Point2f(0.0, 0.0),
                new Point2f(0.0, 0.0),
                0
        );
        // Collections.emptyMap is immutable, so putting entries into customFields of a freshly
        // built event throws UnsupportedOperationException.
        this.customFields = Collections.emptyMap();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, two strings, parcelable,
     * three serializables, map); reordering either side corrupts every later field.
     */
    public ZaltarenEvent(Parcel in) {
        identifier = in.readInt();
        name = in.readString();
        html = in.readString();
        conversionArea = in.readParcelable(ZaltarenConversionArea.class.getClassLoader());
        conversion = (Circle) in.readSerializable();
        trigger = (Circle) in.readSerializable();
        occurrence = (EventOccurrence) in.readSerializable();
        // readHashMap yields a HashMap, so after a parcel round trip customFields is mutable even
        // if the sender held an empty immutable map.
        customFields = in.readHashMap(ZaltarenEvent.class.getClassLoader());
    }

    public int getBuildingId() {
        // parseInt has no fallback here: an identifier such as "12" gives 12, but a non-numeric
        // one throws NumberFormatException.
        return  Integer.parseInt(this.trigger.getCenter().getBuildingIdentifier());
    }

    public Circle getConversion() {
        return conversion;
    }

    public ZaltarenConversionArea getConversionArea() {
        return conversionArea;
    }

    public static final Creator<ZaltarenEvent> CREATOR = new Creator<ZaltarenEvent>() {
        @Override
        public ZaltarenEvent createFromParcel(Parcel in) {
            return new ZaltarenEvent(in);
        }

        @Override
        public ZaltarenEvent[] newArray(int size) {
            return new ZaltarenEvent[size];
        }
    };

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public int getFloor_id() {
        return Integer.parseInt(this.trigger.getCenter().getFloorIdentifier());
    }

    public String getHtml() {
        return html;
    }

    public int getId() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public float getRadius() {
        return trigger.getRadius();
    }
    public Circle getTrigger() {
        return trigger;
    }
    public float getX() {
        // Narrows the double coordinate to float, so very precise values can lose digits; toMap
        // keeps the double.
        return (float) this.trigger.getCenter().getCartesianCoordinate().getX();
    }
    public float getY() {
        return (float) this.trigger.getCenter().getCartesianCoordinate().getY();
    }
    @Deprecated
    public boolean notifyClicked(Context context, String userId) {
        // No user is used.
        return ZaltarenSdk.communicationManager().eventClicked(this.occurrence, null, new Handler() {
            @Override
            public void onSuccess(Object result) {
                ZaltarenEvent.this.occurrence = (EventOccurrence)result;
            }

            @Override
            public void onFailure(Error error) {
                // Errors are ignored.
            }
        });
    }
    @Deprecated
    public boolean notifyConverted(Context context, String userId) {
        // No user is used.
        return ZaltarenSdk.communicationManager().eventConverted(this.occurrence, null, new Handler() {
            @Override
            public void onSuccess(Object result) {
                ZaltarenEvent.this.occurrence = (EventOccurrence)result;
            }

            @Override
            public void onFailure(Error error) {
                // Errors are ignored.
            }
        });
    }
    @Deprecated
    public boolean notifySeen(Context context, String userId) {
        // No user is used.
        return ZaltarenSdk.communicationManager().eventSeen(this, null, new Handler() {
            @Override
            public void onSuccess(Object result) {
                ZaltarenEvent.this.occurrence = (EventOccurrence)result;
            }

            @Override
            public void onFailure(Error error) {
                // Errors are ignored.
                error.toString();
            }
        });
    }
    public void setId(int id) {
        this.identifier = id;
    }

    @Override
    public Map<String, Object> toMap() {
        // Flat keys are taken from the trigger's center; "conversion" is only added when a
        // conversion circle exists, while "trigger" is always added and requires a non-null
        // trigger.
        HashMap<String, Object> map = new HashMap<>();
        map.put("buildingIdentifier", this.getTrigger().getCenter().getBuildingIdentifier());
        map.put("identifier", this.getId());
        map.put("floorIdentifier", this.getTrigger().getCenter().getFloorIdentifier());
        map.put("infoHtml", this.getHtml());
        map.put("customFields", this.getCustomFields());
        map.put("radius", this.getTrigger().getRadius());
        map.put("name", this.getName());
        // Stores the raw double coordinates, not the float values returned by getX and getY.
        map.put("x", this.getTrigger().getCenter().getCartesianCoordinate().getX());
        map.put("y", this.getTrigger().getCenter().getCartesianCoordinate().getY());
        if (this.getConversion() != null) {
            map.put("conversion", this.getConversion().toMap());
        }
        map.put("trigger", this.getTrigger().toMap());
        return map;
    }

    @Override
    public String toString() {
        return "ZaltarenEvent{" +
                "name='" + name + '\'' +
                ", html='" + html + '\'' +
                ", trigger=" + trigger +
                ", conversion=" + conversion +
                ", customFields=" + customFields +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(identifier);
        dest.writeString(name);
        dest.writeString(html);
        dest.writeParcelable(conversionArea, flags);
        dest.writeSerializable(conversion);
        dest.writeSerializable(trigger);
        dest.writeSerializable(occurrence);
        // writeMap pairs with readHashMap in the Parcel constructor, which must stay the last
        // read.
        dest.writeMap(customFields);
    }
}
