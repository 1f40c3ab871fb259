/*
 * A black horizontal bar of exactly three equal-width cells, each a FrameLayout holding one
 * centred HomeBottomBarItemView, all built in the constructor. setItems binds items to those cells
 * in order, and tapping a cell reports that item's link to the listener.
 */
package io.calvaza.app.views.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.calvaza.app.models.TilesetBottomBarItem;

import java.util.List;

public class HomeBottomBarLayout extends LinearLayout {
    private HomeBottomBarListener homeBottomBarListener;

    public interface HomeBottomBarListener {
        void onClick(String unformattedLink);
    }

    public HomeBottomBarLayout(Context context) {
        this(context, null);
    }

    public HomeBottomBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.BLACK);
        // A weight sum of 3 with zero width and weight 1 per cell gives each of the three cells
        // one third of the bar.
        setWeightSum(3);

        final LayoutParams itemLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        itemLayoutParams.weight = 1;

        final FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        childLayoutParams.gravity = Gravity.CENTER;

        // generate as many views as needed for each supported item
        for (int i = 0; i < 3; i++) {
            final FrameLayout holder = new FrameLayout(getContext());
            holder.addView(new HomeBottomBarItemView(getContext()), childLayoutParams);
            addView(holder, itemLayoutParams);
        }
    }

    /**
     * A tap with no listener set does nothing; the view argument is not used.
     */
    private void handleItemClick(TilesetBottomBarItem item, View v) {
        if (this.homeBottomBarListener != null) {
            this.homeBottomBarListener.onClick(item.getLink());
        }
    }

    public void setHomeBottomBarListener(HomeBottomBarListener homeBottomBarListener) {
        this.homeBottomBarListener = homeBottomBarListener;
    }

    /**
     * Loops over the three cells, not over items: the list needs at least three entries or get
     * throws IndexOutOfBoundsException, and entries after the third are ignored. Calling it again
     * rebinds each cell and replaces its click listener.
     */
    public void setItems(List<TilesetBottomBarItem> items) {
        for (int i = 0; i < getChildCount(); i++) {
            final TilesetBottomBarItem barItem = items.get(i);
            final FrameLayout child = (FrameLayout) getChildAt(i);
            final HomeBottomBarItemView v = (HomeBottomBarItemView) child.getChildAt(0);
            v.bind(barItem);
            // The listener sits on the holder FrameLayout, so a tap anywhere in the cell counts,
            // and each lambda captures its own item.
            child.setOnClickListener(clickedView -> handleItemClick(barItem, clickedView));
        }
    }
}
