/*
 * Holds per-session state for location messages and converts Android Location fixes into the
 * building's frame. buildMessage starts a message header from the device mac, the current time,
 * the building identifier and the session timestamp. convertLocation projects latitude and
 * longitude to Cartesian coordinates, flips the Y axis against the building height and turns the
 * device bearing into a building-relative rotation. building and coordinateConverter must be set
 * before either method is called, since both dereference them.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.os.Build;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.ArrayList;
import java.util.List;

public final class LocationMessageBuilder {

    public final long mac;
    public BuildingInfo2 building;

    public LocationRequest locationRequest;

    public CoordinateConverter coordinateConverter;

    public List<Long> wifiTimestamps = new ArrayList<>();

    public List<Long> bleTimestamps = new ArrayList<>();

    public Route route;

    public long lastLocationTimestamp = 0;
    public long lastBleTimestamp = 0;
    public long lastWifiTimestamp = 0;
    public long lastBuildingTimestamp = 0;
    public long lastRouteTimestamp = 0;
    public long lastSensorTimestamp = 0;
    public long lastPositionTimestamp = 0;
    public long lastMagnetometerTimestamp = 0;
    public long lastCompassTimestamp = 0;
    public long lastCoarseLocationTime = 0;
    public long lastGnssLocationTime = 0;
    public long lastVisualOdometryTimestamp = 0;
    public long lastBarometerTimestamp = 0;
    public long startTime = 0;

    public LocationMessageBuilder(long mac) {
        this.mac = mac;
    }

    public long timestampSession = 0;

    public final Messages.ZaltarenMessage.Builder buildMessage(){
        return Messages.ZaltarenMessage.newBuilder()
                .setMac(mac)
                .setTimestamp(System.currentTimeMillis())
                .setBuildingId(Integer.parseInt(building.getIdentifier()))
                .setTimestampSession(timestampSession);
    }

    public final EarthPoseLocationMessage.Builder convertLocation(Location location) {
        Coordinate coordinate = new Coordinate(location.getLatitude(), location.getLongitude());
        CartesianCoordinate cartesianCoordinate = coordinateConverter.toCartesianCoordinate(coordinate);

        // Flips Y so it is measured from the opposite edge. With height 50 and a converted y of
        // 10, the result is 40.
        double invertedYAxis = building.getDimensions().getHeight() - cartesianCoordinate.getY();

        cartesianCoordinate = new CartesianCoordinate(cartesianCoordinate.getX(), invertedYAxis);

        Angle deviceHeading = Angle.fromDegrees(location.getBearing());
        Angle buildingRotation = building.getRotation();

        // Example: bearing 30 and building rotation 20 give -30 - 20 + 90 = 40 degrees.
        double coordinatesAndBearingRotationDelta = -deviceHeading.degrees() - buildingRotation.degrees() + 90;
        // Java's % keeps the sign, so adding 360 and applying % 360 again maps any value into [0,
        // 360). For example, -50 becomes ((-50 % 360) + 360) % 360 = 310.
        double normalizedRotation = ((coordinatesAndBearingRotationDelta % 360) + 360) % 360;
        Angle finalRotation = Angle.fromDegrees(normalizedRotation);

        PositionMessage.PositionMessageBuilder positionBuilder = PositionMessage.newBuilder()
                .setLatitude((float) location.getLatitude())
                .setLongitude((float) location.getLongitude())
                .setAccuracy(location.getAccuracy())
                .setBearing(location.getBearing())
                .setSpeed(location.getSpeed())
                .setAltitude(location.getAltitude())
                .setTimestamp(location.getTime());


        // These accuracy getters exist only from API 26, so on older devices those fields stay
        // unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            positionBuilder.setBearingAccuracy(location.getBearingAccuracyDegrees())
                    .setSpeedAccuracy(location.getSpeedAccuracyMetersPerSecond())
                    .setVerticalAccuracy(location.getVerticalAccuracyMeters());
        }

        Pose.Builder poseBuilder = Pose.newBuilder()
                .setX((float) cartesianCoordinate.getX())
                .setY((float) (cartesianCoordinate.getY()))
                .setBearing((float) finalRotation.radians());

        return EarthPoseLocationMessage.newBuilder()
                .setEarthLocation(positionBuilder)
                .setPose(poseBuilder);
    }

    public enum VerticalTrend {
        WITHOUT_CHANGE,
        UP,
        DOWN
    }
}
