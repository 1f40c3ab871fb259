package io.calvaza.app.mvp.repository;

import Z2.k_2;

/**
 * Gives access to stored notification items, singly by id or all together.
 */
public interface NotificationItemRepository {

    k_2 itemForId(long notificationId);

    k_2 allItems();
}
