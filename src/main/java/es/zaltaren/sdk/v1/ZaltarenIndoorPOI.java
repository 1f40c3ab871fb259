package es.zaltaren.sdk.v1;

import android.os.Parcel;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that represents a ZaltarenIndoorPOI in 2D space.
 *
 * @hide
 * @deprecated
 **/
@Deprecated
public class ZaltarenIndoorPOI extends ZaltarenPOI {

    /**
     * @deprecated
     */
    @Deprecated
    public ZaltarenIndoorPOI(){
        // Wraps an empty indoor POI so the accessors have a non-null poi to work on.
        this.poi = new Poi.Builder(Point.EMPTY_INDOOR).build();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public ZaltarenIndoorPOI(Poi poi){
        this.poi = poi;
    }

    /**
     * Get the custom id.
     */
    @Deprecated
    public String getCustomId(){
        // Returns null when the custom field is absent; a non-String value throws
        // ClassCastException.
        return (String) this.poi.getCustomFields().get(CUSTOM_FIELDS_IDS.SERGAS_CUSTOM_ID);
    }

    @Override
    public int getLevelId() {
        try {
            // A non-numeric floor identifier gives 0, so it cannot be told apart from a real floor
            // 0.
            return Integer.valueOf(this.poi.getFloorIdentifier());
        }catch (NumberFormatException e){
            return 0;
        }
    }

    @Deprecated
    public float getRadius() {
        // Always returns 5, whatever the wrapped POI holds.
        return 5f;
    }

    @Deprecated
    public double getX() {
        return this.poi.getCartesianCoordinate().getX();
    }

    @Deprecated
    public double getY() {
        return this.poi.getCartesianCoordinate().getY();
    }

    @Deprecated
    public boolean isHasShifts() {
        // An absent field gives false, because Boolean.valueOf(null) is false.
        return Boolean.valueOf((String) this.poi.getCustomFields().get(CUSTOM_FIELDS_IDS.SERGAS_HAS_SHIFTS));
    }

    public ZaltarenIndoorPOI(Parcel in) {
        super(in);
    }

    /**
     * Filter a list given a level
     */
    @Deprecated
    public static List<ZaltarenPOI> filterByLevelId(List<ZaltarenIndoorPOI> POIList, int floorId){
        // Keeps the input order; a null list throws.
        List<ZaltarenPOI> POIs = new ArrayList<ZaltarenPOI>();

        for(ZaltarenPOI POI: POIList){
            if(POI.getLevelId() == floorId){
                POIs.add(POI);
            }
        }

        return POIs;
    }

    /**
     * Filter a list of POIs by type
     *
     * @param type      the type of the POIs to keep
     * @param POIList list with POIs
     * @return the POIs of the given type
     */
    @Deprecated
    public static List<ZaltarenIndoorPOI> filterByType(String type, List<ZaltarenIndoorPOI> POIList) {
        List<ZaltarenIndoorPOI> POIs = new ArrayList<ZaltarenIndoorPOI>();

        for (ZaltarenIndoorPOI POI : POIList) {
            // getType never returns null, so a POI without a type only matches the empty string.
            if (POI.getType().equals(type)) {
                POIs.add(POI);
            }
        }

        return POIs;
    }

    /**
     * Get the main entrance of the given list of MeetingPoints.
     *
     * @param POIList list of POIs used to calculate the main entrance
     * @return MeetingPoint A new ZaltarenFloorPoint w/ the location of the main entrance, or null if there is none
     */
    @Deprecated
    public static ZaltarenFloorPoint getMainEntrance(List<ZaltarenIndoorPOI> POIList) {
        // Only the first POI with the exact type text counts; returns null when none matches.
        for (ZaltarenIndoorPOI POI : POIList) {
            if (POI.getType().equals("Acceso principal")) {
                return new ZaltarenFloorPoint((float)POI.getX(), (float)POI.getY(), POI.getLevelId());
            }
        }
        return null;
    }

    @Deprecated
    public static final Creator<ZaltarenIndoorPOI> CREATOR = new Creator<ZaltarenIndoorPOI>() {
        @Override
        public ZaltarenIndoorPOI createFromParcel(Parcel in) {
            return new ZaltarenIndoorPOI(in);
        }

        @Override
        public ZaltarenIndoorPOI[] newArray(int size) {
            return new ZaltarenIndoorPOI[size];
        }
    };
}
