/*
 * Holds helpers that set one property on a view or on several views. The varargs helpers act on
 * each view in order. setOnClickListener, setVisibility and setTextAndVisibility ignore a null
 * view, and the first two return the view passed in.
 */
package io.calvaza.android.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    public static void addViews(ViewGroup layout, View... views) {
        for (View view : views) {
            layout.addView(view);
        }
    }

    public static void setAlpha(float alpha, View... views) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    public static View setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * Sets X and Y together so the view scales evenly.
     */
    public static void setScale(float scale, View... views) {
        for (View view : views) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Null or empty text sets GONE, so the view takes no layout space; the text is set anyway.
     */
    public static void setTextAndVisibility(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }

        int visibility = text == null || text.length() == 0
                ? View.GONE
                : View.VISIBLE;
        view.setVisibility(visibility);
        view.setText(text);
    }

    public static void setTranslateY(float translate, View... views) {
        for (View view : views) {
            view.setTranslationY(translate);
        }
    }

    public static View setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return view;
    }
}
