/*
 * An empty handler; setting any click listener makes the view clickable, and that is what stops
 * the click.
 */
package io.calvaza.app.views.listeners;

import android.view.View;

/**
 * Consumes clicks, so they don't reach the views below.
 */
public class NoOpOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
