/*
 * Shows or hides a detached view as the scroll view passes the top of a targeted view, offset by
 * the bottom edge of an optional header. It works only while the targeted view is visible; the
 * rest of the time the detached view keeps whatever visibility it last had.
 */
package io.calvaza.app.views.listeners.scroll;

import android.view.View;
import android.view.ViewTreeObserver;

public class KeepingViewVisibleScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    private final View scrollView;
    private final View header;
    private final View targetedView;
    private final View detachedView;

    public KeepingViewVisibleScrollListener(View scrollView, View header, View targetedView, View detachedView) {
        this.scrollView = scrollView;
        this.header = header;
        this.targetedView = targetedView;
        this.detachedView = detachedView;
    }

    public boolean isEnabled() {
        // Any visibility other than VISIBLE, including INVISIBLE, turns the listener off.
        return targetedView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onScrollChanged() {
        if (isEnabled()) {
            // The header's bottom edge serves as its height; with no header the threshold is the
            // target's own top.
            int headerHeight = header == null ? 0 : header.getBottom();
            // Example: scrollY 300, target top 400, header bottom 120 gives 20, so the detached
            // view is shown; at scrollY 250 it is -30 and the view is hidden.
            int headerScrollY = scrollView.getScrollY() - targetedView.getTop() + headerHeight;
            if (headerScrollY < 0) {
                // Visibility is set only when it actually changes, so frequent scroll events do
                // not trigger repeated updates.
                if (detachedView.getVisibility() == View.VISIBLE) {
                    detachedView.setVisibility(View.GONE);
                }
            } else if (detachedView.getVisibility() != View.VISIBLE) {
                detachedView.setVisibility(View.VISIBLE);
            }
        }
    }
}
