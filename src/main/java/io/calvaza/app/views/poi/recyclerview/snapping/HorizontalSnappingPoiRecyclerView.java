/*
 * A horizontal snapping carousel whose item width is 16/9 of the view height, centered by the base
 * view's pre-draw padding.
 */
package io.calvaza.app.views.poi.recyclerview.snapping;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSnappingPoiRecyclerView extends AbsSnappingPoiRecyclerView {

    /**
     * For example, a view height of 450 gives an item extent of 800 in the centering math.
     */
    private static final float ITEM_RATIO = 16f / 9f;

    public HorizontalSnappingPoiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, ITEM_RATIO);
        // The layout manager is set after super returns; this works because the base view's
        // padding callback runs only at the first pre-draw.
        adapter.setItemRatio(ITEM_RATIO, RecyclerView.HORIZONTAL);
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }
}
