/*
 * On any map interaction, shows the track-me button and hides the untrack-me button; other map
 * events are ignored.
 */
package io.calvaza.android.map.listeners;

import android.view.View;

import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.utils.ViewUtils;

public class TogglingLocateButtonMapListener extends NoOpMapWrapperListener {

  private final View trackMeButton;
  private final View untrackMeButton;

  public TogglingLocateButtonMapListener(final View trackMeButton, final View untrackMeButton) {
    this.trackMeButton = trackMeButton;
    this.untrackMeButton = untrackMeButton;
  }

  @Override
  public void onMapInteraction(MapWrapperView wrapper) {
    ViewUtils.setVisibility(trackMeButton, View.VISIBLE);
    // GONE rather than INVISIBLE also frees the button's layout space.
    ViewUtils.setVisibility(untrackMeButton, View.GONE);
  }

}
