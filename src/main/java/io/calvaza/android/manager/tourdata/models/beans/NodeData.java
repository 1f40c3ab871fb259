/*
 * Immutable record made through Builder: nodeData() starts it, each with method sets one field and
 * returns the builder, and build() copies all nine fields into final fields. Every value is kept
 * exactly as given, so the date is not parsed and the type is not mapped to a NodeType here. Unset
 * fields stay null, and the aspects and tags lists are held by reference, not copied.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import java.util.List;

/**
 * A node of the tour database: its Dublin Core texts, aspects and tags.
 */
public class NodeData {

	/**
	 * A builder can be reused after build(): later with calls change only the instances built
	 * afterwards, though any list passed in is shared by all of them.
	 */
	public static class Builder {
		private String id;
		private String title;
		private String subject;
		private String description;
		private List<String> aspects;
		private String format;
		private String type;
		private String date;
		private List<String> tags;

		public static Builder nodeData() {
			return new Builder();
		}

		public NodeData build() {
			return new NodeData(this);
		}

		public Builder withId(final String id) {
			this.id = id;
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

		public Builder withFormat(final String format) {
			this.format = format;
			return this;
		}

		public Builder withType(final String type) {
			this.type = type;
			return this;
		}

		public Builder withDate(final String date) {
			this.date = date;
			return this;
		}

		public Builder withTags(final List<String> tags) {
			this.tags = tags;
			return this;
		}
	}

	private final String id;
	private final String title;
	private final String subject;
	private final String description;
	private final List<String> aspects;
	private final String format;
	/**
	 * Kept as a raw string; turning it into a NodeType, as StringToNodeTypeConverter does for
	 * strings, is left to callers.
	 */
	private final String type;
	private final String date;
	private final List<String> tags;

	private NodeData(final Builder builder) {
		this.id = builder.id;
		this.title = builder.title;
		this.subject = builder.subject;
		this.description = builder.description;
		this.aspects = builder.aspects;
		this.format = builder.format;
		this.type = builder.type;
		this.date = builder.date;
		this.tags = builder.tags;
	}

	public String getId() {
		return id;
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

	public String getFormat() {
		return format;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public List<String> getTags() {
		return tags;
	}
}
