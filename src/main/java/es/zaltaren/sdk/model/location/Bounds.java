/*
 * Holds the four corner coordinates of a building, passed to the constructor in the order
 * north-west, north-east, south-east, south-west. All four share one type, so swapped arguments
 * still compile, and nothing here checks that the corners form a rectangle.
 */
package es.zaltaren.sdk.model.location;

/**
 * The four corners of a building, in WGS84.
 */
public class Bounds {
    public final Coordinate northWest;
    public final Coordinate northEast;
    public final Coordinate southEast;
    public final Coordinate southWest;

    public Bounds(Coordinate northWest, Coordinate northEast, Coordinate southEast, Coordinate southWest) {
        this.northWest = northWest;
        this.northEast = northEast;
        this.southEast = southEast;
        this.southWest = southWest;
    }

    public Coordinate getNorthWest() {
        return northWest;
    }

    public Coordinate getNorthEast() {
        return northEast;
    }

    public Coordinate getSouthEast() {
        return southEast;
    }

    public Coordinate getSouthWest() {
        return southWest;
    }
}
