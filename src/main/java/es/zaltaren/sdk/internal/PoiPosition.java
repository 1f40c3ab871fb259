/*
 * Immutable record of where a stored POI sits, built from RoomCoordinate and
 * RoomCartesianCoordinate values; the constructor stores all four as given, null included, without
 * checks.
 */
package es.zaltaren.sdk.internal;

/**
 * Where a stored POI stands: building, floor, geographic coordinate and cartesian coordinate on
 * the floor, each of which may be missing.
 */
public final class PoiPosition {

    public final String buildingIdentifier;
    public final String floorIdentifier;
    public final RoomCoordinate coordinate;
    public final RoomCartesianCoordinate cartesianCoordinate;

    public PoiPosition(String buildingIdentifier, String floorIdentifier, RoomCoordinate coordinate,
            RoomCartesianCoordinate cartesianCoordinate) {
        this.buildingIdentifier = buildingIdentifier;
        this.floorIdentifier = floorIdentifier;
        this.coordinate = coordinate;
        this.cartesianCoordinate = cartesianCoordinate;
    }
}
