/*
 * Supplies events through a raw-typed Single, so the element type is unchecked.
 */
package io.calvaza.app.mvp.managers;

import io.reactivex.rxjava3.core.Single;

public interface AgendaManager {
    Single events();
}
