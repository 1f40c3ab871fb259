/*
 * Fetches the connectivity service on every call, so each answer reflects the network at that
 * moment rather than at construction.
 */
package io.calvaza.app.deciders;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.calvaza.app.mvp.deciders.NetworkDecider;

/**
 * The network is usable when the active network is connected.
 */
public class AndroidNetworkDecider implements NetworkDecider {

    private final Context context;

    public AndroidNetworkDecider(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as having no network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
