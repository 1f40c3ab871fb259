/*
 * Runs one of several activity actions chosen by a kind code. Kinds 0 to 3 act on a
 * PoiMapActivity: track-me activation, map with tracking, plain map, or clearing markers. Any
 * other kind starts or loads the SyncSlideshowActivity player.
 */
package io.calvaza.app.activities;

public final class ActivityRunnable implements Runnable
{
  public final int kind;
  public final BaseActivity activity;

  public ActivityRunnable(final BaseActivity activity,
                          final int kind)
  {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // The held activity is cast per branch, so a kind paired with the wrong activity type fails
    // with ClassCastException.
    switch ( kind )
    {
      case 0:
        PoiMapActivity.OnMapSelectedListener.trackMeActivationFor( (PoiMapActivity) activity );
        return;

      case 1:
        PoiMapActivity.displayMapAndTrack( (PoiMapActivity) activity );
        return;

      case 2:
        PoiMapActivity.displayMapSimple( (PoiMapActivity) activity );
        return;

      case 3:
        PoiMapActivity.clearMarkersInternal( (PoiMapActivity) activity );
        return;

      default:
        SyncSlideshowActivity.startOrLoadPlayer( (SyncSlideshowActivity) activity );

    }
  }
}
