/*
 * Click listener for PoiDetailActivity views: kind 0 triggers the accessibility-mode click on the
 * activity instance, and any other kind passes the click and the activity to the static
 * continue-tour handler.
 */
package io.calvaza.app.activities;

import android.view.View;

public final class PoiDetailClickListener implements View.OnClickListener
{
  public final int kind;
  public final PoiDetailActivity activity;

  public PoiDetailClickListener(final PoiDetailActivity activity,
                                final int kind)
  {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view)
  {
    switch ( kind )
    {
      case 0:
        activity.onAccessibilityModeClick( view );
        return;

      default:
        PoiDetailActivity.handleContinueTourClick( activity, view );
        return;
    }
  }
}
