/*
 * Immutable point of interest made through Builder: poi() starts a blank builder, poiFrom() starts
 * one preloaded with every field of an existing Poi, the with methods chain, and build() copies
 * the builder's values into final fields. To change one field of a Poi, call poiFrom(poi), then
 * one with method, then build(); the original is left untouched. Lists and the Geolocation are
 * passed along by reference, so a copy made through poiFrom shares them with its source.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import java.util.List;

/**
 * A point of interest of a tour with its assets and geodata.
 */
public class Poi {

	public static class Builder {
		private String id;
		/**
		 * Stays 0 when withDepth is not called, and no range is enforced.
		 */
		private int depth;
		private boolean hasParent;
		private String title;
		private String subject;
		private String description;
		private List<String> aspects;
		private List<String> tags;
		private List<Asset> assets;
		private Geolocation geolocation;
		private List<GeoArea> geoAreas;

		public static Builder poi() {
			return new Builder();
		}

		public Poi build() {
			return new Poi(this);
		}

		public Builder withId(final String id) {
			this.id = id;
			return this;
		}

		public Builder withDepth(final int depth) {
			this.depth = depth;
			return this;
		}

		public Builder withHasParent(final boolean hasParent) {
			this.hasParent = hasParent;
			return this;
		}

		public Builder withTitle(final String title) {
			this.title = title;
			return this;
		}

		public Builder withSubject(final String subject) {
			this.subject = subject;
			return this;
		}

		public Builder withDescription(final String description) {
			this.description = description;
			return this;
		}

		public Builder withAspects(final List<String> aspects) {
			this.aspects = aspects;
			return this;
		}

		public Builder withTags(final List<String> tags) {
			this.tags = tags;
			return this;
		}

		public Builder withAssets(final List<Asset> assets) {
			this.assets = assets;
			return this;
		}

		public Builder withGeolocation(final Geolocation geolocation) {
			this.geolocation = geolocation;
			return this;
		}

		public Builder withGeoAreas(final List<GeoArea> geoAreas) {
			this.geoAreas = geoAreas;
			return this;
		}

		/**
		 * Reads the source's private fields directly, which a nested class is allowed to do. A
		 * field added to Poi must also be added to this chain, or copies silently drop it back to
		 * its default.
		 */
		public static Builder poiFrom(final Poi poi) {
			return poi().withId(poi.id).withDepth(poi.depth).withHasParent(poi.hasParent).withTitle(poi.title)
					.withSubject(poi.subject).withDescription(poi.description).withAspects(poi.aspects).withTags(poi.tags)
					.withAssets(poi.assets).withGeolocation(poi.geolocation).withGeoAreas(poi.geoAreas);
		}
	}

	private final String id;
	private final int depth;
	private final boolean hasParent;
	private final String title;
	private final String subject;
	private final String description;
	private final List<String> aspects;
	private final List<String> tags;
	private final List<Asset> assets;
	private final Geolocation geolocation;
	private final List<GeoArea> geoAreas;

	private Poi(final Builder builder) {
		this.id = builder.id;
		this.depth = builder.depth;
		this.hasParent = builder.hasParent;
		this.title = builder.title;
		this.subject = builder.subject;
		this.description = builder.description;
		this.aspects = builder.aspects;
		this.tags = builder.tags;
		this.assets = builder.assets;
		this.geolocation = builder.geolocation;
		this.geoAreas = builder.geoAreas;
	}

	/**
	 * Returns the value given to withId; only the getter's name differs from the field's.
	 */
	public String getPoiId() {
		return id;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * Returns the flag given to withHasParent; it is stored as given and never worked out from
	 * depth.
	 */
	public boolean hasParent() {
		return hasParent;
	}

	public String getTitle() {
		return title;
	}

	public String getSubject() {
		return subject;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getAspects() {
		return aspects;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<Asset> getAssets() {
		return assets;
	}

	public Geolocation getGeolocation() {
		return geolocation;
	}

	public List<GeoArea> getGeoAreas() {
		return geoAreas;
	}
}
