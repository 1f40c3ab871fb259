/*
 * A bottom-bar cell: a 32 dp image centred at the top and a white 12 sp label centred below it.
 * The constructor builds both children once; bind then loads the item's image and replaces the
 * label with the item's text, styled from its style string.
 */
package io.calvaza.app.views.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.calvaza.android.ui.Logger;
import io.calvaza.android.ui.converters.StringToColorConverter;
import io.calvaza.android.ui.converters.StringToTextStyleConverter;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.models.TilesetBottomBarItem;
import io.calvaza.app.utils.HtmlUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.UiTextView;

@SuppressLint("ViewConstructor")
public class HomeBottomBarItemView extends FrameLayout {

    private final UrlImageView imageView;
    private final UiTextView labelView;


    public HomeBottomBarItemView(Context context) {
        this(context, null);
    }

    public HomeBottomBarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A fixed 32 dp square; the label's 38 dp top margin leaves a 6 dp gap beneath it, since
        // FrameLayout places both children from the top.
        LayoutParams imageLayoutParams = new LayoutParams(
            DimensionUtils.dpToPx(32),
            DimensionUtils.dpToPx(32)
        );
        imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView = new UrlImageView(context);
        addView(imageView, imageLayoutParams);

        LayoutParams labelLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        labelLayoutParams.topMargin = DimensionUtils.dpToPx(38);
        labelView = new UiTextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(labelView, labelLayoutParams);
    }

    public void bind(TilesetBottomBarItem bottomBarItem) {
        imageView.loadAndFit(bottomBarItem.getImageUri());
        // A fresh builder on each call, so the previous label is replaced rather than appended to.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The converters are rebuilt on every bind with Logger.NO_OP, so anything they log is
        // discarded.
        final StringToColorConverter stringColorConverter = new StringToColorConverter(Logger.NO_OP);
        final StringToTextStyleConverter stringToTextStyleConverter = new StringToTextStyleConverter(stringColorConverter, Logger.NO_OP);
        // The label style string is converted first and passed to HtmlUtils.appendTo along with
        // the label, which fills the builder set as the text below.
        HtmlUtils.appendTo(stringBuilder, bottomBarItem.getLabel(), stringToTextStyleConverter.convert(bottomBarItem.getLabelStyle()));
        labelView.setText(stringBuilder);
    }
}
