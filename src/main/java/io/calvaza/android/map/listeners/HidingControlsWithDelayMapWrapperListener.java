/*
 * Hides the map's controls a fixed delay after the map is attached, and cancels that pending hide
 * as soon as the user interacts with the map. The listener posts itself to an Android Handler as
 * the Runnable and keeps the wrapper in a field until the hide runs.
 */
package io.calvaza.android.map.listeners;

import android.os.Handler;

import io.calvaza.android.map.MapWrapperView;

public class HidingControlsWithDelayMapWrapperListener extends NoOpMapWrapperListener implements Runnable {

  public static HidingControlsWithDelayMapWrapperListener hidingControlsMapWrapperListener(long delay) {
    return new HidingControlsWithDelayMapWrapperListener(delay);
  }

  /**
   * The no-argument Handler binds to the looper of the thread that creates this listener, so run
   * executes on that thread.
   */
  private final Handler handler = new Handler();
  private final long delay;

  private MapWrapperView wrapper;

  public HidingControlsWithDelayMapWrapperListener(long delay) {
    this.delay = delay;
  }

  public void cancel() {
    handler.removeCallbacks(this);
  }

  @Override
  public void onMapAttached(MapWrapperView wrapper) {
    this.wrapper = wrapper;
    // Removing any earlier callback first means repeated attachments keep only one pending hide,
    // timed from the latest call.
    cancel();
    handler.postDelayed(this, delay);
  }

  @Override
  public void onMapInteraction(MapWrapperView wrapper) {
    cancel();
  }

  @Override
  public void run() {
    wrapper.hideControls();
    // Dropping the reference after hiding lets the view be released.
    wrapper = null;
  }

}
