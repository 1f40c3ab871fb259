/*
 * A generic contract: one call builds a view for a value of T in the given context.
 */
package io.calvaza.app.views;

import android.content.Context;
import android.view.View;

/**
 * Makes the view that shows one kind of item.
 */
public interface ViewFactory<T> {

    View create(Context context, T type);
}
