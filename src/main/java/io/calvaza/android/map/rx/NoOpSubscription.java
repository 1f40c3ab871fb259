package io.calvaza.android.map.rx;

import rx.Subscription;

/**
 * Stands for "nothing subscribed yet", so a field can be unsubscribed before a first load.
 */
public class NoOpSubscription implements Subscription {

    @Override
    public void unsubscribe() {
    }

    @Override
    public boolean isUnsubscribed() {
        return true;
    }
}
