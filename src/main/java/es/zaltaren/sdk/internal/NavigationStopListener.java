/*
 * Acts as both a location listener and a navigation listener. Each location fix is forwarded to
 * the navigation manager while navigation is running, and navigation events decide when to detach.
 * Reaching the destination with a route, cancelling or leaving the route removes it only as a
 * navigation listener. A navigation error instead removes it as a location listener and stops
 * navigation updates. Progress and status callbacks only check their arguments.
 */
package es.zaltaren.sdk.internal;

import kotlin.jvm.internal.Intrinsics;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.navigation.NavigationListener;

/**
 * Feeds location updates to the navigation manager and removes itself when the navigation ends.
 */
public final class NavigationStopListener
    implements LocationListener, NavigationListener {

  public static final Companion companion = new Companion();

  public static NavigationStopListener instance;

  @Override
  public void onDestinationReached(Route route) {
    Intrinsics.checkNotNullParameter(route, "route");
    ZaltarenSdk.navigationManager().removeNavigationListener(this);
  }

  @Override
  public void onCancellation() {
    ZaltarenSdk.navigationManager().removeNavigationListener(this);
  }

  @Override
  public void onError(es.zaltaren.sdk.error.Error error) {
    Intrinsics.checkNotNullParameter(error, "error");
    // Unlike the other end events, an error detaches the location side and calls removeUpdates, so
    // no further fixes reach navigation through this listener.
    ZaltarenSdk.locationManager().removeLocationListener(this);
    ZaltarenSdk.navigationManager().removeUpdates();
  }

  @Override
  public void onLocationChanged(Location location) {
    Intrinsics.checkNotNullParameter(location, "location");
    // Fixes that arrive while navigation is not running are dropped, not queued.
    boolean navigationRunning = ZaltarenSdk.navigationManager().isRunning();
    if (navigationRunning) {
      ZaltarenSdk.navigationManager().updateWithLocation(location);
    }
  }

  @Override
  public void onProgress(NavigationProgress progress, Route route) {
    Intrinsics.checkNotNullParameter(progress, "progress");
    Intrinsics.checkNotNullParameter(route, "route");
  }

  @Override
  public void onStatusChanged(LocationStatus status) {
    Intrinsics.checkNotNullParameter(status, "status");
  }

  /**
   * This no-argument overload does nothing, unlike the Route overload above, which detaches.
   */
  @Override
  public void onDestinationReached() {
  }

  @Override
  public void onStart(Route route) {
    Intrinsics.checkNotNullParameter(route, "route");
    NavigationListener.super.onStart(route);
  }

  @Override
  public void onUserOutsideRoute() {
    ZaltarenSdk.navigationManager().removeNavigationListener(this);
  }

  public static final class Companion {
  }
}
