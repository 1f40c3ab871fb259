/*
 * Implements the collapsible text view listener with two callbacks that ignore the view and always
 * return false.
 */
package io.calvaza.app.views.listeners.textview.collapsible;

import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextViewListener;

/**
 * Lets the text collapse and expand.
 */
public class NoOpCollapsibleTextViewListener implements CollapsibleTextViewListener {

    @Override
    public boolean onCollapse(CollapsibleTextView view) {
        return false;
    }

    @Override
    public boolean onExpand(CollapsibleTextView view) {
        return false;
    }
}
