/*
 * Grid tile of type TOUR that points at one tour by id, with a title and panel styling copied from
 * its Builder.
 */
package io.calvaza.app.models.tiles.items;

import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.CalvazaTileType;

public class CalvazaTourTile extends CalvazaTile {

	private final String tourId;
	private final CharSequence title;
	private final PanelPosition panelPosition;
	private final int panelColor;

	public CalvazaTourTile(Builder builder) {
		super(builder.columnSpan, builder.rowSpan, CalvazaTileType.TOUR);
		this.tourId = builder.tourId;
		this.title = builder.title;
		this.panelPosition = builder.panelPosition;
		this.panelColor = builder.panelColor;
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

	public String getTourId() {
		return tourId;
	}

	public static class Builder {

		/**
		 * The tour id is required when the builder is created and cannot change afterwards, so
		 * every tile built from one builder has the same id.
		 */
		private final String tourId;
		/**
		 * Defaults match the other tiles: a one-by-one span, panel position NONE, panelColor 0 and
		 * a null title.
		 */
		private int columnSpan = 1;
		private int rowSpan = 1;
		private CharSequence title;
		private PanelPosition panelPosition = PanelPosition.NONE;
		private int panelColor;

		public Builder(String tourId) {
			this.tourId = tourId;
		}

		/**
		 * Equivalent to new Builder(tourId).
		 */
		public static Builder tourGridItem(String tourId) {
			return new Builder(tourId);
		}

		public CalvazaTourTile build() {
			return new CalvazaTourTile(this);
		}

		public Builder withColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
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
