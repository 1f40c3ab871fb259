/*
 * Looks up a node's in-app product id, then asks the billing manager for that product's purchase
 * state and price.
 */
package io.calvaza.app.repository.billing;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.app.managers.BillingManager;
import io.calvaza.app.mvp.bean.billing.Sku;
import io.calvaza.app.mvp.repository.InAppNodeRepository;
import io.reactivex.rxjava3.core.Single;

/**
 * The node's in-app product, with its purchase state from the billing manager. A node with no
 * product has nothing to buy and is given as owned.
 */
public class FilteringPurchasesInAppNodeRepository implements InAppNodeRepository {

    private final NodeRepository nodeRepository;
    private final BillingManager billingManager;

    public FilteringPurchasesInAppNodeRepository(NodeRepository nodeRepository, BillingManager billingManager) {
        this.nodeRepository = nodeRepository;
        this.billingManager = billingManager;
    }

    @Override
    public Single<Sku> skuForNode(String nodeId) {
        // A null id is replaced by an empty string inside the source stream, so no null reaches
        // RxJava 3, which does not accept null values.
        Single<Object> skuId = RxJavaInterop.toV3Single(nodeRepository.inAppSkuById(nodeId).map(id -> id == null ? "" : id));
        return skuId.flatMap(id -> {
            final String identifier = (String) id;
            // With no product, the result is owned with no identifier or price, and the billing
            // manager is never called.
            if (StringUtils.isEmptyOrNull(identifier)) {
                return Single.just(Sku.Builder.sku().withIsOwned(true).build());
            }
            // Both billing queries must succeed; if either one fails, the Sku fails. The casts
            // give the zipped values their types.
            return Single.zip(billingManager.isSkuPurchased(identifier), billingManager.getSkuPrice(identifier),
                    (owned, price) -> Sku.Builder.sku()
                            .withIdentifier(identifier)
                            .withIsOwned((Boolean) owned)
                            .withPrice((String) price)
                            .build());
        });
    }
}
