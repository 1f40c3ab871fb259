/*
 * Callback object that serves as an Rx error consumer, a one-argument function or a two-argument
 * combiner, with the kind code choosing behaviour. In TilesetActivity, kind 2 is passed to
 * Single.zip, where only the two-argument apply runs. Kinds 3 and 4 are the error consumers for
 * the grid and bottom-bar loads.
 */
package io.calvaza.app.activities;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.manager.tourdata.CalvazaData;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.functions.BiFunction;

import java.util.List;

public final class TilesetCallback implements Function, BiFunction, Consumer
{
  public final int kind;

  public TilesetCallback(final int kind)
  {
    this.kind = kind;
  }

  @Override
  public void accept(final Object throwable)
  {
    // Kind 3 logs as a home-items error; every other kind, including 4, logs as a bottom-bar
    // error.
    switch ( kind )
    {
      case 3:
        TilesetActivity.logHomeItemsError( (Throwable) throwable );
        return;

      default:
        TilesetActivity.logBottomBarError( (Throwable) throwable );

    }
  }

  @Override
  public Object apply(final Object object)
  {
    // Kind 0 passes a List on, and any other kind synchronises metadata from a String.
    switch ( kind )
    {
      case 0:
        return object;

      default:
        // The result of synchroniseMetadataRepository is wrapped by RxJavaInterop into an RxJava 3
        // Observable.
        return RxJavaInterop.toV3Observable( CalvazaData.toursqlManager().synchroniseMetadataRepository( (String) object ) );
    }
  }

  @Override
  public Object apply(final Object object1,
                      final Object object2)
  {
    // Ignores kind. object1 is the tile list and object2 the converted agenda events, matching the
    // order the sources were given to zip.
    return TilesetActivity.mergeAgendaEventTiles( (List) object1, (List) object2 );
  }
}
