/*
 * Immutable area described by latitude, longitude, radius and level. It can only be made through
 * the Builder, reached via Builder.area(). Each with* call sets one value, and build() copies all
 * four.
 */
package io.calvaza.android.rulesengine.engine.model;

public class Area {

  private final double latitude;
  private final double longitude;
  private final double radius;
  private final double level;

  private Area(Builder builder) {
    this.latitude = builder.latitude;
    this.longitude = builder.longitude;
    this.radius = builder.radius;
    this.level = builder.level;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLevel() {
    return level;
  }

  public double getLongitude() {
    return longitude;
  }

  public double getRadius() {
    return radius;
  }

  /**
   * Any value that is never set stays at 0.0 in the built Area, so an area with no radius has a
   * radius of 0.
   */
  public static class Builder {

    private double latitude;
    private double longitude;
    private double radius;
    private double level;

    public static Builder area() {
      return new Builder();
    }

    /**
     * Each call makes a new Area from the current values, so one Builder can produce several
     * areas.
     */
    public Area build() {
      return new Area(this);
    }

    public Builder withLatitude(double latitude) {
      this.latitude = latitude;
      return this;
    }

    public Builder withLevel(double level) {
      this.level = level;
      return this;
    }

    public Builder withLongitude(double longitude) {
      this.longitude = longitude;
      return this;
    }

    public Builder withRadius(double radius) {
      this.radius = radius;
      return this;
    }
  }
}
