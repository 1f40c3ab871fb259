package io.calvaza.app.views.listeners;

import android.view.View;

/**
 * Callback for an item being chosen, giving its view, the item and its index, plus a NoOp version
 * that does nothing.
 */
public interface OnItemSelectedListener<E> {
    void onItemSelected(View view, E item, int index);

    class NoOp<E> implements OnItemSelectedListener<E> {
        @Override
        public void onItemSelected(View view, E item, int index) {
            // do nothing
        }
    }
}
