/*
 * Geofence subtype that carries its polygon both as coordinates and as points. It is built through
 * a builder, which can also be seeded from an existing PolygonGeofence to copy and modify it. The
 * builder's lists start empty.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.Collections;
import java.util.List;

public class PolygonGeofence extends Geofence {

  /**
   * Stays null when the builder's coordinates are null, because only a non-null list is assigned
   * in the constructor.
   */
  public List<Coordinate> coordinates;

  /** The corners as points of the building, both geographic and cartesian. */
  public List<Point> polygonPoints = Collections.emptyList();

  public List<Coordinate> getCoordinates() {
    return coordinates;
  }

  /**
   * Constructor.
   *
   * @param builder {@link PolygonGeofenceBuilder}
   */
  public PolygonGeofence(final PolygonGeofenceBuilder builder) {
    super(builder);
    if (PolygonGeofenceBuilder.coordinatesOf(builder) != null) {
      coordinates = PolygonGeofenceBuilder.coordinatesOf(builder);
    }
    // Assigned even when the builder's value is null, so this field can become null.
    polygonPoints = builder.polygonPoints;
  }

  public static final class PolygonGeofenceBuilder extends Builder {
    public List<Coordinate> coordinates = Collections.emptyList();
    public List<Point> polygonPoints = Collections.emptyList();

    public PolygonGeofenceBuilder polygonPoints(List<Point> points) {
      polygonPoints = points;
      return this;
    }

    @Override
    public Geofence build() {
      return new PolygonGeofence(this);
    }

    /**
     * Static accessor that returns the builder's coordinates as a raw List.
     */
    public static List coordinatesOf(PolygonGeofenceBuilder builder) {
      return builder.coordinates;
    }

    /**
     * Constructor.
     *
     * @param geofence Geofence.
     */
    public PolygonGeofenceBuilder(PolygonGeofence geofence) {
      super(geofence);
      // Both lists are shared by reference with the source geofence, so changing a list's contents
      // affects both objects.
      coordinates = geofence.getCoordinates();
      polygonPoints = geofence.polygonPoints;
    }

    public PolygonGeofenceBuilder() {
    }
  }

}
