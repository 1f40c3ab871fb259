/*
 * Immutable value holding the image URI, label, label style and link of a bottom-bar item, created
 * through its nested Builder.
 */
package io.calvaza.app.models;

public final class TilesetBottomBarItem {

	private final String imageUri;
	private final String label;
	private final String labelStyle;
	private final String link;

	public String getImageUri() {
		return imageUri;
	}

	public String getLabel() {
		return label;
	}

	public String getLabelStyle() {
		return labelStyle;
	}

	public String getLink() {
		return link;
	}

	private TilesetBottomBarItem() {
		this.imageUri = "";
		this.label = "";
		this.labelStyle = "";
		this.link = "";
	}

	private TilesetBottomBarItem(Builder builder) {
		this.imageUri = builder.imageUri;
		this.label = builder.label;
		this.labelStyle = builder.labelStyle;
		this.link = builder.link;
	}

	/**
	 * Fields default to empty strings, so any value left unset reads back as "", while passing
	 * null to a with… method stores null. Each with… call returns the same builder for chaining.
	 * build copies the current values into a new item, so one builder can produce several items.
	 */
	public static class Builder {
		private String imageUri = "";
		private String label = "";
		private String labelStyle = "";
		private String link = "";

		/**
		 * Private, so builders come only from tilesetBottomBarItem().
		 */
		private Builder() {
		}

		public static Builder tilesetBottomBarItem() {
			return new Builder();
		}

		public TilesetBottomBarItem build() {
			return new TilesetBottomBarItem(this);
		}

		public Builder withImageUri(String imageUri) {
			this.imageUri = imageUri;
			return this;
		}

		public Builder withLabel(String label) {
			this.label = label;
			return this;
		}

		public Builder withLabelStyle(String labelStyle) {
			this.labelStyle = labelStyle;
			return this;
		}

		public Builder withLink(String link) {
			this.link = link;
			return this;
		}
	}
}
