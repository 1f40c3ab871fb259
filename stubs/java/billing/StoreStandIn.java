// Stand-in for the app store's billing service (Google Play Billing), which is not rebuilt here.
// Every SKU answers unpaid and a purchase can't be made; only a test's own call marks a SKU as paid.
package billing;

import java.util.HashSet;
import java.util.Set;

public final class StoreStandIn {

    private static final Set<String> PURCHASED = new HashSet<>();

    private StoreStandIn() {
    }

    public static synchronized boolean isPurchased(String sku) {
        return PURCHASED.contains(sku);
    }

    /** For tests only: records the SKU as bought. */
    public static synchronized void markPurchasedForTest(String sku) {
        PURCHASED.add(sku);
    }

    /** For tests only: forgets every purchase. */
    public static synchronized void resetForTest() {
        PURCHASED.clear();
    }

    /** The store's price text; the stand-in has no catalogue, so it is empty. */
    public static String price(String sku) {
        return "";
    }

    /** Starting a purchase needs the store app, which the stand-in doesn't have. */
    public static void purchase(String sku) {
        throw new IllegalStateException("The store is not available: " + sku + " can't be bought");
    }
}
