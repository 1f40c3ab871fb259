/*
 * Immutable reading of a beacon seen nearby: its identifier and measured distance. It is created
 * through Builder.nearbyBeacon().
 */
package io.calvaza.android.rulesengine.engine.model;

public class NearbyBeacon {

  private final String identifier;
  private final double distance;

  /**
   * Public, unlike the other model constructors, so callers can also pass a Builder in directly.
   */
  public NearbyBeacon(Builder builder) {
    this.identifier = builder.identifier;
    this.distance = builder.distance;
  }

  public double getDistance() {
    return distance;
  }

  public String getIdentifier() {
    return identifier;
  }

  public static class Builder {

    /**
     * Defaults to an empty string; the distance defaults to 0.
     */
    private String identifier = "";
    private double distance;

    public static Builder nearbyBeacon() {
      return new Builder();
    }

    public NearbyBeacon build() {
      return new NearbyBeacon(this);
    }

    public Builder withDistance(double distance) {
      this.distance = distance;
      return this;
    }

    public Builder withIdentifier(String identifier) {
      this.identifier = identifier;
      return this;
    }
  }
}
