package io.calvaza.app.views.listeners;

import android.view.View;

/**
 * Callback for an item gaining focus, giving its view, the item and its index, with a NoOp version
 * that ignores the event.
 */
public interface OnItemFocusedListener<E> {
    void onItemFocused(View view, E item, int index);

    class NoOp<E> implements OnItemFocusedListener<E> {
        @Override
        public void onItemFocused(View view, E item, int index) {
            // do nothing
        }
    }
}
