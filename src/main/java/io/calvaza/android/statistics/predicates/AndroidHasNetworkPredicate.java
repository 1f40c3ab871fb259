/*
 * Reports whether an active network is connected or connecting, ignoring the Void argument. The
 * ConnectivityManager is looked up once at construction and queried on every apply call.
 */
package io.calvaza.android.statistics.predicates;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.calvaza.android.common.Predicate;

/**
 * Simple Android implementation of a way to know if a network is available
 */
public class AndroidHasNetworkPredicate implements Predicate<Void> {
    private final ConnectivityManager connectivityManager;

    public AndroidHasNetworkPredicate(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public boolean apply(Void value) {
        // A null result means there is no active network, which counts as offline.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
