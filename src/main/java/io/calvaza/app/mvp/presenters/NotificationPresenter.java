/*
 * Feeds notifications into the view: all stored items when presenting starts, and single items by
 * id as they arrive. Only the start subscription is tracked and disposed by stopPresenting.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.notification.NotificationItem;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.disposables.Disposable;

import io.calvaza.app.mvp.repository.NotificationItemRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.NotificationView;

public class NotificationPresenter {

    private final NotificationView view;
    private final NotificationItemRepository notificationItemRepository;

    private Disposable subscription = new NoOpDisposable();


    public NotificationPresenter(NotificationView view, NotificationItemRepository notificationItemRepository) {

        this.view = view;
        this.notificationItemRepository = notificationItemRepository;
    }

    public void startPresenting() {

        // Items are added to the view one at a time as they are emitted, while errors and
        // completion do nothing.
        subscription = notificationItemRepository.allItems().subscribe(item -> view.addNotification((NotificationItem) item), error -> {
        }, Functions.EMPTY_ACTION);
    }

    public void onIncomingNotification(long id) {
        // Ids of zero or below, such as -1, are dropped before any repository lookup.
        if (id <= 0) {
            return;
        }

        // This lookup is not stored in subscription, so stopPresenting does not cancel it.
        notificationItemRepository.itemForId(id).subscribe(item -> view.addNotification((NotificationItem) item), error -> {
        }, Functions.EMPTY_ACTION);
    }

    public void stopPresenting() {
        subscription.dispose();
    }
}
