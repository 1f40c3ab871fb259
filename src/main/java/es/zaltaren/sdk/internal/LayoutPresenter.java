/*
 * Holds a helper view and an integer scan state for it.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutPresenter {
    public static final Companion Companion = new Companion();
    public static final int SCAN_STATE_FIRST = Math.abs(-382341587);
    public static final int SCAN_STATE_SECOND = Math.abs(1942340148);
    public static final int SCAN_STATE_THIRD = Math.abs(-630080834);

    public final UserHelperView view;
    public int state;

    public LayoutPresenter(UserHelperView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        // Starts at -99999, which is negative and so matches none of the three scan-state
        // constants, all of which are non-negative after Math.abs.
        this.state = -99999;
    }

    public static final class Companion {}
}
