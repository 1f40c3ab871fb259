/*
 * Registers for raw GPS provider updates and pushes each fix into the shared ExternalArStore,
 * holding the store's lock, as lastLocation and to every LocationUpdateListener in it. The started
 * flag makes start and stop idempotent. start posts the registration to a main-looper Handler, and
 * stop clears pending posts before unregistering, so a registration that has not run yet is
 * dropped.
 */
package es.zaltaren.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class GpsLocationListener implements LocationListener {

	public static final String TAG = "cd";

	public final LocationManager locationManager;
	/**
	 * Posting through a main-looper handler makes requestLocationUpdates run on the main thread
	 * whichever thread calls start.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final DefaultPolicy settings;
	public Boolean started = Boolean.FALSE;

	public GpsLocationListener(Context context, DefaultPolicy settings) {
		this.settings = settings;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	@SuppressWarnings("ConstantConditions")
	public void start() {
		// Registers only once, and only when DefaultPolicy.useGps is set. Calling start again
		// while started has no effect.
		if (!started && DefaultPolicy.useGps) {
			started = Boolean.TRUE;
			handler.post(new Runnable() {
				@SuppressLint("MissingPermission")
				@Override
				public void run() {
					// A minimum time of 0 and a minimum distance of 0 ask for every fix the
					// provider produces.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							0L, 0F, GpsLocationListener.this);
				}
			});
		}
	}

	public void stop() {
		if (!started) {
			return;
		}
		// Dropping a queued registration here keeps it from running after stop has returned.
		handler.removeCallbacksAndMessages(null);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		started = Boolean.FALSE;
	}

	@Override
	public void onLocationChanged(Location location) {
		location.toString();
		ExternalArStore store = ExternalArStore.INSTANCE;
		// Locking the store keeps lastLocation and the listener iteration consistent with other
		// code that synchronizes on the same instance.
		synchronized (store) {
			store.lastLocation = location;
			for (ExternalArStore.LocationUpdateListener listener : store.listeners) {
				listener.onLocationUpdated(location);
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
