/*
 * Immutable value made through Builder: beacon() starts it, withIdentifier and withRadius chain,
 * and build() copies both fields. An unset identifier stays null and an unset radius stays 0.0.
 * CursorToBeaconConverter fills it from one database row.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * A beacon of a node, with the distance it is detected within.
 */
public class Beacon {

	public static class Builder {
		private String identifier;
		private double radius;

		public static Builder beacon() {
			return new Builder();
		}

		public Beacon build() {
			return new Beacon(this);
		}

		public Builder withIdentifier(final String identifier) {
			this.identifier = identifier;
			return this;
		}

		public Builder withRadius(final double radius) {
			this.radius = radius;
			return this;
		}
	}

	private final String identifier;
	private final double radius;

	private Beacon(final Builder builder) {
		this.identifier = builder.identifier;
		this.radius = builder.radius;
	}

	public String getIdentifier() {
		return identifier;
	}

	public double getRadius() {
		return radius;
	}
}
