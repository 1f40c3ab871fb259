/*
 * A vertical snapping carousel whose item height is half the view width, centered by the base
 * view's pre-draw padding.
 */
package io.calvaza.app.views.poi.recyclerview.snapping;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalSnappingPoiRecyclerView extends AbsSnappingPoiRecyclerView {

    /**
     * For example, a view width of 1000 gives an item extent of 500 in the centering math.
     */
    private static final float ITEM_RATIO = 0.5f;

    public VerticalSnappingPoiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, ITEM_RATIO);
        adapter.setItemRatio(ITEM_RATIO, RecyclerView.VERTICAL);
        // Set after super returns; the base view reads it only at the first pre-draw, so it is
        // already present by then.
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }
}
