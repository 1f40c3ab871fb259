/*
 * Immutable value made through Builder: geolocation() starts it, the with methods chain, and
 * build() copies the type, the coordinates and assetId into final fields.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * The main location of a node, on an online map or on the MBTiles map asset assetId.
 */
public class Geolocation {

	/**
	 * Nothing ties the fields together: an MBTILES type with no assetId, or an ONLINE one with an
	 * assetId, builds without error. An unset type or assetId stays null, and unset coordinates
	 * stay 0.0.
	 */
	public static class Builder {
		private GeolocationType type;
		private double latitude;
		private double longitude;
		private String assetId;

		public static Builder geolocation() {
			return new Builder();
		}

		public Geolocation build() {
			return new Geolocation(this);
		}

		public Builder withType(final GeolocationType type) {
			this.type = type;
			return this;
		}

		public Builder withLatitude(final double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder withLongitude(final double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder withAssetId(final String assetId) {
			this.assetId = assetId;
			return this;
		}
	}

	private final GeolocationType type;
	private final double latitude;
	private final double longitude;
	private final String assetId;

	private Geolocation(final Builder builder) {
		this.type = builder.type;
		this.latitude = builder.latitude;
		this.longitude = builder.longitude;
		this.assetId = builder.assetId;
	}

	public GeolocationType getType() {
		return type;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAssetId() {
		return assetId;
	}
}
