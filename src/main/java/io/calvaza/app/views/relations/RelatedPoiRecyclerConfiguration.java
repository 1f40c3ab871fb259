/*
 * Decides whether related items use a grid, and how many columns, from a UI template integer that
 * is read once per instance. A value of -1 means the template key is unset, which turns the grid
 * off.
 */
package io.calvaza.app.views.relations;

import io.calvaza.android.ui.CalvazaUi;

public final class RelatedPoiRecyclerConfiguration {

    private int gridCount = CalvazaUi.calvazaUiRetriever().getInt("template.mobile2.pois.detail.screen.association.list.one.column.limit.number", -1);
    private boolean isGrid = gridCount != -1;
    private int itemCount;

    public RelatedPoiRecyclerConfiguration() {
    }

    public int getGridCount() {
        return gridCount;
    }

    public boolean isGrid() {
        // Needs more than one item and more than one column. For example, gridCount 2 with 3 items
        // gives a grid, while 1 item or gridCount 1 gives a list.
        return itemCount > 1 && isGrid && gridCount > 1;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
