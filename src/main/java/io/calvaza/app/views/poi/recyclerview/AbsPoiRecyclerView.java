/*
 * A RecyclerView that keeps one PoiRecyclerAdapter for its whole life and forwards item, listener
 * and usage-converter calls to it. The constructor reads an optional background color, adds
 * spacing between items and around the edges, and attaches the adapter. It never sets a layout
 * manager, so subclasses or callers must supply one before any rows are laid out.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.PoiRecyclerAdapter;

import java.util.List;

public class AbsPoiRecyclerView extends RecyclerView {

    /**
     * Final and visible to subclasses, which configure it further (ratio, listeners) after this
     * constructor returns.
     */
    protected final PoiRecyclerAdapter adapter;

    public AbsPoiRecyclerView(Context context, AttributeSet attrs) {
        // Constructor used for XML inflation; each view gets its own fresh adapter.
        this(context, attrs, new PoiRecyclerAdapter());
    }

    public AbsPoiRecyclerView(Context context, AttributeSet attrs, PoiRecyclerAdapter adapter) {
        super(context, attrs);

        this.adapter = adapter;

        // Index 0 of the styleable is read as a string; when the attribute is absent, getString
        // returns null and the background is left untouched.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbsPoiRecyclerView, 0, 0);
        String backgroundColor = a.getString(0);
        if (backgroundColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
        }
        // A TypedArray must be recycled once read and must not be used afterwards.
        a.recycle();

        // One pixel size drives both the item decoration and the extra padding; e.g. with 8px
        // spacing and an existing left padding of 4, the left padding becomes 12.
        int spacingSize = context.getResources().getDimensionPixelSize(2131166019);
        addItemDecoration(SpacingItemDecoration.spacingItemDecoration(spacingSize));
        setPadding(getPaddingLeft() + spacingSize, getPaddingTop() + spacingSize, getPaddingRight() + spacingSize, getPaddingBottom() + spacingSize);
        // Lets items scroll into the padded margin instead of being clipped at its inner edge.
        setClipToPadding(false);

        setHasFixedSize(true);
        setAdapter(adapter);
    }

    public List<BasicPoi> getItems() {
        return adapter.getItems();
    }

    public void setItems(List<BasicPoi> items) {
        adapter.setItems(items);
    }

    /**
     * Copies only id, title and subject from each legacy item into a new BasicPoi; no other
     * BasicPoi field is set here. The converted list then goes to the adapter, just as in
     * setItems.
     */
    public void setLegacyItems(List<PoiListItem> items) {
        adapter.setItems(ListUtils.convertList(items, new Converter<PoiListItem, BasicPoi>() {
            @Override
            public BasicPoi convert(PoiListItem poiListItem) {
                return BasicPoi.Builder.basicPoi()
                        .withId(poiListItem.getId())
                        .withTitle(poiListItem.getTitle())
                        .withSubject(poiListItem.getSubject())
                        .build();
            }
        }));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<BasicPoi> listener) {
        adapter.setOnItemSelectedListener(listener);
    }

    public void setUsageConverter(Converter<String, String> converter) {
        adapter.setUsageConverter(converter);
    }
}
