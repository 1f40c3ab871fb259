/*
 * Exposes notification items as untyped Observables, either one by numeric id or all together.
 */
package io.calvaza.app.mvp.repository;

import io.reactivex.rxjava3.core.Observable;

public interface NotificationItemRepository {

    Observable itemForId(long notificationId);

    Observable allItems();
}
