/*
 * Grid tile of type EVENT that lists agenda events, with a link and panel styling. Instances come
 * only from its Builder, because the constructor is private.
 */
package io.calvaza.app.models.tiles.items;

import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.CalvazaTileType;

import java.util.List;

public class CalvazaAgendaEventsTile extends CalvazaTile {

	private final String link;
	private final PanelPosition panelPosition;
	private final int panelColor;
	/**
	 * Holds the list given to the builder as it is, without a copy. It is null if withEvents was
	 * never called.
	 */
	private final List<CalvazaAgendaEvent> events;

	public List<CalvazaAgendaEvent> getEvents() {
		return events;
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

	private CalvazaAgendaEventsTile(Builder builder) {
		// The tile type is always EVENT, whatever the builder holds.
		super(builder.columnSpan, builder.rowSpan, CalvazaTileType.EVENT);
		this.link = builder.link;
		this.panelPosition = builder.panelPosition;
		this.panelColor = builder.panelColor;
		this.events = builder.events;
	}

	public static class Builder {

		/**
		 * Without overrides, a tile spans one column and one row with panel position NONE. Link
		 * and events stay null, and panelColor stays 0.
		 */
		private int columnSpan = 1;
		private int rowSpan = 1;
		private PanelPosition panelPosition = PanelPosition.NONE;
		private String link;
		private int panelColor;
		private List<CalvazaAgendaEvent> events;

		private Builder() {
		}

		public static Builder calvazaEventsTile() {
			return new Builder();
		}

		public CalvazaAgendaEventsTile build() {
			return new CalvazaAgendaEventsTile(this);
		}

		public Builder withColumnSpan(int columnSpan) {
			this.columnSpan = columnSpan;
			return this;
		}

		public Builder withEvents(List<CalvazaAgendaEvent> events) {
			this.events = events;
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
	}
}
