/*
 * Answers billing queries with Singles whose store calls are deferred by fromCallable. Nothing
 * reaches the store until subscription, and each subscription calls the store again.
 */
package io.calvaza.app.managers;

import android.app.PendingIntent;

import billing.StoreStandIn;
import io.reactivex.rxjava3.core.Single;

/**
 * Billing through the app store.
 */
public class StoreBillingManager implements BillingManager {

    @Override
    public Single<Boolean> isSkuPurchased(String productId) {
        // An exception thrown by the store call reaches the subscriber as an error instead of
        // being thrown here.
        return Single.fromCallable(() -> StoreStandIn.isPurchased(productId));
    }

    @Override
    public Single<String> getSkuPrice(String productId) {
        return Single.fromCallable(() -> StoreStandIn.price(productId));
    }

    /**
     * The store's purchase screen, to be started for a result.
     */
    @Override
    public Single<PendingIntent> purchaseSku(String sku) {
        return Single.fromCallable(() -> {
            StoreStandIn.purchase(sku);
            throw new IllegalStateException("No purchase screen for " + sku);
        });
    }
}
