/*
 * A base for single-line carousels in which the item nearest the center snaps into place. The
 * constructor supplies an adapter whose tiles start dimmed on white and pads the view so the end
 * items can reach the center. It attaches a LinearSnapHelper and two scroll listeners: one fades
 * the newly snapped tile up and the previous one down, and the other reports focus when scrolling
 * stops on a different item. Taps go through an internal listener that selects only the centered
 * tile and merely focuses any other. Subclasses must set a layout manager in their constructor,
 * because the centering padding reads it on the first pre-draw.
 */
package io.calvaza.app.views.poi.recyclerview.snapping;

import androidx.recyclerview.widget.LinearSnapHelper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.views.listeners.OnItemFocusedListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.PoiRecyclerAdapter;
import io.calvaza.app.views.poi.recyclerview.AbsPoiRecyclerView;

public abstract class AbsSnappingPoiRecyclerView extends AbsPoiRecyclerView {

    /**
     * Opacity for the snapped tile; every other tile sits at 0.4.
     */
    private static final float HIGHLIGHT_ALPHA = 1.0f;
    private static final float DEFAULT_ALPHA = 0.4f;

    private final SnapHelper snapHelper;
    /**
     * Both listeners start as NoOp instances, so callbacks can fire before the caller sets any and
     * need no null checks.
     */
    private OnItemSelectedListener<BasicPoi> onItemSelectedListener;
    private OnItemFocusedListener<BasicPoi> onItemFocusedListener;

    public AbsSnappingPoiRecyclerView(Context context, AttributeSet attrs, final float itemRatio) {
        // Every new tile starts dimmed; the highlighting listener later raises only the snapped
        // one.
        super(context, attrs, new PoiRecyclerAdapter() {
            @Override
            public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                PoiViewHolder holder = super.onCreateViewHolder(parent, viewType);
                holder.itemView.setBackgroundColor(android.graphics.Color.WHITE);
                holder.poiTileView.setAlpha(DEFAULT_ALPHA);

                return holder;
            }
        });

        this.snapHelper = new LinearSnapHelper();
        this.onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
        this.onItemFocusedListener = new OnItemFocusedListener.NoOp<>();

        // Only registers a pre-draw callback; the padding is computed later, once the view is
        // measured and the subclass has set its layout manager.
        setPaddingToCenterFirstItem(itemRatio);

        addOnScrollListener(new OnSnapScrollListener());
        addOnScrollListener(new HighlightingScrollListener());

        snapHelper.attachToRecyclerView(this);
        // setOnItemSelectedListener is overridden below to store the caller's listener, so the
        // adapter keeps this internal one, which decides between select and focus.
        adapter.setOnItemSelectedListener(new OnSnappingItemSelectedListener());
    }

    /**
     * Runs once, on the first pre-draw, and replaces all existing padding, including the base
     * view's spacing padding. Vertical case: item extent = width × ratio and padding = (height −
     * extent) / 2; e.g. width 1000, height 1200, ratio 0.5 gives extent 500 and padding 350. If
     * the extent exceeds the cross size, the padding comes out negative.
     */
    private void setPaddingToCenterFirstItem(final float itemRatio) {
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (getLayoutManager().canScrollVertically()) {
                            int itemWidth = (int)(getMeasuredWidth() * itemRatio);
                            int padding = (getMeasuredHeight() - itemWidth) / 2;
                            setPadding(0, padding, 0, padding);
                        } else if (getLayoutManager().canScrollHorizontally()) {
                            int itemHeight = (int)(getMeasuredHeight() * itemRatio);
                            int padding = (getMeasuredWidth() - itemHeight) / 2;
                            setPadding(padding, 0, padding, 0);
                        }
                        // Removing the listener makes the adjustment one-shot; returning true lets
                        // the current frame draw.
                        getViewTreeObserver().removeOnPreDrawListener(this);

                        return true;
                    }
                });
    }

    /**
     * A linear scan by id; id must be non-null. A match is smooth-scrolled to, and once scrolling
     * goes idle the snap listener reports focus if the snapped item changed.
     */
    public void setCurrentItem(String id) {
        for (int index = 0; index < adapter.getItems().size(); index++) {
            if (id.equals(adapter.getItemAt(index).getId())) {
                smoothScrollToPosition(index);
            }
        }
    }

    public void setOnItemFocusedListener(OnItemFocusedListener<BasicPoi> listener) {
        onItemFocusedListener = listener;
    }

    /**
     * Stores the listener instead of passing it to the adapter, which stays wired to the internal
     * select-or-focus listener.
     */
    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener<BasicPoi> listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Zeroes any velocity below five times the cross-axis size; on the axis the layout manager
     * cannot scroll, the threshold is MAX_VALUE, so that velocity is always dropped. Example:
     * horizontal with height 300 gives a threshold of 1500, so velocityX 1200 becomes 0 while 2000
     * passes.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        int thresholdX = getLayoutManager().canScrollHorizontally() ? getMeasuredHeight() * 5 : Integer.MAX_VALUE;
        int thresholdY = getLayoutManager().canScrollVertically() ? getMeasuredWidth() * 5 : Integer.MAX_VALUE;
        int maxVelocityX = (Math.abs(velocityX) < thresholdX) ? 0 : velocityX;
        int maxVelocityY = (Math.abs(velocityY) < thresholdY) ? 0 : velocityY;

        return super.fling(maxVelocityX, maxVelocityY);
    }

    /**
     * Remembers the last snapped view. On each scroll event where the snap view changed, it fades
     * that view down to 0.4 and the new one up to 1.0 over 300 ms.
     */
    public class HighlightingScrollListener extends RecyclerView.OnScrollListener {

        private View lastSnappedView;

        private HighlightingScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Can be null, e.g. with no children; the previous view is then dimmed and null is
            // remembered.
            View itemView = snapHelper.findSnapView(getLayoutManager());
            if (itemView != lastSnappedView) {
                dismiss(lastSnappedView);
                highlight(itemView);
                lastSnappedView = itemView;
            }
        }

        private void dismiss(View poiTile) {
            // Only FrameLayout items are handled, and their first child is animated rather than
            // the container, so the white item background keeps full opacity.
            if (poiTile != null && poiTile instanceof FrameLayout) {
                View child = ((FrameLayout) poiTile).getChildAt(0);
                ObjectAnimator.ofFloat(child, "alpha", DEFAULT_ALPHA).setDuration(300).start();
            }
        }

        private void highlight(View view) {
            if (view != null && view instanceof FrameLayout) {
                View child = ((FrameLayout) view).getChildAt(0);
                ObjectAnimator.ofFloat(child, "alpha", HIGHLIGHT_ALPHA).setDuration(300).start();
            }
        }
    }

    /**
     * Fires focus only when the scroll state becomes idle and the snapped item differs from the
     * last one reported.
     */
    public class OnSnapScrollListener extends RecyclerView.OnScrollListener {

        private BasicPoi lastChangedItem;

        private OnSnapScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == SCROLL_STATE_IDLE) {
                View itemView = snapHelper.findSnapView(getLayoutManager());

                // Views whose tag is not an Integer are ignored; the tag is used as the adapter
                // position.
                if (itemView != null && itemView.getTag() instanceof Integer) {
                    int position = (Integer) itemView.getTag();
                    BasicPoi poi = adapter.getItemAt(position);
                    // A reference comparison, so settling again on the same BasicPoi object does
                    // not re-notify. The RecyclerView itself is passed as the view.
                    if (lastChangedItem != poi) {
                        lastChangedItem = poi;
                        onItemFocusedListener.onItemFocused(recyclerView, poi, position);
                    }
                }
            }
        }
    }

    /**
     * A tap on the centered tile is forwarded as a selection; a tap on any other tile is reported
     * only as focus, and no scroll is started here.
     */
    public class OnSnappingItemSelectedListener implements OnItemSelectedListener<BasicPoi> {

        private OnSnappingItemSelectedListener() {
        }

        @Override
        public void onItemSelected(View view, BasicPoi item, int position) {
            View snappedView = snapHelper.findSnapView(getLayoutManager());
            if (snappedView == view) {
                onItemSelectedListener.onItemSelected(view, item, position);
            } else {
                onItemFocusedListener.onItemFocused(view, item, position);
            }
        }
    }
}
