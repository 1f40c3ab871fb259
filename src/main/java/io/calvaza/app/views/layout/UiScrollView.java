/*
 * Custom ScrollView that reads a string attribute from its XML and, when it is set, applies it as
 * the background colour through the shared UI applier.
 */
package io.calvaza.app.views.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

/**
 * ScrollView whose background colour can be set from a layout attribute through the Calvaza UI
 * applier.
 */
public class UiScrollView extends ScrollView {

    public UiScrollView(Context context) {
        // Passing null attrs means no attribute is found, so a code-built scroll view keeps its
        // default background.
        this(context, null);
    }

    public UiScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Looks up the UiScrollView styleable, with the theme style named by defStyleAttr as
        // fallback and no default style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UiScrollView, defStyleAttr, 0);

        // Position 0 is the first attribute in the styleable; getString gives null when it is
        // absent.
        final String backgroundColor = a.getString(0);
        if (backgroundColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
        }

        // The TypedArray goes back to the framework pool here, so nothing may read it afterwards.
        a.recycle();
    }
}
