/*
 * Carries a building's floor levels, keyed by floor identifier, together with a
 * CoordinateConverter built from the building's dimensions, center and rotation, so both can
 * travel in an Android Parcel. writeToParcel writes the map size, each identifier and level, then
 * five doubles. The Parcel constructor reads them back in the same order, so the two must change
 * together. Equality and hashing use only the map and the converter.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class RouteInfo implements Parcelable {
    /**
     * Android rebuilds instances from a Parcel through this creator, which calls the Parcel
     * constructor.
     */
    public static final Creator<RouteInfo> CREATOR = new Creator<RouteInfo>() {
        @Override
        public RouteInfo createFromParcel(Parcel parcel) {
            return new RouteInfo(parcel);
        }

        @Override
        public RouteInfo[] newArray(int i) {
            return new RouteInfo[i];
        }
    };
    public CoordinateConverter coordinateConverter;
    public Map<String, Integer> floorLevels;

    public RouteInfo(Parcel parcel) {
        int cantidadFloors = parcel.readInt();
        // This map is a mutable HashMap sized to the written count, unlike the unmodifiable map
        // made by the other constructor.
        this.floorLevels = new HashMap(cantidadFloors);

        for(int i = 0; i < cantidadFloors; ++i) {
            String key = parcel.readString();
            // readValue pairs with writeValue, so a null level that was written comes back as
            // null.
            Integer value = (Integer)parcel.readValue(Integer.class.getClassLoader());
            this.floorLevels.put(key, value);
        }

        // The converter is written as its building's width, height, center and rotation in radians.
        this.coordinateConverter = new CoordinateConverter(new Dimensions(parcel.readDouble(), parcel.readDouble()),
                new Coordinate(parcel.readDouble(), parcel.readDouble()), Angle.fromRadians(parcel.readDouble()));
    }

    /**
     * A null floor collection yields an empty map, and if two floors share an identifier, the
     * later floor's level wins. The building must not be null, since its dimensions, center and
     * rotation feed the converter.
     */
    public RouteInfo(Collection<Floor> floors, Building building) {
        if (floors == null) {
            this.floorLevels = Collections.emptyMap();
        } else {
            Map<String, Integer> keyValueMap = new HashMap<>(floors.size());
            Iterator i = floors.iterator();

            while(i.hasNext()) {
                Floor floor = (Floor)i.next();
                keyValueMap.put(floor.getIdentifier(), floor.getLevel());
            }

            this.floorLevels = Collections.unmodifiableMap(keyValueMap);
        }

        this.coordinateConverter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
    }

    public CoordinateConverter getCoordinateConverter() {
        return this.coordinateConverter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each write has a matching read in the Parcel constructor; reordering either side shifts
        // every later value.
        parcel.writeInt(this.floorLevels.size());
        Iterator iterator = this.floorLevels.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<String, Integer> entry = (Entry)iterator.next();
            parcel.writeString((String)entry.getKey());
            parcel.writeValue(entry.getValue());
        }

        parcel.writeDouble(coordinateConverter.dimensions.getWidth());
        parcel.writeDouble(coordinateConverter.dimensions.getHeight());
        parcel.writeDouble(coordinateConverter.center.getLatitude());
        parcel.writeDouble(coordinateConverter.center.getLongitude());
        parcel.writeDouble(coordinateConverter.rotation.radians());
    }

    @Override
    public String toString() {
        // Always an empty string; it carries no field values.
        return "";
    }

    /**
     * Requires the exact class, not a subclass, and treats two null fields as equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && RouteInfo.class == object.getClass()) {
            RouteInfo routeInfo = (RouteInfo)object;
            if (this.floorLevels != null) {
                if (!this.floorLevels.equals(routeInfo.floorLevels)) {
                    return false;
                }
            } else if (routeInfo.floorLevels != null) {
                return false;
            }

            if (this.coordinateConverter != null) {
                return this.coordinateConverter.equals(routeInfo.coordinateConverter);
            } else {
                return routeInfo.coordinateConverter == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-based combination, with null fields counting as 0: a map hash of 7 and
        // a converter hash of 3 give 31 * 7 + 3 = 220.
        int result = this.floorLevels != null ? this.floorLevels.hashCode() : 0;
        result = 31 * result + (this.coordinateConverter != null ? this.coordinateConverter.hashCode() : 0);
        return result;
    }
}
