/*
 * Holds thirteen text attributes of an artwork in an immutable object that is filled through the
 * nested Builder. A caller starts with Builder.artworkData(), chains any subset of the with*
 * setters in any order, and then calls build(). build() passes the builder to the constructor,
 * which copies each field once. No field is validated or required, so anything never set stays
 * null.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

public class ArtworkData {

	/**
	 * Each with* method overwrites one field and returns this same builder for chaining, so
	 * setting a field twice keeps the last value.
	 */
	public static class Builder {

		private String acquisition;
		private String bibliography;
		private String creationDate;
		private String dimension;
		private String domain;
		private String graphicDescription;
		private String historicDescription;
		private String inventoryReference;
		private String societyDescription;
		private String subDomain;
		private String title;
		private String type;
		private String usageDescription;

		public static Builder artworkData() {
			return new Builder();
		}

		/**
		 * Snapshots the current values. They are Strings, so later changes to the builder do not
		 * affect objects already built.
		 */
		public ArtworkData build() {
			return new ArtworkData(this);
		}

		public Builder withAcquisition(final String acquisition) {
			this.acquisition = acquisition;
			return this;
		}

		public Builder withBibliography(final String bibliography) {
			this.bibliography = bibliography;
			return this;
		}

		/**
		 * Any string is accepted; no date format is checked.
		 */
		public Builder withCreationDate(final String creationDate) {
			this.creationDate = creationDate;
			return this;
		}

		public Builder withDimension(final String dimension) {
			this.dimension = dimension;
			return this;
		}

		public Builder withDomain(final String domain) {
			this.domain = domain;
			return this;
		}

		public Builder withGraphicDescription(final String graphicDescription) {
			this.graphicDescription = graphicDescription;
			return this;
		}

		public Builder withHistoricDescription(final String historicDescription) {
			this.historicDescription = historicDescription;
			return this;
		}

		public Builder withInventoryReference(final String inventoryReference) {
			this.inventoryReference = inventoryReference;
			return this;
		}

		public Builder withSocietyDescription(final String societyDescription) {
			this.societyDescription = societyDescription;
			return this;
		}

		public Builder withSubDomain(final String subDomain) {
			this.subDomain = subDomain;
			return this;
		}

		public Builder withTitle(final String title) {
			this.title = title;
			return this;
		}

		public Builder withType(final String type) {
			this.type = type;
			return this;
		}

		/**
		 * The parameter name differs from the field, but the value lands in usageDescription like
		 * any other setter.
		 */
		public Builder withUsageDescription(final String usgeDescription) {
			this.usageDescription = usgeDescription;
			return this;
		}
	}

	private final String acquisition;
	private final String bibliography;
	private final String creationDate;
	private final String dimension;
	private final String domain;
	private final String graphicDescription;
	private final String historicDescription;
	private final String inventoryReference;
	private final String societyDescription;
	private final String subDomain;
	private final String title;
	private final String type;
	private final String usageDescription;

	/**
	 * Public, so code can also pass a builder directly, and a null builder throws
	 * NullPointerException on the first read. Assignment order does not matter because no field
	 * depends on another.
	 */
	public ArtworkData(final Builder builder) {
		this.title = builder.title;
		this.type = builder.type;
		this.creationDate = builder.creationDate;
		// Domain and sub-domain are stored independently; nothing checks that one belongs to the
		// other.
		this.domain = builder.domain;
		this.subDomain = builder.subDomain;
		this.dimension = builder.dimension;
		this.inventoryReference = builder.inventoryReference;
		this.acquisition = builder.acquisition;
		this.bibliography = builder.bibliography;
		this.graphicDescription = builder.graphicDescription;
		this.historicDescription = builder.historicDescription;
		this.societyDescription = builder.societyDescription;
		this.usageDescription = builder.usageDescription;
	}

	public String getAcquisition() {
		return acquisition;
	}

	public String getBibliography() {
		return bibliography;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getDimension() {
		return dimension;
	}

	public String getDomain() {
		return domain;
	}

	public String getGraphicDescription() {
		return graphicDescription;
	}

	public String getHistoricDescription() {
		return historicDescription;
	}

	public String getInventoryReference() {
		return inventoryReference;
	}

	public String getSocietyDescription() {
		return societyDescription;
	}

	public String getSubDomain() {
		return subDomain;
	}

	/**
	 * Like every getter here, returns the stored value unchanged, which is null if the builder
	 * never set it.
	 */
	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUsageDescription() {
		return usageDescription;
	}

}
