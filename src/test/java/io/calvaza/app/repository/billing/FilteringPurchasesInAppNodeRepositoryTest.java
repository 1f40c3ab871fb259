/*
 * Checks that a tour's store product counts as owned only once a purchase is recorded, and that a
 * tour without a product is owned outright. A proxy NodeRepository supplies the SKU ids, a real
 * StoreBillingManager reads ownership, and StoreStandIn's static purchase set, cleared after every
 * test, plays the store.
 */
package io.calvaza.app.repository.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import billing.StoreStandIn;

import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.app.managers.StoreBillingManager;
import io.calvaza.app.mvp.bean.billing.Sku;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;

/**
 * The purchase gate of a tour: a tour with a store product is owned only once it is bought.
 */
public class FilteringPurchasesInAppNodeRepositoryTest {

    /**
     * Every proxied method returns null except inAppSkuById, which gives a Single of
     * "sku.paid.tour" for "paid-tour" and a Single of null for any other tour id.
     */
    private final NodeRepository nodeRepository = (NodeRepository) Proxy.newProxyInstance(
            NodeRepository.class.getClassLoader(), new Class<?>[]{NodeRepository.class},
            (proxy, method, args) -> "inAppSkuById".equals(method.getName())
                    ? rx.Single.just("paid-tour".equals(args[0]) ? "sku.paid.tour" : null)
                    : null);

    private final FilteringPurchasesInAppNodeRepository repository =
            new FilteringPurchasesInAppNodeRepository(nodeRepository, new StoreBillingManager());

    @After
    public void forgetPurchases() {
        // The purchase set is static, so a purchase marked in one test would otherwise make the
        // paid tour owned in the tests that follow.
        StoreStandIn.resetForTest();
    }

    @Test
    public void aTourWithAProductIsNotOwnedUntilBought() {
        Sku sku = repository.skuForNode("paid-tour").blockingGet();

        assertEquals("sku.paid.tour", sku.getIdentifier());
        assertFalse(sku.isOwned());
    }

    @Test
    public void aBoughtProductIsOwned() {
        StoreStandIn.markPurchasedForTest("sku.paid.tour");

        assertTrue(repository.skuForNode("paid-tour").blockingGet().isOwned());
    }

    @Test
    public void aTourWithoutProductHasNothingToBuy() {
        assertTrue(repository.skuForNode("free-tour").blockingGet().isOwned());
    }
}
