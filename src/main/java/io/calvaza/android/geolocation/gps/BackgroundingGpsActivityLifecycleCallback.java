/*
 * Ties the GPS service's update rate to activity visibility. Each resumed activity binds to the
 * service class given at construction, and once the connection arrives the service is switched to
 * its foreground interval. When an activity pauses, the service, if connected, is switched to its
 * background interval and the activity unbinds. gpsService holds the last connected service and is
 * cleared on disconnect. The other lifecycle events are ignored.
 */
package io.calvaza.android.geolocation.gps;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

public class BackgroundingGpsActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks, ServiceConnection {

    private GpsService gpsService;
    private final Class<? extends GpsService> gpsServiceClass;

    public BackgroundingGpsActivityLifecycleCallback(Class<? extends GpsService> gpsServiceClass) {
        this.gpsServiceClass = gpsServiceClass;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (gpsService != null) {
            gpsService.setBackground();
        }
        // Unbinding runs even if onServiceConnected has not fired yet, because bindService was
        // already called in onActivityResumed.
        activity.unbindService(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activity.bindService(new Intent(activity, gpsServiceClass), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only with a service whose onBind returns a GpsServiceBinder, as
        // GpsService does.
        gpsService = ((GpsService.GpsServiceBinder) service).getService();
        gpsService.setForeground();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.gpsService = null;
    }
}
