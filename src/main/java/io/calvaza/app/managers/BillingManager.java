/*
 * Abstracts checking whether a product is purchased, looking up its price and buying it, each as a
 * Single. NO_OP reports every product as purchased and fails any purchase with
 * UnsupportedOperationException.
 */
package io.calvaza.app.managers;

import io.reactivex.rxjava3.core.Single;

public interface BillingManager {

    BillingManager NO_OP = new BillingManager() {
        @Override
        public Single isSkuPurchased(String productId) {
            return Single.just(true);
        }

        @Override
        public Single getSkuPrice(String productId) {
            return Single.just("");
        }

        @Override
        public Single purchaseSku(String sku) {
            return Single.error(new UnsupportedOperationException());
        }
    };

    Single isSkuPurchased(String productId);

    Single getSkuPrice(String productId);

    Single purchaseSku(String sku);
}
