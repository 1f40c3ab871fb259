/*
 * Immutable value made through Builder: tourSimpleData() starts it, the with methods chain, and
 * build() copies the eight fields into final fields. Type and format are kept as raw strings, and
 * nothing here checks them or maps them to NodeType. Unset fields stay null, and the aspects and
 * tags lists are held by reference rather than copied, so edits to a list after build() show
 * through the getters.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import java.util.List;

/**
 * The texts of a tour.
 */
public class TourSimpleData {

	/**
	 * A builder can be reused: later with calls affect only the instances built afterwards, except
	 * for list contents, which every instance built from the same list shares.
	 */
	public static class Builder {
		private String tourId;
		private String title;
		private String subject;
		private String description;
		private List<String> aspects;
		private String type;
		private String format;
		private List<String> tags;

		public static Builder tourSimpleData() {
			return new Builder();
		}

		public TourSimpleData build() {
			return new TourSimpleData(this);
		}

		public Builder withTourId(final String tourId) {
			this.tourId = tourId;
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

		public Builder withType(final String type) {
			this.type = type;
			return this;
		}

		public Builder withFormat(final String format) {
			this.format = format;
			return this;
		}

		public Builder withTags(final List<String> tags) {
			this.tags = tags;
			return this;
		}
	}

	private final String tourId;
	private final String title;
	private final String subject;
	private final String description;
	private final List<String> aspects;
	private final String type;
	private final String format;
	private final List<String> tags;

	private TourSimpleData(final Builder builder) {
		this.tourId = builder.tourId;
		this.title = builder.title;
		this.subject = builder.subject;
		this.description = builder.description;
		this.aspects = builder.aspects;
		this.type = builder.type;
		this.format = builder.format;
		this.tags = builder.tags;
	}

	/**
	 * Returns the value given to withTourId; nothing checks that it is non-null.
	 */
	public String getTourId() {
		return tourId;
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

	public String getType() {
		return type;
	}

	public String getFormat() {
		return format;
	}

	public List<String> getTags() {
		return tags;
	}
}
