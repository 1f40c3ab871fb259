/*
 * Wraps a cartography Building and exposes it through older getters, most of them plain reads of
 * the wrapped building's fields. Position methods go through a CoordinateConverter built from the
 * building's dimensions, center and rotation. It turns geographic coordinates into metric x/y
 * inside the building and back. The converter is built once per constructor and is not refreshed
 * if the public building field is later replaced. Parceling writes only the Building as a
 * Serializable, and the Parcel constructor builds a fresh converter from it.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.DateFormats;
import es.zaltaren.sdk.internal.SdkUtils;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Bounds;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.utils.filter.Filterable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * This object represents a building.
 */
@Deprecated
@SuppressWarnings("unused")
public class ZaltarenBuilding implements Parcelable, Filterable {

    /**
     * Wraps a Building built from a Builder with no values set, and builds the converter from that
     * building's defaults.
     */
    @Deprecated
    public ZaltarenBuilding() {
        building = new Building.Builder().build();
        coordinateConverter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());
    }

    @Deprecated
    public String getName() {
        return building.getName();
    }

    @Deprecated
    public double getWidth() {
        Dimensions dimensions = building.getDimensions();
        return dimensions.getWidth();
    }

    @Deprecated
    public double getHeight() {
        Dimensions dimensions = building.getDimensions();
        return dimensions.getHeight();
    }

    /**
     * Returns 0 when the metric position lies in the rectangle from (0,0) to (width,height), edges
     * included. Otherwise it returns the distance to the corner picked by SdkUtils.nearestCorner.
     * With width 10 and height 20, point (5,5) gives 0. Point (13,24), with corner (10,20) picked,
     * gives sqrt(9+16) = 5.
     */
    public float distanceTo(double x, double y) {
        Dimensions dimensions = building.getDimensions();
        double illegalx = dimensions.getWidth();
        double illegaly = dimensions.getHeight();

        Point2f metricCoordinates = this.toMetricCoordinates(x, y);
        if (metricCoordinates.getX() > illegalx || metricCoordinates.getY() > illegaly
                || metricCoordinates.getX() < 0 || metricCoordinates.getY() < 0) {
            // Location is out of bounds
            Point2f point = this.toMetricCoordinates(x, y);

            Dimensions dimensions2 = building.getDimensions();
            double width = dimensions2.getWidth();
            double height = dimensions2.getHeight();

            // The four rectangle corners in metric space are the candidates for the nearest
            // corner.
            ArrayList<Point2f> limitPoints = new ArrayList<>();
            limitPoints.add(new Point2f(0, 0));
            limitPoints.add(new Point2f(width, 0));
            limitPoints.add(new Point2f(0, height));
            limitPoints.add(new Point2f(width, height));

            Point2f nearestCorner = SdkUtils.nearestCorner(limitPoints, point);
            return nearestCorner.distanceTo(point);
        }
        return 0;
    }

    @Deprecated
    public Point2f toMetricCoordinates(double latitude, double longitude) {

        // The Coordinate is built with longitude first and then latitude, taken from this method's
        // (latitude, longitude) parameters.
        CartesianCoordinate cartesianCoordinate = coordinateConverter.toCartesianCoordinate(new Coordinate(longitude, latitude));

        return new Point2f(cartesianCoordinate.getX(), cartesianCoordinate.getY());
    }

    @Deprecated
    public Point2f toEarthCoordinates(double x, double y) {
        return toPoint2f(coordinateConverter.toCoordinate(new CartesianCoordinate(x, y)));
    }

    @Deprecated
    public double toEarthAngle(float angle) {
        return coordinateConverter.toAngle(Angle.fromDegrees(angle)).degrees();
    }

    @Deprecated
    public String getAddress() {
        return building.getAddress();
    }

    @Deprecated
    public double getLongitud() {
        return building.getCenter().getLongitude();
    }

    @Deprecated
    public double getLatitud() {
        return building.getCenter().getLatitude();
    }

    /**
     * Returns the bounds corners in the order south-west, north-east, north-west, south-east, each
     * converted with toPoint2f.
     */
    @Deprecated
    public Point2f[] getDrawingPoints() {
        Point2f[] point2fArr = new Point2f[4];

        Bounds bounds = building.getBounds();

        point2fArr[0] = toPoint2f(bounds.getSouthWest());
        point2fArr[1] = toPoint2f(bounds.getNorthEast());
        point2fArr[2] = toPoint2f(bounds.getNorthWest());
        point2fArr[3] = toPoint2f(bounds.getSouthEast());

        return point2fArr;
    }

    @Deprecated
    public double getRotation() {
        // Returns the wrapped Angle in radians, not degrees.
        return building.getRotation().radians();
    }

    @Deprecated
    public String getPicture_url() {
        return building.getPictureUrl().getValue();
    }

    @Deprecated
    public String getPicture_thumb_url() {
        return building.getPictureThumbUrl().getValue();
    }

    @Deprecated
    public String getLastupdated() {
        // Returns null when the building has no update date; otherwise returns that date formatted
        // with DateFormats.DATE_FORMAT.
        Date updatedAt = building.getUpdatedAt();
        if (updatedAt == null) {
            return null;
        } else {
            return DateFormats.DATE_FORMAT.format(updatedAt);
        }
    }

    @Deprecated
    public String getInfo() {
        return building.getInfoHtml();
    }

    @Deprecated
    public String getCustomId() {
        return building.getCustomFields().get("custom_id");
    }

    /**
     * Gets the id of the building.
     *
     * @return Returns the identifier of the building corresponding to
     *         this location, or zero if the id was not set or the
     *         ID could not be parsed as an integer.
     */
    @Deprecated
    public int getId() {
        // Identifier "42" gives 42, "-1" gives 0, and "abc" or null give 0 through the
        // NumberFormatException branch.
        try {
            if ("-1".equals(building.getIdentifier())) {
                return 0;
            } else {
                return Integer.valueOf(building.getIdentifier());
            }
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public Building building;
    public CoordinateConverter coordinateConverter;

    /**
     * Maps longitude to x and latitude to y.
     */
    public final Point2f toPoint2f(Coordinate coordinate) {
        return new Point2f(coordinate.getLongitude(), coordinate.getLatitude());
    }

    public String zipModelName() {
        return "";
    }

    /**
     * This is the decimal form of getId, so a building without a usable id gives "0".
     */
    public String modelName() {
        return String.valueOf(getId());
    }

    public boolean isValidURL() {
        return false;
    }

    /**
     * The converter is fixed here from this building's dimensions, center and rotation.
     */
    @Deprecated
    public ZaltarenBuilding(Building building) {
        this.building = building;
        coordinateConverter = new CoordinateConverter(this.building.getDimensions(), this.building.getCenter(), this.building.getRotation());
    }

    @Deprecated
    public Building getWrapped() {
        return building;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the Building is written. The converter is rebuilt on reading and is never parceled.
        dest.writeSerializable(building);
    }

    public ZaltarenBuilding(Parcel in) {
        this.building = (Building) in.readSerializable();
        this.coordinateConverter = new CoordinateConverter(this.building.getDimensions(), this.building.getCenter(), this.building.getRotation());
    }

    @Override
    public String toString() {
        return "ZaltarenBuilding{" +
                "wrapped=" + building +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenBuilding that = (ZaltarenBuilding) o;

        return building.equals(that.building);
    }

    @Override
    public HashMap<String, String> getCustomFields() {
        return new HashMap<>(building.getCustomFields());
    }

    public static final Creator<ZaltarenBuilding> CREATOR = new Creator<ZaltarenBuilding>() {
        public ZaltarenBuilding createFromParcel(Parcel parcel) {
            return new ZaltarenBuilding(parcel);
        }

        public ZaltarenBuilding[] newArray(int size) {
            return new ZaltarenBuilding[size];
        }
    };

}
