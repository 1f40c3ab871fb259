/*
 * Two veto hooks, each given the view that is about to change state.
 */
package io.calvaza.app.views.textview.collapsible;

/**
 * Asked before the text collapses or expands; returning false cancels the change.
 */
public interface CollapsibleTextViewListener {

    boolean onCollapse(CollapsibleTextView view);

    boolean onExpand(CollapsibleTextView view);
}
