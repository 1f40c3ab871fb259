/*
 * A PlayerView that can take its background color from a layout attribute and whose backward
 * action calls restart.
 */
package io.calvaza.app.views.media.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class UiPlayerView extends PlayerView {
    public UiPlayerView(Context context) {
        this(context, null);
    }

    public UiPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The string at index 0 of the UiPlayerView styleable is applied as the background color
        // only when it is set; the TypedArray is recycled afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UiPlayerView, defStyleAttr, 0);
        String backgroundColor = a.getString(0);
        if (backgroundColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
        }
        a.recycle();
    }

    @Override
    public void backward() {
        restart();
    }
}
