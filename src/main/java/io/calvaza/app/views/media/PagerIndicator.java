/*
 * Draws a row of dots, one per page of an attached ViewPager, with a selection dot that slides
 * between them as the pager scrolls. The dot count is read from the pager's adapter in onMeasure,
 * so it only changes after a layout request. onPageScrolled stores the position and offset and
 * invalidates, and onDraw paints from those stored fields. With fewer than two pages the view
 * measures 0 by 0 and draws nothing.
 */
package io.calvaza.app.views.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;

public class PagerIndicator extends View implements OnPageChangeListener {

    private final Drawable defaultDrawable;
    private final Drawable selectedDrawable;
    /**
     * Half the width of each dot's slot and half the view's height; dots and selection are drawn
     * inside that slot with their own radii.
     */
    private final int pageRadius;
    private final int dotRadius;
    private final int selectionRadius;
    private ViewPager pager;
    private int position;
    private float positionOffset;
    private int dotCount;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultDrawable = createDrawable(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias" +
                ".slideshow.marker.inactive.image1"), 0xFFFFFFFF);
        selectedDrawable = createDrawable(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias" +
                ".slideshow.marker.active.image1"), 0xFF888888);
        pageRadius = DimensionUtils.dpToPx(8);
        dotRadius = DimensionUtils.dpToPx(5);
        selectionRadius = DimensionUtils.dpToPx(5);
    }

    /**
     * Uses the image at the configured path when one is returned, otherwise a filled oval in the
     * given fallback color.
     */
    private Drawable createDrawable(String assetPath, int defaultColor) {
        if (assetPath == null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(defaultColor);
            return drawable;
        }
        return new BitmapDrawable(getResources(), assetPath);
    }

    private Rect rectForDot(int index, int radius, float positionOffset) {
        // Slot centers sit at odd multiples of pageRadius; example with pageRadius 16 px, index 1
        // and offset 0.5 gives 16 * (1 + 3) = 64 px.
        int dotCenterX = (int) (pageRadius * (1 + 2 * (index + positionOffset)));
        return new Rect(dotCenterX - radius, pageRadius - radius, dotCenterX + radius,
                pageRadius + radius);
    }

    public void attachPager(View view) {
        if (view instanceof ViewPager) {
            pager = (ViewPager) view;
            pager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotCount < 2) {
            return;
        }
        for (int i = 0; i < dotCount; i++) {
            defaultDrawable.setBounds(rectForDot(i, dotRadius, 0));
            defaultDrawable.draw(canvas);
        }
        // adjustedOffset stays between 0.5 and 1, so the selection is full size on a settled page
        // and half size mid-swipe; example offset 0.25 gives 0.75, turning a 10 px radius into 7
        // px after truncation.
        float adjustedOffset = (positionOffset < 0.5) ? 1 - positionOffset : positionOffset;
        int computedSelectionRadius = (int) (selectionRadius * adjustedOffset);
        // Drawn last so it covers the inactive dot beneath it.
        selectedDrawable.setBounds(rectForDot(position, computedSelectionRadius, positionOffset));
        selectedDrawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputed on every measure pass; the incoming measure specs are not consulted.
        dotCount = (pager == null) ? 0 : pager.getAdapter().getCount();
        if (dotCount < 2) {
            setMeasuredDimension(0, 0);
        } else {
            // Example: four pages with pageRadius 16 px measure 128 by 32 px.
            setMeasuredDimension(pageRadius * 2 * dotCount, pageRadius * 2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the left page of the visible pair, so adding the offset moves the
        // selection toward the next dot.
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }
}
