/*
 * Builds an in-app node repository from CalvazaData's node repository and the billing manager, a
 * new instance on each call.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.mvp.repository.InAppNodeRepository;
import io.calvaza.app.repository.billing.FilteringPurchasesInAppNodeRepository;

public class InAppNodeRepositoryInjector {
    public static InAppNodeRepository inAppNodeRepository() {
        return new FilteringPurchasesInAppNodeRepository(CalvazaData.nodeRepository(), BillingManagerInjector.billingManager());
    }
}
