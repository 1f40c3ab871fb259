/*
 * Defers a no-argument call on its target until get() runs: kind 0 requests agenda events and any
 * other kind retrieves an available update, and a target of the wrong type for the kind fails its
 * cast only at that point.
 */
package io.calvaza.app.managers;

import io.reactivex.rxjava3.functions.Supplier;

import io.calvaza.app.kiosk.AvailableUpdateRetrieverFactory;

public final class ManagerSwitchSupplier implements Supplier {
    public final int kind;
    public final Object target;

    public ManagerSwitchSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ((OkHttpAgendaManager) this.target).requestEvents();
            default:
                return ((AvailableUpdateRetrieverFactory) this.target).retrieveUpdate();
        }
    }
}
