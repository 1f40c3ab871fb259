/*
 * Each call builds a new store billing manager, so callers never share one.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.managers.BillingManager;
import io.calvaza.app.managers.StoreBillingManager;

public class BillingManagerInjector {

    public static BillingManager billingManager() {
        return new StoreBillingManager();
    }
}
