/*
 * Allows an update only while the device's active network is connected over Wi-Fi, asking the
 * system connectivity service afresh on each call; the mode and id arguments are ignored.
 */
package io.calvaza.android.manager.tourdata.service.decider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AllowingWifiOnlyUpdateDecider implements ItemUpdateDecider {

    private final ConnectivityManager connectivityManager;

    public AllowingWifiOnlyUpdateDecider(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public boolean shouldUpdate(boolean isGlobal, String id) {
        // Null when there is no active network, which the check below treats as a refusal.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
