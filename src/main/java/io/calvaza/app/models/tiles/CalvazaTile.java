/*
 * Base for home-screen grid tiles. It stores how many columns and rows a tile spans and its
 * CalvazaTileType, which each subclass fixes in its constructor and getViewType returns.
 */
package io.calvaza.app.models.tiles;

import io.calvaza.app.views.home.CalvazaTileType;

public abstract class CalvazaTile {

	protected final int columnSpan;
	protected final int rowSpan;
	protected final CalvazaTileType type;

	public CalvazaTile(int columnSpan, int rowSpan, CalvazaTileType type) {
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		this.type = type;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public CalvazaTileType getViewType() {
		return type;
	}
}
