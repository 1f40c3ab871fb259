/*
 * Mirrors an update's life cycle in a system notification. The start event puts the service in the
 * foreground with a start notification, each progress event replaces it with a count of downloaded
 * assets, and completion or error posts a final notification and leaves the foreground state. All
 * notifications use one id, so each replaces the last. The two counters are shared state between
 * the start and progress events.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import android.app.NotificationManager;
import android.content.Context;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.providers.UpdateNotificationProvider;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public class NotifyingUpdateServiceListener implements UpdateServiceListener {

    private final UpdateNotificationProvider updateNotificationProvider;
    private final int notificationId;
    /**
     * Set on start and reset together with the downloaded count, so one instance can track
     * successive updates one after another.
     */
    private int totalAssetCount;
    private int downloadedAssetCount;

    public NotifyingUpdateServiceListener(int notificationId, UpdateNotificationProvider updateNotificationProvider) {
        this.notificationId = notificationId;
        this.updateNotificationProvider = updateNotificationProvider;
    }

    @Override
    public void onUpdateCompleted(AbstractUpdateService updateService, boolean globalMode, String id) {
        NotificationManager notificationManager = (NotificationManager) updateService.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, updateNotificationProvider.getOnCompleteNotification(globalMode, id));
        // Passing false leaves the final notification shown after the service leaves the
        // foreground.
        updateService.stopForeground(false);
    }

    @Override
    public void onUpdateError(AbstractUpdateService updateService, boolean globalMode, String id, Throwable throwable) {
        NotificationManager notificationManager = (NotificationManager) updateService.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, updateNotificationProvider.getOnErrorNotification(globalMode, id));
        updateService.stopForeground(false);
    }

    @Override
    public void onUpdateProgress(AbstractUpdateService updateService, boolean globalMode, String id, Asset asset) {
        NotificationManager notificationManager = (NotificationManager) updateService.getSystemService(Context.NOTIFICATION_SERVICE);
        // The counter is incremented before use: after a start with five items, the first progress
        // event reports 1 of 5.
        notificationManager.notify(notificationId, updateNotificationProvider.getOnProgressNotification(globalMode, id, totalAssetCount, ++downloadedAssetCount));
    }

    @Override
    public void onUpdateStarted(AbstractUpdateService updateService, boolean globalMode, String id, int itemsCount) {
        updateService.startForeground(notificationId, updateNotificationProvider.getOnStartNotification(globalMode, id));
        this.totalAssetCount = itemsCount;
        this.downloadedAssetCount = 0;
    }
}
