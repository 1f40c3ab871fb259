/*
 * Builds the composite action handler that JsComponentInjector wraps in a CalvazaActionManager for
 * the JavaScript rules engine, along with the intent decorators and converters those handlers
 * need. actionHandler is the entry point: it calls each handler factory, and every factory creates
 * new objects, so the whole graph is rebuilt on each call. The JS engine, context repository and
 * notification repository are the single static instances from JsComponentInjector. The intent
 * decorators are combined into one composite, built anew for each handler that asks for it. The
 * tourset handler reads tours lazily from the node repository for the current locale and passes
 * them to scripts as JSON.
 */
package io.calvaza.app.injectors.jsrules;

import java.util.List;

import io.calvaza.android.manager.tourdata.models.beans.NodeData;

import io.reactivex.rxjava3.core.Flowable;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;


import android.content.Intent;

import io.reactivex.rxjava3.functions.Supplier;


import io.calvaza.android.common.Converter;
import io.calvaza.android.common.converters.FirstNonNullConverter;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.rulesengine.android.device.AndroidVibrator;
import io.calvaza.android.rulesengine.android.factory.AndroidBundleProvider;
import io.calvaza.android.rulesengine.android.factory.DefaultNotificationIntentFactory;
import io.calvaza.android.rulesengine.android.factory.DefaultScreenIntentFactory;
import io.calvaza.android.rulesengine.android.providers.DefaultSoundPlayerProvider;
import io.calvaza.android.rulesengine.engine.converter.JsonToMediaBundleConverter;
import io.calvaza.android.rulesengine.engine.converter.JsonToMediaListConverter;
import io.calvaza.android.rulesengine.engine.converter.JsonToNotificationParamsConverter;
import io.calvaza.android.rulesengine.engine.converter.MapToJsNotificationConverter;
import io.calvaza.android.rulesengine.engine.converter.NotificationTypeToIntentConverter;
import io.calvaza.android.rulesengine.engine.converter.PoiToJsonConverter;
import io.calvaza.android.rulesengine.engine.converter.ScreenNameToIntentConverter;
import io.calvaza.android.rulesengine.engine.converter.TourToJsonConverter;
import io.calvaza.android.rulesengine.engine.converter.UrlToBrowserIntentConverter;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.BrowserIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.CompositeIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.DefaultIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.MediaIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.NotificationIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.ReaderIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.TilesetIntentDecorator;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.BroadcastingNotificationActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.ClearingNotificationsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.CompositeCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LaunchingBrowserActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingBeaconsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingScreenCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingTourActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingToursetActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoggingCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.PlayingSoundActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.StartingBeaconDetectionActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.StartingGpsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.VibratingActionHandler;
import io.calvaza.android.rulesengine.engine.model.Tour;
import io.calvaza.android.rulesengine.engine.predicates.IsTourAssociatedPredicate;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.TimerInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.js.MBADijonScreenNameToIntentConverter;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.rules.FilterIntentDecorator;

public class ActionHandlerInjector {

    /**
     * Wires the notification broadcaster to the shared broadcast manager and notification
     * repository; the last argument is a predicate that returns true for every notification.
     */
    private static BroadcastingNotificationActionHandler broadcastingNotificationActionHandler() {
        return new BroadcastingNotificationActionHandler(JsComponentInjector.broadcastManager(),
                intentDecorator(),
                JsComponentInjector.notificationRepository(),
                mapToJsNotificationConverter(),
                new NotificationTypeToIntentConverter(notificationIntentFactory()),
                notification -> true);
    }

    private static IntentDecorator browserIntentDecorator() {
        return new BrowserIntentDecorator();
    }

    /**
     * Its only user is the media decorator, which gets its bundles from this provider.
     */
    private static AndroidBundleProvider bundleFactory() {
        return new AndroidBundleProvider();
    }

    private static ClearingNotificationsActionHandler clearingNotificationsActionHandler() {
        return new ClearingNotificationsActionHandler(JsComponentInjector.notificationRepository());
    }

    private static IntentDecorator defaultIntentDecorator() {
        return new DefaultIntentDecorator();
    }

    private static ScreenNameToIntentConverter defaultScreenNameToIntentConverter() {
        // Screen intents come from the screen intent factory; the converter is also given the
        // shared context repository and a fresh composite decorator.
        return new ScreenNameToIntentConverter(screenIntentFactory(),
                JsComponentInjector.jsContextRepository(),
                intentDecorator());
    }

    private static IntentDecorator filterIntentDecorator() {
        return new FilterIntentDecorator();
    }

    private static IntentDecorator intentDecorator() {
        // Each call builds new instances of all seven decorators and combines them into one
        // composite, default decorator listed first and filter decorator last.
        return CompositeIntentDecorator.compositeIntentDecorator(defaultIntentDecorator(),
                mediaIntentDecorator(),
                browserIntentDecorator(),
                notificationIntentDecorator(),
                readerIntentDecorator(),
                tilesetIntentDecorator(),
                filterIntentDecorator());
    }

    private static LaunchingBrowserActionHandler launchingBrowserActionHandler() {
        // Uses the application context, with a converter that turns a URL into a browser intent.
        return new LaunchingBrowserActionHandler(ApplicationInjector.applicationContext(), new UrlToBrowserIntentConverter());
    }

    private static CalvazaActionHandler loadScreenActionHandler() {
        // Uses the first-non-null screen converter built below, not the default converter alone,
        // so the MBADijon converter is included for screen loading.
        return new LoadingScreenCalvazaActionHandler(JsComponentInjector.broadcastManager(),
                screenNameToIntentConverter(),
                intentDecorator(),
                JsComponentInjector.jsContextRepository());
    }

    private static LoadingBeaconsActionHandler loadingBeaconsActionHandler() {
        // The beacon loader gets the shared JS engine and two converters: one from tour id to
        // beacons and one from beacons to JSON.
        return new LoadingBeaconsActionHandler(JsComponentInjector.jsEngine(),
                ConverterInjector.tourIdToBeaconsConverter(),
                ConverterInjector.beaconsToJsonConverter());
    }

    private static LoadingToursetActionHandler loadingToursetActionHandler() {
        // The supplier runs once per subscription. It looks up the tour ids for the current
        // language, fetches each node and maps it to a Tour. It then collects all tours into one
        // list and emits that list as a single-item Flowable.
        Supplier<Flowable<List<Tour>>> function = () -> {
            // The locale is read when the supplier runs, not when the handler is built, so a
            // locale change takes effect on the next subscription.
            String locale = LocaleRepositoryInjector.localeRepository().getLocale();
            // RxJavaInterop converts the repository's Singles into RxJava 3 types; the next step
            // treats each item that split emits as one id. Because flatMap merges the inner
            // lookups as they finish, the final list order can differ from the order of the ids.
            return RxJavaInterop.toV3Single(CalvazaData.nodeRepository().tourIdsByLang(locale))
                    .map(ids -> (List<String>) ids)
                    .toObservable()
                    .flatMap(FuncInjector.<String>split())
                    .flatMap(id -> RxJavaInterop.toV3Single(CalvazaData.nodeRepository().nodeById((String) id)).toObservable())
                    .map(node -> {
                        // Only the node's id, tags and format are carried into the Tour; other
                        // NodeData fields do not reach the scripts.
                        NodeData nodeData = (NodeData) node;
                        return Tour.Builder.tour()
                                .withPid(nodeData.getId())
                                .withTags(nodeData.getTags())
                                .withFormat(nodeData.getFormat())
                                .build();
                    })
                    .toList()
                    .toFlowable();
        };

        // The tours are read again on each subscription.
        Flowable<List<Tour>> tourDeferredPublisher = Flowable.defer(function);

        // Subclasses the stock converter so that only the format changes before the usual JSON
        // conversion.
        TourToJsonConverter tourToJsonConverter = new TourToJsonConverter() {
            @Override
            public String convert(Tour tour) {
                // only the last segment of the format path is exposed to the scripts
                String[] split = tour.getFormat().split("/");
                // For example, a format of "a/b/guide" becomes "guide", and a format with no slash
                // is kept whole because split returns a one-element array; getFormat must not
                // return null here.
                String format = split[split.length - 1];
                // A new Tour is built instead of changing the one passed in, keeping its pid and
                // tags.
                Tour fixedTour = Tour.Builder.tour()
                        .withPid(tour.getPid())
                        .withTags(tour.getTags())
                        .withFormat(format)
                        .build();
                // The parent converter then serialises the trimmed copy.
                return super.convert(fixedTour);
            }
        };

        // The handler receives the publisher rather than a loaded list, so no tour data is read
        // until it subscribes.
        return new LoadingToursetActionHandler(JsComponentInjector.jsEngine(), tourDeferredPublisher, tourToJsonConverter);
    }

    private static CalvazaActionHandler loggingActionHandler() {
        return new LoggingCalvazaActionHandler();
    }

    private static MapToJsNotificationConverter mapToJsNotificationConverter() {
        // Notification maps are converted using a JSON parameter parser, the shared context
        // repository, a tour association predicate and the app timestamp provider.
        return new MapToJsNotificationConverter(new JsonToNotificationParamsConverter(),
                JsComponentInjector.jsContextRepository(),
                new IsTourAssociatedPredicate(),
                TimerInjector.timestampProvider());
    }

    private static IntentDecorator mediaIntentDecorator() {
        // Media data goes from JSON to a media list and then into a bundle made by the Android
        // bundle provider.
        return new MediaIntentDecorator(new JsonToMediaBundleConverter(new JsonToMediaListConverter(), bundleFactory()));
    }

    private static NotificationIntentDecorator notificationIntentDecorator() {
        return new NotificationIntentDecorator();
    }

    /**
     * Public so it can be used outside this class; each call returns a new factory, including the
     * one behind the notification type converter above.
     */
    public static DefaultNotificationIntentFactory notificationIntentFactory() {
        return new DefaultNotificationIntentFactory();
    }

    private static PlayingSoundActionHandler playingSoundActionHandler() {
        return new PlayingSoundActionHandler(new DefaultSoundPlayerProvider(ApplicationInjector.applicationContext()));
    }

    private static ReaderIntentDecorator readerIntentDecorator() {
        // The reader decorator turns HTML into a CharSequence through the shared converter.
        return new ReaderIntentDecorator(ConverterInjector.htmlToCharSequenceConverter());
    }

    public static DefaultScreenIntentFactory screenIntentFactory() {
        return new DefaultScreenIntentFactory();
    }

    public static Converter<String, Intent> screenNameToIntentConverter() {
        // Pairs the default screen converter with the MBADijon converter, listing the default one
        // first.
        return FirstNonNullConverter.firstNonNullConverter(defaultScreenNameToIntentConverter(),
                new MBADijonScreenNameToIntentConverter());
    }

    private static CalvazaActionHandler settingDataActionHandler() {
        // Builds a LoadingTourActionHandler that fetches tour data by id, turns it into JSON with
        // PoiToJsonConverter and works with the shared context repository.
        return new LoadingTourActionHandler(JsComponentInjector.jsEngine(),
                ConverterInjector.fetchingTourIdToPoiConverter(),
                new PoiToJsonConverter(),
                JsComponentInjector.jsContextRepository());
    }

    private static StartingBeaconDetectionActionHandler startingBeaconDetectionActionHandler() {
        // Beacon detection and GPS start each take only the shared context repository.
        return new StartingBeaconDetectionActionHandler(JsComponentInjector.jsContextRepository());
    }

    private static StartingGpsActionHandler startingGpsActionHandler() {
        return new StartingGpsActionHandler(JsComponentInjector.jsContextRepository());
    }

    private static TilesetIntentDecorator tilesetIntentDecorator() {
        return new TilesetIntentDecorator();
    }

    private static VibratingActionHandler vibratingActionHandler() {
        // Vibration goes through an AndroidVibrator built on the application context.
        return new VibratingActionHandler(new AndroidVibrator(ApplicationInjector.applicationContext()));
    }

    public static CalvazaActionHandler actionHandler() {
        // Twelve newly built handlers are combined into one composite, with logging listed first;
        // calling actionHandler again rebuilds all twelve.
        return CompositeCalvazaActionHandler.compositeCalvazaActionHandler(loggingActionHandler(),
                settingDataActionHandler(),
                loadingToursetActionHandler(),
                launchingBrowserActionHandler(),
                startingGpsActionHandler(),
                startingBeaconDetectionActionHandler(),
                loadScreenActionHandler(),
                clearingNotificationsActionHandler(),
                vibratingActionHandler(),
                playingSoundActionHandler(),
                broadcastingNotificationActionHandler(),
                loadingBeaconsActionHandler());
    }

}
