/*
 * Defers one of two single-argument calls until get() runs and picks the call by kind: 0 passes
 * the byte array to the image match manager's search, and any other value passes the string to the
 * tiles repository helper.
 */
package io.calvaza.app.managers;

import io.reactivex.rxjava3.functions.Supplier;

import io.calvaza.app.repository.tiles.UiTilesRepository;

import java.io.Serializable;

public final class ArgSwitchSupplier implements g {
    public final Serializable argument;
    public final int kind;
    public final Object target;

    public ArgSwitchSupplier(Object obj, Serializable serializable, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = serializable;
    }

    @Override // Supplier
    public final Object get() {
        // The casts run only here, so a target or argument of the wrong type for the kind fails
        // with ClassCastException at get(), not at construction.
        switch (this.kind) {
            case 0:
                return OkHttpImageMatchManager.requestSearch((OkHttpImageMatchManager) this.target, (Byte[]) this.argument);
            default:
                return UiTilesRepository.tilesForHelper((UiTilesRepository) this.target, (String) this.argument);
        }
    }
}
