/*
 * Gives every RecyclerView item the same inset on all four sides, so two neighbouring items end up
 * two spacings apart while the outer edges of the list get a single spacing.
 */
package io.calvaza.app.views.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    private SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public static RecyclerView.ItemDecoration spacingItemDecoration(int spacing) {
        return new SpacingItemDecoration(spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView reads these offsets as pixels, so callers must pass spacing already
        // converted from dp.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
