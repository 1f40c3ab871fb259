package io.calvaza.app.managers;

import Z2.s_2;

/**
 * Billing operations returned as singles.
 */
public interface BillingManager {

    BillingManager NO_OP = new BillingManager() {
        @Override
        public s_2 isSkuPurchased(String productId) {
            return s_2.f(true);
        }

        @Override
        public s_2 getSkuPrice(String productId) {
            return s_2.f("");
        }

        @Override
        public s_2 purchaseSku(String sku) {
            return s_2.f(null);
        }
    };

    s_2 isSkuPurchased(String productId);

    s_2 getSkuPrice(String productId);

    s_2 purchaseSku(String sku);
}
