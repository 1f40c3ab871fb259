/*
 * Immutable descriptive record for a text work with nine optional string attributes, built by
 * calling Builder.textData(), chaining with* setters and finishing with build(). Every setter
 * overwrites one field and returns the same builder, and the constructor copies all nine into
 * final fields. Nothing is parsed or validated, so unset attributes stay null.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

public class TextData {

	public static class Builder {

		private String collection;
		private String date;
		private String description;
		private String genre;
		private String isbn;
		private String pitch;
		private String theme;
		private String title;
		private String website;

		public static Builder textData() {
			return new Builder();
		}

		public TextData build() {
			return new TextData(this);
		}

		public Builder withCollection(final String collection) {
			this.collection = collection;
			return this;
		}

		/**
		 * Date is kept as free text, with no parsing.
		 */
		public Builder withDate(final String date) {
			this.date = date;
			return this;
		}

		public Builder withDescription(final String description) {
			this.description = description;
			return this;
		}

		public Builder withGenre(final String genre) {
			this.genre = genre;
			return this;
		}

		/**
		 * The ISBN is kept as an arbitrary string; no checksum, length or format test is applied.
		 */
		public Builder withIsbn(final String isbn) {
			this.isbn = isbn;
			return this;
		}

		public Builder withPitch(final String pitch) {
			this.pitch = pitch;
			return this;
		}

		public Builder withTheme(final String theme) {
			this.theme = theme;
			return this;
		}

		public Builder withTitle(final String title) {
			this.title = title;
			return this;
		}

		/**
		 * Stored as given; the string is not checked to be a well-formed address.
		 */
		public Builder withWebsite(final String website) {
			this.website = website;
			return this;
		}

	}

	private final String collection;
	private final String date;
	private final String description;
	private final String genre;
	private final String isbn;
	private final String pitch;

	private final String theme;
	private final String title;
	private final String website;

	/**
	 * Reads each builder field once. Strings are immutable, so reusing the builder after build()
	 * leaves this object unchanged.
	 */
	public TextData(final Builder builder) {
		this.title = builder.title;
		this.pitch = builder.pitch;
		this.date = builder.date;
		this.genre = builder.genre;
		this.collection = builder.collection;
		this.description = builder.description;
		this.theme = builder.theme;
		this.isbn = builder.isbn;
		this.website = builder.website;
	}

	public String getCollection() {
		return collection;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getGenre() {
		return genre;
	}

	public String getIsbn() {
		return isbn;
	}

	public String getPitch() {
		return pitch;
	}

	public String getTheme() {
		return theme;
	}

	public String getTitle() {
		return title;
	}

	public String getWebsite() {
		return website;
	}

}
