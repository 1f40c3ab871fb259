/*
 * Sizes an image view so that one side follows the other by a fixed ratio. The ratio and anchor
 * come from styled attributes or from setRatio. onMeasure lets the superclass measure first, then
 * derives the final size from that measured width or height, or, in square mode, from the parent's
 * size.
 */
package io.calvaza.app.views.images;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewParent;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;

public class FixedRatioUrlImageView extends UrlImageView {

    public static final int ANCHOR_VERTICAL = 0;
    public static final int ANCHOR_HORIZONTAL = 1;

    private float ratio = 1F;
    private int anchor = ANCHOR_VERTICAL;
    private boolean square = false;

    private int screenWidth;
    private int spacing;

    public FixedRatioUrlImageView(Context context) {
        this(context, null);
    }

    public FixedRatioUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRatioUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 1 holds the ratio and index 0 the anchor; each falls back to the field's current
        // value when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioUrlImageView, defStyleAttr, 0);

        ratio = a.getFloat(1, ratio);
        anchor = a.getInt(0, anchor);

        a.recycle();

        DisplayMetrics metrics = new DisplayMetrics();
        // Only an Activity context supplies display metrics here; for any other context,
        // widthPixels keeps the DisplayMetrics default of 0.
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
        }
        screenWidth = metrics.widthPixels;

        spacing = DimensionUtils.dpToPx(10);
    }

    public void setRatio(float ratio, int anchor, boolean square) {
        // A layout pass is requested only when some value actually changes.
        if (this.ratio != ratio || this.anchor != anchor || this.square != square) {
            this.ratio = ratio;
            this.anchor = anchor;
            this.square = square;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first because every branch below reads the measured size it leaves.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        int desiredWidth = 0;
        int desiredHeight = 0;

        if (anchor == ANCHOR_HORIZONTAL) {
            // A horizontal anchor keeps the measured width and scales the height: width 300 with
            // ratio 0.5 gives 300 by 150.
            if (!square) {
                int itemWidth = getMeasuredWidth();
                desiredWidth = itemWidth;
                desiredHeight = (int) (itemWidth * ratio);
            } else {
                int itemWidth;
                ViewParent parent = getParent();
                // Square mode takes the parent's measured width when the parent is a ViewGroup,
                // and otherwise this view's own measured width. Both sides become that width times
                // the ratio, so a 400 px parent with ratio 0.25 yields 100 by 100.
                if (parent instanceof ViewGroup) {
                    ViewGroup itemView = (ViewGroup) parent;
                    itemWidth = itemView.getMeasuredWidth();
                } else {
                    itemWidth = parentWidth;
                }

                desiredWidth = (int) (itemWidth * ratio);
                desiredHeight = (int) (itemWidth * ratio);
            }
        } else {
            // A vertical anchor keeps the measured height and scales the width: height 200 with
            // ratio 1.5 gives 300 by 200.
            if (!square) {
                int itemHeight = getMeasuredHeight();
                desiredHeight = itemHeight;
                desiredWidth = (int) (ratio * itemHeight);
            } else {
                int itemHeight;
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup itemView = (ViewGroup) parent;
                    itemHeight = itemView.getMeasuredHeight();
                } else {
                    itemHeight = parentHeight;
                }

                desiredWidth = (int) (itemHeight * ratio);
                desiredHeight = (int) (itemHeight * ratio);
            }
        }

        setMeasuredDimension(desiredWidth, desiredHeight);
    }
}
