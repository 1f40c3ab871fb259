/*
 * Builds the tour data updater. itemUpdater combines a composite decider, the toursql manager from
 * CalvazaData and a composite listener. The decider joins one check built on preferences and the
 * application context with one built on the saved tour repository. The listener joins notification
 * with logging under the "UpdateService" tag. Each call assembles a fresh object graph, and
 * nothing is cached.
 */
package io.calvaza.app.injectors.services;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.service.decider.CompositeItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.listener.CompositeUpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.listener.NotifyingUpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.listener.UpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.updater.ItemUpdater;
import io.calvaza.android.manager.tourdata.service.updater.ToursqlItemUpdater;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.deciders.SavedTourRepositoryUpdateDecider;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.repository.SavedTourRepositoryInjector;
import io.calvaza.app.providers.DefaultUpdateNotificationProvider;
import io.calvaza.app.services.update.LoggingUpdateServiceListener;
import io.calvaza.app.services.update.OverridingAllowingWifiOnlyUpdateDecider;

public class UpdateServiceInjector {

    private static ItemUpdateDecider itemUpdateDecider() {
        // The first decider reads the shared preferences and the application context; the second
        // consults the saved tour repository.
        return CompositeItemUpdateDecider.compositeItemUpdateDecider(
                new OverridingAllowingWifiOnlyUpdateDecider(AndroidPreferencesInjector.preferences(), ApplicationInjector.applicationContext()),
                new SavedTourRepositoryUpdateDecider(SavedTourRepositoryInjector.savedTourRepository())
        );
    }

    public static ItemUpdater itemUpdater() {
        // The decider and listener graphs are built first and passed in at construction, so each
        // updater receives its own listener instances.
        return new ToursqlItemUpdater(itemUpdateDecider(), CalvazaData.toursqlManager(), updateServiceListener());
    }

    private static LoggingUpdateServiceListener loggingUpdateServiceListener() {
        return new LoggingUpdateServiceListener("UpdateService");
    }

    private static UpdateServiceListener notifyingUpdateServiceListener() {
        // Notification content comes from the provider built below, which holds the application
        // context and the node repository.
        return new NotifyingUpdateServiceListener(0x7c, updateNotificationProvider());
    }

    private static DefaultUpdateNotificationProvider updateNotificationProvider() {
        return new DefaultUpdateNotificationProvider(ApplicationInjector.applicationContext(), CalvazaData.nodeRepository());
    }

    private static UpdateServiceListener updateServiceListener() {
        // The notifying listener is passed first and the logging listener second.
        return CompositeUpdateServiceListener.compositeUpdateServiceListener(
                notifyingUpdateServiceListener(),
                loggingUpdateServiceListener()
        );
    }

}
