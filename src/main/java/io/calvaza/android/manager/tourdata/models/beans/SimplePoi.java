/*
 * Immutable value made through Builder: simplePoi() starts it, the with methods chain, and build()
 * copies the seven fields into final fields. It carries Poi's id, parent flag and texts but has no
 * depth, assets or geodata, and unlike Poi it has no builder that copies from an existing
 * instance. Unset fields stay null or false, and the aspects and tags lists are shared by
 * reference.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import java.util.List;

/**
 * A point of interest of a tour without its assets and geodata.
 */
public class SimplePoi {

	/**
	 * Each build() takes a snapshot of the builder's current values, so one builder can produce
	 * several instances that differ only in the fields changed between calls.
	 */
	public static class Builder {
		private String id;
		private boolean hasParent;
		private String title;
		private String subject;
		private String description;
		private List<String> aspects;
		private List<String> tags;

		public static Builder simplePoi() {
			return new Builder();
		}

		public SimplePoi build() {
			return new SimplePoi(this);
		}

		public Builder withId(final String id) {
			this.id = id;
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
	}

	private final String id;
	private final boolean hasParent;
	private final String title;
	private final String subject;
	private final String description;
	private final List<String> aspects;
	private final List<String> tags;

	private SimplePoi(final Builder builder) {
		this.id = builder.id;
		this.hasParent = builder.hasParent;
		this.title = builder.title;
		this.subject = builder.subject;
		this.description = builder.description;
		this.aspects = builder.aspects;
		this.tags = builder.tags;
	}

	/**
	 * Named getPoiId as in Poi, and returns the value given to withId.
	 */
	public String getPoiId() {
		return id;
	}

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
}
