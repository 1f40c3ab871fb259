/*
 * A search-result list built on the base POI view, using half-ratio vertical tiles. It reads a
 * span count from XML: more than one span gives a grid, anything else a vertical linear list.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.app.R;

public class SearchResultPoiRecyclerView extends AbsPoiRecyclerView {

    public SearchResultPoiRecyclerView(Context context, AttributeSet attributes) {
        super(context, attributes);

        adapter.setItemRatio(0.5f, RecyclerView.VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attributes, R.styleable.SearchResultPoiRecyclerView, 0, 0);
        // Defaults to 1 when the attribute is missing. A value of 3 gives a 3-column grid, while 0
        // or 1 gives the linear list.
        int spanCount = a.getInt(0, 1);
        a.recycle();

        if (spanCount > 1) {
            setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }
    }
}
