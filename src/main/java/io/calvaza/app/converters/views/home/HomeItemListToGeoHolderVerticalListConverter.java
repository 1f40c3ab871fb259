package io.calvaza.app.converters.views.home;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.ArrayUtils;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.models.GeometryHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Workflow:
 * 1. A given number of columns
 * 2. A list of items with various sizes
 * 3. Put each item in the columns that are filled the least
 */

public class HomeItemListToGeoHolderVerticalListConverter implements Converter<List<CalvazaTile>, List<GeometryHolder>> {
    private final int[] columns;

    public HomeItemListToGeoHolderVerticalListConverter(int nbRows) {
        columns = new int[nbRows];
    }

    /**
     * Mirrors the horizontal version across columns. It returns the leftmost least-filled column
     * below the maximum where the span fits and no spanned column is fuller, or 0.
     */
    private int columnIndexForItem(int verticalSpan, int[] rows) {
        int minHeightValue = ArrayUtils.max(rows);
        int rowIndex = 0;

        for (int i = 0; i < rows.length; ++i) {
            int width = rows[i];

            if (width < minHeightValue && (i + verticalSpan) <= rows.length) {
                for (int j = 0; ; ++j) {
                    if(j >= verticalSpan) {
                        rowIndex = i;
                        minHeightValue = width;
                        break;
                    }

                    if(rows[i + j] > width) {
                        break;
                    }
                }
            }
        }

        return rowIndex;
    }

    @Override
    public List<GeometryHolder> convert(List<CalvazaTile> items) {
        final List<GeometryHolder> geometries = new ArrayList<>();

        // The fill state is shared per instance and reset here, so each call lays out from an
        // empty grid.
        Arrays.fill(columns, 0);

        // Loop through the grid items and place them within the grid
        for (CalvazaTile item : items) {
            GeometryHolder geometry = new GeometryHolder(item.getColumnSpan(), item.getRowSpan());

            // The item starts at the highest current bottom among the spanned columns.
            geometry.setLeft(columnIndexForItem(geometry.getWidth(), columns));
            int top = columns[geometry.getLeft()];
            for (int i = geometry.getLeft(); i < geometry.getLeft() + geometry.getWidth() && i < columns.length; ++i) {
                top = Math.max(top, columns[i]);
            }
            geometry.setTop(top);

            for (int i = 0; i < columns.length; ++i) {
                if (i >= geometry.getLeft() && i < geometry.getRight()) {
                    // Every spanned column advances to at least the item's bottom edge.
                    columns[i] = Math.max(columns[i], geometry.getBottom());
                }
            }

            geometries.add(geometry);
        }

        return geometries;
    }
}
