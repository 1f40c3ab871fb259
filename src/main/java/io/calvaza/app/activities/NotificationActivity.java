/*
 * Lists the user's notifications and adds new ones live while the screen is open. onCreate builds
 * and starts the NotificationPresenter. It then registers a receiver for the rules engine's
 * default show-notification action on the engine's broadcast manager, passing
 * RECEIVER_NOT_EXPORTED. Each broadcast hands the notification id from its intent to the
 * presenter, which calls back addNotification. onDestroy unregisters the receiver before stopping
 * the presenter.
 */
package io.calvaza.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.android.toast.CalvazaToastCatcher;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.repository.NotificationRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.presenters.NotificationPresenter;
import io.calvaza.app.mvp.views.NotificationView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.notification.NotificationRecyclerView;

@CalvazaToastCatcher
@LockingOrientationLifecycleCallback.LockingOrientation
public class NotificationActivity extends BaseActivity implements NotificationView {

    //***** Views *****
    private NotificationRecyclerView notificationsRecyclerView;


    //***** Attributes *****
    private final BroadcastManager broadcastManager = JsComponentInjector.broadcastManager();

    /**
     * The presenter is created in onCreate before the receiver is registered, so onReceive never
     * finds it null.
     */
    private NotificationPresenter presenter;


    //***** Receivers *****
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onIncomingNotification(AndroidDataSerializer.notificationIdFrom(intent));
        }
    };


    //***** Activity Methods *****
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        notificationsRecyclerView = findViewById(R.id.notifications_recycler_view);
        notificationsRecyclerView.setEmptyView(findViewById(R.id.empty_notifications_view));

        presenter = new NotificationPresenter(this, NotificationRepositoryInjector.notificationItemRepository());
        presenter.startPresenting();
        // The receiver is registered only after the presenter exists and has started, so every
        // delivered id has a presenter to go to.
        broadcastManager.registerReceiver(
                notificationReceiver,
                new IntentFilter("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT"),
                RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered first so no broadcast can reach the presenter after it has
        // stopped.
        broadcastManager.unregisterReceiver(notificationReceiver);
        presenter.stopPresenting();
    }


    //***** Abstract Methods Implementations *****
    @Override
    public HeaderManager headerManager(){
        return HeaderManagerInjector.notificationHeaderManager();
    }


    //***** NotificationView Methods Implementations *****
    @Override
    public void addNotification(NotificationItem notificationItem) {
        // Prepending puts each newly received notification at the top of the list, ahead of those
        // already shown.
        notificationsRecyclerView.prependItem(notificationItem);
    }
}
