/*
 * Immutable circle made through Builder: geoArea() starts it, the with methods chain, and build()
 * copies latitude, longitude and radius into final fields.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * A circular area around a node.
 */
public class GeoArea {

	/**
	 * Nothing checks ranges or units, and any value left unset stays 0.0, so a forgotten
	 * withLatitude gives a centre at latitude 0.
	 */
	public static class Builder {
		private double latitude;
		private double longitude;
		private double radius;

		public static Builder geoArea() {
			return new Builder();
		}

		public GeoArea build() {
			return new GeoArea(this);
		}

		public Builder withLatitude(final double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder withLongitude(final double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder withRadius(final double radius) {
			this.radius = radius;
			return this;
		}
	}

	private final double latitude;
	private final double longitude;
	private final double radius;

	private GeoArea(final Builder builder) {
		this.latitude = builder.latitude;
		this.longitude = builder.longitude;
		this.radius = builder.radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getRadius() {
		return radius;
	}
}
