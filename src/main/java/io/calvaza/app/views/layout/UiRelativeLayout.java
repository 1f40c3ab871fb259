/*
 * Custom RelativeLayout that reads a string attribute from its layout XML and applies it as the
 * background colour through the shared UI applier, but only when the attribute is set.
 */
package io.calvaza.app.views.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

/**
 * RelativeLayout whose background colour can be set from a layout attribute through the Calvaza UI
 * applier.
 */
public class UiRelativeLayout extends RelativeLayout {

    public UiRelativeLayout(Context context) {
        // Delegates with null attrs, so a view built in code gets no background colour from the
        // applier.
        this(context, null);
    }

    public UiRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are resolved from the XML and the defStyleAttr theme style; the default style
        // resource is 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UiRelativeLayout, defStyleAttr, 0);

        // Index 0 is the first attribute in the UiRelativeLayout styleable; null means it was not
        // set.
        final String backgroundColor = a.getString(0);
        if (backgroundColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
        }

        // Recycling must follow every read of the TypedArray, since the framework reuses its
        // storage.
        a.recycle();
    }
}
