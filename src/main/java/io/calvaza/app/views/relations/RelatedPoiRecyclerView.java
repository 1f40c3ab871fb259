/*
 * RecyclerView that shows related POIs either as a grid or as a vertical list, chosen when items
 * are supplied. The constructor applies an optional background colour key from XML, adds spacing
 * between and around items, and creates the adapter without attaching it.
 * initLayoutManageAndSetItems attaches the layout manager and the adapter. Until it is called
 * nothing is displayed, although getItems and setOnItemSelectedListener already act on the
 * adapter. One configuration instance is shared with the adapter and every row it binds.
 */
package io.calvaza.app.views.relations;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class RelatedPoiRecyclerView extends RecyclerView {

    protected final RelatedPoiRecyclerAdapter adapter;
    private RelatedPoiRecyclerConfiguration configuration;

    public RelatedPoiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RelatedPoiRecyclerView, 0, 0);

        // Index 0 is the first attribute of the RelatedPoiRecyclerView styleable. It is null when
        // the layout does not set it.
        String backgroundColorKey = typedArray.getString(0);
        if (backgroundColorKey != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColorKey);
        }

        // The TypedArray is returned to the system once read and must not be used afterwards.
        typedArray.recycle();

        configuration = new RelatedPoiRecyclerConfiguration();

        int spacing = context.getResources().getDimensionPixelSize(2131166022);
        addItemDecoration(SpacingItemDecoration.spacingItemDecoration(spacing));
        // Top and bottom padding grow by the same spacing as the decoration. Turning off clipping
        // lets items scroll through that padding instead of being cut at it.
        setPadding(getPaddingLeft(), getPaddingTop() + spacing, getPaddingRight(), getPaddingBottom() + spacing);
        setClipToPadding(false);

        adapter = new RelatedPoiRecyclerAdapter();

        setHasFixedSize(true);
    }

    public List<RelatedPoiItem> getItems() {
        return adapter.getItems();
    }

    public void initLayoutManageAndSetItems(List<RelatedPoiItem> items) {
        // The count must be stored before isGrid is asked, because the grid decision depends on
        // it.
        this.configuration.setItemCount(items.size());

        final RecyclerView.LayoutManager layoutManager;
        // For example, with 4 items and a template value of 2, a two-column GridLayoutManager is
        // used; with 1 item a vertical list is used.
        if (this.configuration.isGrid()) {
            int gridCount = this.configuration.getGridCount();
            layoutManager = new GridLayoutManager(getContext(), gridCount);
        } else {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }

        setLayoutManager(layoutManager);
        setAdapter(adapter);
        // The configuration is handed over before the items, so rows bound from the new items see
        // the updated count.
        adapter.setRelatedPoiRecyclerConfiguration(this.configuration);
        adapter.setItems(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<RelatedPoiItem> listener) {
        adapter.setOnItemSelectedListener(listener);
    }

}
