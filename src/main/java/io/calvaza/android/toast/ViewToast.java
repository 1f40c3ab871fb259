/*
 * Pairs a view with its display time; isCancel is a public mutable flag that, once set, makes
 * later show and cancel calls skip this toast.
 */
package io.calvaza.android.toast;

import android.view.View;

public class ViewToast
{
    private final long durationInMillis;
    private final View view;
    public boolean isCancel;

    public ViewToast(final View view, final long durationInMillis)
    {
        this.view = view;
        this.durationInMillis = durationInMillis;
    }

    public long getDurationInMillis()
    {
        return durationInMillis;
    }

    public View getView()
    {
        return view;
    }
}
