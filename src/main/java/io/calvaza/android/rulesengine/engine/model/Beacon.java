/*
 * Immutable beacon made through Builder.nodeBeacon(), holding an identifier and a radius.
 */
package io.calvaza.android.rulesengine.engine.model;

public class Beacon {

  private final String identifier;
  private final float radius;

  private Beacon(Builder builder) {
    this.identifier = builder.identifier;
    this.radius = builder.radius;
  }

  public String getIdentifier() {
    return identifier;
  }

  public float getRadius() {
    return radius;
  }

  public static class Builder {

    private String pid = "";
    /**
     * An identifier that is never set comes out as an empty string, not null.
     */
    private String identifier = "";
    /**
     * The radius defaults to 0 when withRadius is not called.
     */
    private float radius;

	public static Builder nodeBeacon() {
		return new Builder();
	}

    public Beacon build() {
      return new Beacon(this);
    }

    public Builder withIdentifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    public Builder withRadius(float radius) {
      this.radius = radius;
      return this;
    }
  }
}
