/*
 * A standalone vertical POI list that repeats the base view's styling setup but uses a
 * PoiListRecyclerAdapter and picks a new layout manager on every setItems call. Lists under the
 * threshold get a single column of half-ratio, square-picture tiles. Larger lists get a two-column
 * grid of full-ratio tiles.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class AutoLayoutVerticalPoiRecyclerView extends RecyclerView {

    /**
     * The comparison is strict, so a list of exactly 500 items already takes the grid branch.
     */
    private final int maxItemCountForSingleColumn = 500;

    protected final PoiListRecyclerAdapter adapter;

    public AutoLayoutVerticalPoiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new PoiListRecyclerAdapter();

        // Reuses the AbsPoiRecyclerView styleable, so the same background-color attribute applies
        // here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbsPoiRecyclerView, 0, 0);
        String backgroundColor = a.getString(0);
        if (backgroundColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
        }
        a.recycle();

        // Same spacing scheme as the base view: decoration plus equal extra padding on all four
        // sides.
        int spacingSize = context.getResources().getDimensionPixelSize(2131166019);
        addItemDecoration(SpacingItemDecoration.spacingItemDecoration(spacingSize));
        setPadding(getPaddingLeft() + spacingSize, getPaddingTop() + spacingSize, getPaddingRight() + spacingSize, getPaddingBottom() + spacingSize);
        setClipToPadding(false);

        setHasFixedSize(true);
        setAdapter(adapter);
    }

    public List<BasicPoi> getItems() {
        return adapter.getItems();
    }

    public void setItems(List<BasicPoi> items) {
        // items must be non-null because size() is called first. For example, 499 items give a
        // vertical LinearLayoutManager, while 500 give a 2-span GridLayoutManager. A new layout
        // manager is created even when the branch matches the previous call.
        if (items.size() < maxItemCountForSingleColumn) {
            adapter.setItemRatio(0.5f, RecyclerView.VERTICAL, true);
            setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        } else {
            adapter.setItemRatio(1f, RecyclerView.VERTICAL);
            setLayoutManager(new GridLayoutManager(getContext(), 2));
        }

        // The ratio and the layout manager are both set before the items are passed on.
        adapter.setItems(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<BasicPoi> listener) {
        adapter.setOnItemSelectedListener(listener);
    }

    public void setUsageConverter(Converter<String, String> converter) {
        adapter.setUsageConverter(converter);
    }
}
