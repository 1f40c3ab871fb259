package io.calvaza.app.converters.views.home;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.ArrayUtils;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.models.GeometryHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Workflow:
 * 1. A given number of rows
 * 2. A list of items with various sizes
 * 3. Put each item in the rows that are filled the least
 */

public class HomeItemListToGeoHolderHorizontalListConverter implements Converter<List<CalvazaTile>, List<GeometryHolder>> {
    private final int[] columns;

    public HomeItemListToGeoHolderHorizontalListConverter(int nbColumns) {
        columns = new int[nbColumns];
    }

    /**
     * Returns the leftmost row with the lowest fill that is strictly below the current maximum,
     * where all rows spanned are no fuller. It defaults to 0. For example, fills [2,0,0,1] with
     * span 2 give 1.
     */
    private int columnIndexForItem(int horizontalSpan, int[] columns) {
        int minHeightValue = ArrayUtils.max(columns);
        int columnIndex = 0;

        for (int i = 0; i < columns.length; ++i) {
            int height = columns[i];

            // Using a strict less-than against the maximum means a uniform fill, such as all
            // zeros, keeps index 0.
            if (height < minHeightValue && (i + horizontalSpan) <= columns.length) {
                for (int j = 0; ; ++j) {
                    if(j >= horizontalSpan) {
                        columnIndex = i;
                        minHeightValue = height;
                        break;
                    }

                    if(columns[i + j] > height) {
                        break;
                    }
                }
            }
        }

        return columnIndex;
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

            // A row span is placed across rows, so the chosen row becomes the top and the item
            // starts at the fullest current fill among the rows it spans.
            geometry.setTop(columnIndexForItem(geometry.getHeight(), columns));
            int left = 0;
            for (int i = geometry.getTop(); i < geometry.getBottom() && i < columns.length; ++i) {
                left = Math.max(left, columns[i]);
            }
            geometry.setLeft(left);

            for (int i = 0; i < columns.length; ++i) {
                if (i >= geometry.getTop() && i < geometry.getBottom()) {
                    // Every spanned row advances to at least the item's right edge.
                    columns[i] = Math.max(columns[i], geometry.getRight());
                }
            }

            geometries.add(geometry);
        }

        return geometries;
    }
}
