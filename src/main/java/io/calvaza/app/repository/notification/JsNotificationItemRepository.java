/*
 * Turns rules-engine notifications into notification items for display. Both public queries wrap
 * notifications in an observable and pass it to compute. Compute keeps only POI notifications,
 * looks up each one's POI list item in the tour repository and wraps every item found with the
 * notification's timestamp. The combined stream then goes through the transformer the provider
 * supplies for NotificationItem.
 */
package io.calvaza.app.repository.notification;

import io.reactivex.rxjava3.functions.Function;


import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.bean.notification.PoiNotificationItem;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.NotificationItemRepository;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class JsNotificationItemRepository implements NotificationItemRepository {


    private final TransformerProvider  transformerProvider;
    private final LegacyTourRepository tourRepository;
    private final NotificationRepository notificationRepository;

    public JsNotificationItemRepository(NotificationRepository notificationRepository, LegacyTourRepository tourRepository,
                                        TransformerProvider transformerProvider) {

        this.notificationRepository = notificationRepository;
        this.tourRepository = tourRepository;
        this.transformerProvider = transformerProvider;
    }

    @Override
    public Observable<NotificationItem> allItems() {
        // The list is fetched when allItems is called, not on subscription, and reversed in place,
        // so notifications are emitted in the opposite of the repository's order.
        List<JsNotification> notification = notificationRepository.getAllNotifications();
        Collections.reverse(notification);
        final Observable<JsNotification> o = Observable.fromIterable(notification);
        return compute(o);
    }

    @Override
    public Observable<NotificationItem> itemForId(long id) {
        // The single notification is also fetched eagerly, when itemForId runs, and
        // Observable.just requires a non-null value.
        final Observable<JsNotification> o = Observable.just(notificationRepository.getNotification(id));
        return compute(o);
    }

    private Observable<NotificationItem> compute(Observable<JsNotification> observable) {

        // flatMap subscribes to each notification's POI stream and merges them, so items from
        // different notifications may interleave if those streams emit later; the transformer is
        // applied once to the merged stream.
        return observable
                .flatMap(new Function<JsNotification, Observable<NotificationItem>>() {
                    @Override
                    public Observable<NotificationItem> apply(final JsNotification jsNotification) {
                        // Only notifications whose context key is "1" become POI items; every
                        // other notification yields no item.
                        if ("1".equals(jsNotification.getContext().getJsKey())) {
                            // The POI is found by the notification's tour id and the poi id in its
                            // params; every non-null value the tour repository emits becomes its
                            // own item, so a stream that emits repeatedly yields several items.
                            return tourRepository.observePoiListItem(
                                    jsNotification.getTourId(), jsNotification.getParams().getPoiId())
                                    .filter(FuncInjector.<PoiListItem>isNotNull())
                                    .map(new Function<PoiListItem, NotificationItem>() {
                                        @Override
                                        public NotificationItem apply(PoiListItem poiListItem) {
                                            return PoiNotificationItem.Builder.poiNotificationItem()
                                                    .withTimestamp(jsNotification.getTimestamp())
                                                    .withPoiListItem(poiListItem)
                                                    .build();
                                        }
                                    });
                        }

                        return Observable.empty();
                    }
                })
                .compose(transformerProvider.getForClass(NotificationItem.class));
    }
}
