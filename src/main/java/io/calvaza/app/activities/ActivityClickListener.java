/*
 * Routes a view click to one of three activity handlers chosen by the kind code given at
 * construction: 0 goes to PoiMapActivity, 1 to TilesetActivity's user-link handler, and any other
 * value to TourDetailActivity's accessibility-mode click.
 */
package io.calvaza.app.activities;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener
{
  public final int kind;
  public final BaseActivity activity;

  public ActivityClickListener(final BaseActivity activity,
                               final int kind)
  {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v)
  {
    // Each branch casts the held activity to the type it needs, so a kind paired with the wrong
    // activity throws ClassCastException.
    switch ( kind )
    {
      case 0:
        PoiMapActivity.onUserInteractionClicked( (PoiMapActivity) activity, v );
        return;

      case 1:
        TilesetActivity.onUserLinkClicked( (TilesetActivity) activity, v );
        return;

      default:
        ( (TourDetailActivity) activity ).onAccessibilityModeClick( v );
        return;
    }
  }
}
