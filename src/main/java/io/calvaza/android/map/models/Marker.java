/*
 * Map marker model holding an id, title, subtitle, coordinates, default and focused icons and an
 * anchor Offset. It is assembled through a Builder that takes the id up front. The id is how the
 * map wrapper is told which marker to act on, as in setFocusOn and moveTo. The Offset becomes an
 * osmdroid hotspot that decides which point of the drawn marker sits on the coordinate.
 */
package io.calvaza.android.map.models;

public class Marker {

  public static class Builder {

    /**
     * The id is the only value required at creation; every other field may be left unset, leaving
     * strings and icons null.
     */
    public static Builder marker(String id) {
      return new Builder(id);
    }

    private final String id;
    private String title;
    private String subtitle;
    /**
     * Unset coordinates stay at 0.0, a real position where the equator meets the prime meridian,
     * so a missing setter places the marker there instead of failing.
     */
    private double latitude;
    private double longitude;
    private MarkerIcon defaultMarker;
    private MarkerIcon focusedMarker;
    /**
     * Anchors the bottom centre of the drawn marker on the coordinate unless withMarkerOffset is
     * called; passing null there replaces this default.
     */
    private Offset offset = Offset.BOTTOM_CENTER;

    private Builder(String id) {
      this.id = id;
    }

    public Marker build() {
      return new Marker(this);
    }

    public Builder withDefaultMarker(MarkerIcon marker) {
      defaultMarker = marker;
      return this;
    }

    public Builder withFocusedMarker(MarkerIcon focusedMarker) {
      this.focusedMarker = focusedMarker;
      return this;
    }

    public Builder withLatitude(double latitude) {
      this.latitude = latitude;
      return this;
    }

    public Builder withLongitude(double longitude) {
      this.longitude = longitude;
      return this;
    }

    public Builder withMarkerOffset(Offset offset) {
      this.offset = offset;
      return this;
    }

    public Builder withSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public Builder withTitle(String title) {
      this.title = title;
      return this;
    }

  }

  /**
   * Each constant is mapped by name to an osmdroid HotspotPlace by
   * MarkerOffsetToHotspotPlaceConverter.
   */
  public enum Offset {
    CENTER, BOTTOM_CENTER, TOP_CENTER, RIGHT_CENTER, LEFT_CENTER, UPPER_RIGHT_CORNER, LOWER_RIGHT_CORNER, UPPER_LEFT_CORNER, LOWER_LEFT_CORNER
  }

  /**
   * id, title and subtitle are not final, but no method in the class reassigns them after
   * construction.
   */
  private String id;
  private String title;
  private String subtitle;
  private final double latitude;
  private final double longitude;
  private final MarkerIcon defaultMarker;
  private final MarkerIcon focusedMarker;
  private final Offset offset;

  private Marker(Builder markerBuilder) {
    this.id = markerBuilder.id;
    this.title = markerBuilder.title;
    this.subtitle = markerBuilder.subtitle;
    this.latitude = markerBuilder.latitude;
    this.longitude = markerBuilder.longitude;
    this.defaultMarker = markerBuilder.defaultMarker;
    this.focusedMarker = markerBuilder.focusedMarker;
    this.offset = markerBuilder.offset;
  }

  public MarkerIcon getDefaultMarker() {
    return defaultMarker;
  }

  public MarkerIcon getFocusedMarker() {
    return focusedMarker;
  }

  public String getId() {
    return id;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public Offset getOffset() {
    return offset;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getTitle() {
    return title;
  }

}
