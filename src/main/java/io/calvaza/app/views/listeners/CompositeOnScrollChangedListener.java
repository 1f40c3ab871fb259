/*
 * Fans a single scroll-changed callback out to a fixed list of listeners, so several listeners can
 * share the one registration slot on a ViewTreeObserver. The list is fixed at construction through
 * the static factory, and listeners run in the order given.
 */
package io.calvaza.app.views.listeners;

import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeOnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    private final List<ViewTreeObserver.OnScrollChangedListener> listeners;

    private CompositeOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener... listeners) {
        // An explicit null array becomes an empty list; otherwise Arrays.asList wraps the caller's
        // array as a fixed-size list, so no listeners can be added later.
        this.listeners = (listeners == null) ? new ArrayList<ViewTreeObserver.OnScrollChangedListener>() : Arrays.asList(listeners);
    }

    public static ViewTreeObserver.OnScrollChangedListener compositeOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener... listeners) {
        return new CompositeOnScrollChangedListener(listeners);
    }

    @Override
    public void onScrollChanged() {
        // Runs listeners in argument order; an exception thrown by one stops the rest from running
        // for that event.
        for (ViewTreeObserver.OnScrollChangedListener listener : listeners) {
            listener.onScrollChanged();
        }
    }
}
