/*
 * A contract for home-grid views: the grid hands each view its tile through bind.
 */
package io.calvaza.app.views.home;

import io.calvaza.app.models.tiles.CalvazaTile;

/**
 * A view of the home grid that shows one tile.
 */
public interface CalvazaTileView {

    void bind(CalvazaTile tile);
}
