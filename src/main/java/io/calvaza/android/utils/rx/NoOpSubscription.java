/*
 * A Subscription that holds nothing.
 */
package io.calvaza.android.utils.rx;

import rx.Subscription;

/**
 * Stands for "nothing subscribed yet", so unsubscribe can be called before any real subscription.
 */
public class NoOpSubscription implements Subscription {

	@Override
	public void unsubscribe() {
	}

	@Override
	public boolean isUnsubscribed() {
		// Reports true from the start, so any isUnsubscribed check treats it as already ended.
		return true;
	}
}
