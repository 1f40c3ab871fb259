/*
 * Extends HandlerCallback, passing resultListener to the superclass. A successful building list
 * goes to the separate listener; dataManager is not kept.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public class ListResultCallback extends HandlerCallback<List<Building>> {
    public final Handler listener;

    public ListResultCallback(final DataManager dataManager,
                              final es.zaltaren.sdk.utils.Handler resultListener,
                              es.zaltaren.sdk.utils.Handler listener) {

        super(resultListener);
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<Building> buildings) {
        listener.onSuccess(buildings);
    }
}
