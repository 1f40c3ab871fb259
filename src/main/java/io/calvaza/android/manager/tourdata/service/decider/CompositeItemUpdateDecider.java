/*
 * Combines several update deciders so that an update goes ahead only when every one of them
 * agrees, asking them in the order they were passed.
 */
package io.calvaza.android.manager.tourdata.service.decider;

import java.util.Arrays;
import java.util.List;

public class CompositeItemUpdateDecider implements ItemUpdateDecider {

    private final List<ItemUpdateDecider> deciders;

    private CompositeItemUpdateDecider(ItemUpdateDecider... deciders) {
        this.deciders = Arrays.asList(deciders);
    }

    public static ItemUpdateDecider compositeItemUpdateDecider(ItemUpdateDecider... deciders) {
        return new CompositeItemUpdateDecider(deciders);
    }

    @Override
    public boolean shouldUpdate(boolean isGlobal, String id) {
        // Stops at the first refusal, so later deciders are not asked; with no deciders the loop
        // is skipped and the answer is true.
        for (ItemUpdateDecider decider : deciders) {
            if (!decider.shouldUpdate(isGlobal, id)) {
                return false;
            }
        }
        return true;
    }
}
