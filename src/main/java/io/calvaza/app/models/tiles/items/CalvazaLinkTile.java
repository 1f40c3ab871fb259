/*
 * Grid tile of type LINK that carries an image path, a link, a title and panel styling, all copied
 * from its Builder.
 */
package io.calvaza.app.models.tiles.items;

import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.CalvazaTileType;

public class CalvazaLinkTile extends CalvazaTile {

	private final String imagePath;
	private final String link;
	private final CharSequence title;
	private final PanelPosition panelPosition;
	private final int panelColor;

	/**
	 * Public, but it needs a Builder to read from, and the tile type is always LINK.
	 */
	public CalvazaLinkTile(Builder builder) {
		super(builder.columnSpan, builder.rowSpan, CalvazaTileType.LINK);
		this.imagePath = builder.imagePath;
		this.link = builder.link;
		this.title = builder.title;
		this.panelPosition = builder.panelPosition;
		this.panelColor = builder.panelColor;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getLink() {
		return link;
	}

	public int getPanelColor() {
		return panelColor;
	}

	public PanelPosition getPanelPosition() {
		return panelPosition;
	}

	public CharSequence getTitle() {
		return title;
	}

	public static class Builder {

		/**
		 * Defaults are a one-column by one-row span, panel position NONE and panelColor 0. Image
		 * path, title and link stay null unless set.
		 */
		private int columnSpan = 1;
		private int rowSpan = 1;
		private String imagePath;
		private CharSequence title;
		private PanelPosition panelPosition = PanelPosition.NONE;
		private int panelColor;
		private String link;

		/**
		 * Same as new Builder(). The builder has only the implicit public constructor.
		 */
		public static Builder linkTile() {
			return new Builder();
		}

		public CalvazaLinkTile build() {
			return new CalvazaLinkTile(this);
		}

		public Builder withColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
			return this;
		}

		/**
		 * Stores the value that the built tile returns from getImagePath.
		 */
		public Builder withImage(String path) {
			this.imagePath = path;
			return this;
		}

		public Builder withLink(String link) {
			this.link = link;
			return this;
		}

		public Builder withPanelColor(int panelColor) {
			this.panelColor = panelColor;
			return this;
		}

		public Builder withPanelPosition(PanelPosition panelPosition) {
			this.panelPosition = panelPosition;
			return this;
		}

		public Builder withRowSpan(int rowSpan) {
			this.rowSpan = rowSpan;
			return this;
		}

		public Builder withTitle(CharSequence title) {
			this.title = title;
			return this;
		}
	}
}
