/*
 * Lays out home-screen tiles on a grid of square units, with four units across the fixed axis: the
 * width when vertical, the height when horizontal. setItems copies the tiles, asks the
 * orientation's converter for unit-coordinate GeometryHolders, and adds one child per tile in tile
 * order. Child i is later placed by geometryHolders i and reported as items i, so all three lists
 * are read by the same index. onMeasure sizes the free axis from the farthest tile edge, and
 * onLayout turns unit coordinates into pixels with the same unit size. Taps on wrapped tiles reach
 * the selection listener through a position tag.
 */
package io.calvaza.app.views.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.converters.views.home.HomeItemListToGeoHolderHorizontalListConverter;
import io.calvaza.app.converters.views.home.HomeItemListToGeoHolderVerticalListConverter;
import io.calvaza.app.converters.views.home.CalvazaTileTypeToViewConverter;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.views.home.events.HomeAgendaEventsAdapter;
import io.calvaza.app.views.home.items.AgendaEventsTileView;
import io.calvaza.app.views.home.models.GeometryHolder;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CalvazaGridView extends ViewGroup {

    public static final int ORIENTATION_VERTICAL = 0;

    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Units across the fixed axis; computeSmallestSize divides the available side by this.
     */
    public static final int COLUMN_COUNT = 4;

    /**
     * Gap in pixels added before each tile's left and top edge and taken off its size; 0 when the
     * attribute is absent.
     */
    private final int itemSpacing;
    private final int orientation;
    /**
     * Unit-coordinate rectangle per child, in child order; rebuilt on every setItems.
     */
    private final List<GeometryHolder> geometryHolders = new ArrayList<>();
    /**
     * Copy of the last tiles passed to setItems; click positions index into it.
     */
    private final List<CalvazaTile> items = new ArrayList<>();
    private final View.OnClickListener onItemClickListener = new OnItemClickListener();
    private final Converter<CalvazaTileType, View> tileTypeToViewConverter;
    private final Converter<List<CalvazaTile>, List<GeometryHolder>> homeItemsToGeometryHoldersConverter;
    /**
     * Handed to agenda tiles only while setItems builds them, so it must be set before setItems to
     * take effect.
     */
    private HomeAgendaEventsAdapter.HomeAgendaEventsListener homeAgendaEventsListener;

    /**
     * Starts as a no-op so onClick can call it without a null check.
     */
    private OnItemSelectedListener<CalvazaTile> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();

    public CalvazaGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalvazaGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tileTypeToViewConverter = new CalvazaTileTypeToViewConverter(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalvazaGridView, defStyleAttr, 0);
        itemSpacing = typedArray.getDimensionPixelSize(0, 0);
        // Orientation falls back to vertical when the attribute is absent.
        orientation = typedArray.getInt(1, ORIENTATION_VERTICAL);
        // Recycled only after both values are copied into fields, as TypedArray requires.
        typedArray.recycle();
        // 0 is ORIENTATION_VERTICAL; orientation is final, so the converter chosen here stays for
        // the life of the view, and both get 4, matching COLUMN_COUNT.
        homeItemsToGeometryHoldersConverter =
            (orientation == 0 ? new HomeItemListToGeoHolderVerticalListConverter(4) :
                new HomeItemListToGeoHolderHorizontalListConverter(4));
    }

    /**
     * Pixel size of one unit: the fixed-axis side minus one spacing, split into four; e.g. width
     * 410 and spacing 10 give 100. It reads the measured size, so it only means something after a
     * measure pass.
     */
    private float computeSmallestSize() {
        int side;
        if (orientation == ORIENTATION_VERTICAL) {
            side = getMeasuredWidth() - itemSpacing;
        } else {
            side = getMeasuredHeight() - itemSpacing;
        }
        return side / (float)COLUMN_COUNT;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first: it records the spec-derived size that computeSmallestSize reads for the
        // fixed axis.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no tiles maxSize stays 0 and the free axis measures 0 pixels.
        int maxSize = 0;
        for (GeometryHolder geometryHolder : geometryHolders) {
            maxSize = Math.max(maxSize, orientation == ORIENTATION_VERTICAL ? geometryHolder.getBottom() : geometryHolder.getRight());
        }
        // Extent is the farthest tile edge in units times the unit size; e.g. bottom
        // 3, unit 100 gives 300.
        final int size = (int)(computeSmallestSize() * maxSize);
        if (orientation == ORIENTATION_VERTICAL) {
            // The fixed axis keeps the size from super; only the free axis is replaced.
            setMeasuredDimension(getMeasuredWidth(), size);
        } else {
            setMeasuredDimension(size, getMeasuredHeight());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        // l, t, r and b go unused: positions are relative to this view and come only from the unit
        // grid.
        final float size = computeSmallestSize();
        for (int i = 0; i < childCount; i++) {
            final GeometryHolder geometryHolder = geometryHolders.get(i);
            final View child = getChildAt(i);
            // Children are measured here, not in onMeasure, at exactly their unit span minus one
            // spacing; e.g. 2 units at 100 px with spacing 10 give 190.
            child.measure(
                MeasureSpec.makeMeasureSpec((int)(geometryHolder.getWidth() * size - itemSpacing), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int)(geometryHolder.getHeight() * size - itemSpacing), MeasureSpec.EXACTLY)
            );
            // Left and top shift by the spacing while right and bottom sit on unit boundaries, so
            // the box matches the measured size: left 1 in the example runs from 110 to 300. Since
            // computeSmallestSize takes one spacing off the side, a full-width tile keeps that gap
            // at both edges.
            child.layout(
                (int)(geometryHolder.getLeft() * size + itemSpacing),
                (int)(geometryHolder.getTop() * size + itemSpacing),
                (int)(geometryHolder.getRight() * size),
                (int)(geometryHolder.getBottom() * size)
            );
        }
    }

    public void setHomeAgendaEventsListener(HomeAgendaEventsAdapter.HomeAgendaEventsListener homeAgendaEventsListener) {
        this.homeAgendaEventsListener = homeAgendaEventsListener;
    }

    public void setItems(@NonNull List<CalvazaTile> items) {
        // Old children go first so child indexes restart at 0 for the new set.
        removeAllViews();

        this.items.clear();
        this.items.addAll(items);

        geometryHolders.clear();
        // Holders are derived from the caller's list and are read by child index in onLayout.
        geometryHolders.addAll(homeItemsToGeometryHoldersConverter.convert(items));

        int position = 0;
        for (CalvazaTile item : items) {
            final View itemView = tileTypeToViewConverter.convert(item.getViewType());

            // Tiles of other view types are added without binding.
            if (itemView instanceof CalvazaTileView) {
                final CalvazaTileView homeItemView = (CalvazaTileView) itemView;
                homeItemView.bind(item);
            }

            if (itemView instanceof AgendaEventsTileView) {
                if (homeAgendaEventsListener != null) {
                    final AgendaEventsTileView agendaEventsTileView = (AgendaEventsTileView) itemView;
                    agendaEventsTileView.setHomeAgendaEventsListener(homeAgendaEventsListener);
                }
                // The agenda tile still uses up a position so later tags keep matching their index
                // in items; this method gives it no tag and no click listener.
                position++;
                addView(itemView); // do not add foreground this view
            } else {
                // Every other tile is wrapped with a selector foreground, and the tag, listener
                // and child slot belong to the wrapper rather than to the tile view.
                final View wrapped = AnimUtils.wrapWithForeground(itemView, R.drawable.home_item_view_selector);
                wrapped.setTag(position++);
                wrapped.setOnClickListener(onItemClickListener);
                addView(wrapped);
            }
        }
    }

    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener<CalvazaTile> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * A single instance is shared by all wrapped tiles; the clicked view's Integer tag is its
     * index into items.
     */
    public class OnItemClickListener implements View.OnClickListener {

        private OnItemClickListener() {}

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                // it's not an agenda item
                final int position = (int) v.getTag();
                onItemSelectedListener.onItemSelected(v, items.get(position), position);
            }
        }
    }
}
