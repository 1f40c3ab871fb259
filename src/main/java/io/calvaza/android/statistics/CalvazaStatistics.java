/*
 * Wires up Android statistics collection and keeps the built parts in static fields that the
 * accessors return, which are null until initialize has run. initialize creates one file-backed
 * ExecutorServiceEventWrapper and hands it both to the client, which writes events as CSV lines,
 * and to the sender, which reads them for upload over OkHttp. One network predicate is shared by
 * the sender's HTTP client and the sleeper. The device id repository must exist before the client
 * is built, because the fixed event provider reads that static field.
 */
package io.calvaza.android.statistics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;
import io.calvaza.android.statistics.activities.ScreenEventActivityLifecycleCallbacks;
import io.calvaza.android.statistics.clients.DecoratingEventStatisticsClient;
import io.calvaza.android.statistics.clients.DefaultStatisticsClient;
import io.calvaza.android.statistics.clients.StartingServiceStatisticsClient;
import io.calvaza.android.statistics.converters.EventToCsvLineConverter;
import io.calvaza.android.statistics.model.Event;
import io.calvaza.android.statistics.predicates.AndroidHasNetworkPredicate;
import io.calvaza.android.statistics.providers.DeviceIdRepository;
import io.calvaza.android.statistics.providers.FixedEventProvider;
import io.calvaza.android.statistics.providers.UserAgentProvider;
import io.calvaza.android.statistics.providers.android.AndroidDeviceIdRepository;
import io.calvaza.android.statistics.providers.android.AndroidTimeProvider;
import io.calvaza.android.statistics.sender.DefaultEventSender;
import io.calvaza.android.statistics.sender.EventSender;
import io.calvaza.android.statistics.sender.http.OkHttpEventClient;
import io.calvaza.android.statistics.sender.http.CalvazaX509TrustManager;
import io.calvaza.android.statistics.sender.service.EventSenderService;
import io.calvaza.android.statistics.sender.wrapper.ExecutorServiceEventWrapper;
import io.calvaza.android.statistics.sender.wrapper.FileEventWrapper;
import io.calvaza.android.statistics.sleepers.NetworkStateSleeper;
import io.calvaza.android.statistics.sleepers.Sleeper;
import io.calvaza.android.statistics.sleepers.ThreadSleeper;

import java.io.File;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;

public class CalvazaStatistics {
    private static DeviceIdRepository deviceIdRepository;
    private static StatisticsClient client;
    private static EventSender eventSender;
    private static Sleeper sleeper;

    public static DeviceIdRepository deviceIdRepository() {
        return deviceIdRepository;
    }

    /**
     * If the package lookup throws NameNotFoundException, the application version stays at its
     * empty initial value rather than failing initialization.
     */
    private static Provider<Event> fixedEventProvider(Context context, Provider<String> localeProvider) {
        PackageManager packageManager = context.getPackageManager();
        String applicationVersion = "";
        try {
            applicationVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // deviceIdRepository is read from the static field at this moment, so initialize has to
        // assign it before calling initClient.
        return new FixedEventProvider("v0.2",
                context.getPackageName(),
                applicationVersion,
                new UserAgentProvider(localeProvider),
                new AndroidTimeProvider(),
                deviceIdRepository);
    }

    /**
     * Events go through three layers: the outer client starts EventSenderService and delegates to
     * the decorating client, which uses the fixed event provider before passing events to the
     * default client, which converts them with EventToCsvLineConverter and hands them to the
     * wrapper.
     */
    private static void initClient(ExecutorServiceEventWrapper eventWrapper, Context applicationContext, Provider<String> localeProvider) {
        DefaultStatisticsClient defaultClient = new DefaultStatisticsClient(eventWrapper, new EventToCsvLineConverter());
        DecoratingEventStatisticsClient decoratingClient = new DecoratingEventStatisticsClient(defaultClient, fixedEventProvider(applicationContext, localeProvider));
        client = new StartingServiceStatisticsClient(applicationContext, decoratingClient, new Intent(applicationContext, EventSenderService.class));
    }

    private static void initEventSender(Configuration configuration, ExecutorServiceEventWrapper eventsReader, Predicate<Void> hasNetworkReader) {
        // The wrapper passed here is the same instance the client writes to, so the sender reads
        // the events the client stored.
        eventSender = new DefaultEventSender(eventsReader, new OkHttpEventClient(hasNetworkReader, okHttpClient(), configuration.collectUrlProvider()));
    }

    private static ExecutorServiceEventWrapper initEventWrapper(Configuration configuration) {
        // A single-thread executor runs the tasks it receives one at a time, in the order they
        // were submitted.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        FileEventWrapper fileWrapper = new FileEventWrapper(configuration.eventsFile());
        return new ExecutorServiceEventWrapper(executor, fileWrapper);
    }

    private static Predicate<Void> initHasNetworkPredicate(Configuration configuration, Context applicationContext) {
        // When no predicate was configured, one is built from the application context; otherwise
        // the caller's predicate is used unchanged for both the sleeper and the sender.
        if (configuration.hasNetworkPredicate == null) {
            return new AndroidHasNetworkPredicate((applicationContext));
        } else {
            return configuration.hasNetworkPredicate;
        }
    }

    private static void initSleeper(Configuration configuration, Predicate<Void> hasNetworkPredicate) {
        // The sleeper gets the network predicate and two ThreadSleepers, one built from
        // timeBetweenCollect and one from timeBetweenCollectWhenOffline, which default to 5000 and
        // 30000.
        sleeper = new NetworkStateSleeper(hasNetworkPredicate, new ThreadSleeper(configuration.timeBetweenCollect()), new ThreadSleeper(configuration.timeBetweenCollectWhenOffline()));
    }

    public static synchronized void initialize(Application application) {
        // Only the events file is set here; every other Configuration value keeps its default.
        File file = new File(application.getFilesDir(), "wz.analytics");
        initialize(application, new Configuration().withEventFile(file));
    }

    private static OkHttpClient okHttpClient() {
        try {
            CalvazaX509TrustManager trustManager = new CalvazaX509TrustManager();
            // The context is initialised with the custom trust manager, and the same manager is
            // given to the builder. Any exception here becomes a RuntimeException, so initialize
            // fails instead of leaving eventSender unset. A new client is built on every call, and
            // initialize calls this once through initEventSender.
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            sslcontext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslcontext.getSocketFactory(), trustManager);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static StatisticsClient statisticsClient() {
        return client;
    }

    public static EventSender statisticsEventSender() {
        return eventSender;
    }

    public static Sleeper statisticsSleeper() {
        return sleeper;
    }

    /**
     * Each call registers a new lifecycle callback and replaces every static component, so calling
     * it twice leaves two callbacks registered.
     */
    public static synchronized void initialize(Application application, Configuration configuration) {
        application.registerActivityLifecycleCallbacks(new ScreenEventActivityLifecycleCallbacks());

        Context applicationContext = application.getApplicationContext();
        ExecutorServiceEventWrapper eventWrapper = initEventWrapper(configuration);
        Predicate<Void> hasNetworkPredicate = initHasNetworkPredicate(configuration, applicationContext);
        // Mode 0 is Context.MODE_PRIVATE, and the device id is kept in its own preferences file.
        SharedPreferences sharedPreferences = application.getSharedPreferences("io.calvaza.android.statistics.DEVICE_ID", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        deviceIdRepository = new AndroidDeviceIdRepository(sharedPreferences, editor);
        initSleeper(configuration, hasNetworkPredicate);
        initEventSender(configuration, eventWrapper, hasNetworkPredicate);
        // This must run after deviceIdRepository is assigned, because fixedEventProvider reads
        // that field while building the client.
        initClient(eventWrapper, applicationContext, configuration.localeProvider);


    }

    /**
     * A fluent builder in which each with method sets one field and returns the same instance. The
     * private getters are only read by the enclosing class during initialize. eventsFile has no
     * default, so a Configuration passed straight to the two-argument initialize without
     * withEventFile gives FileEventWrapper a null file.
     */
    public static class Configuration {

        private long timeBetweenCollect = 5000L;
        private long timeBetweenCollectWhenOffline = 30000L;
        private File eventsFile;
        private Predicate<Void> hasNetworkPredicate = null;
        /**
         * The default collect endpoint is fixed, but it is supplied as a provider, so a
         * replacement given through withCollectUrlProvider can compute the URL.
         */
        private Provider<String> collectUrlProvider = new Provider<String>() {
            @Override
            public String get() {
                return "https://analytics.example/rest/collect";
            }
        };
        private Provider<String> localeProvider = new Provider<String>() {
            @Override
            public String get() {
                // The default locale is read on every get call rather than once, so later changes
                // to Locale's default are picked up.
                return Locale.getDefault().toString();
            }
        };

        private Provider<String> collectUrlProvider() {
            return collectUrlProvider;
        }

        private File eventsFile() {
            return eventsFile;
        }

        private long timeBetweenCollect() {
            return timeBetweenCollect;
        }

        private long timeBetweenCollectWhenOffline() {
            return timeBetweenCollectWhenOffline;
        }

        public Configuration withCollectUrlProvider(Provider<String> collectUrlProvider) {
            this.collectUrlProvider = collectUrlProvider;
            return this;
        }

        public Configuration withEventFile(File file) {
            this.eventsFile = file;
            return this;
        }

        public Configuration withHasNetworkPredicate(Predicate<Void> hasNetworkPredicate) {
            this.hasNetworkPredicate = hasNetworkPredicate;
            return this;
        }

        public Configuration withLocaleProvider(Provider<String> localeProvider) {
            this.localeProvider = localeProvider;
            return this;
        }

        public Configuration withTimeBetweenCollect(long timeBetweenCollect) {
            this.timeBetweenCollect = timeBetweenCollect;
            return this;
        }

        public Configuration withTimeBetweenCollectWhenOffline(long timeBetweenCollectWhenOffline) {
            this.timeBetweenCollectWhenOffline = timeBetweenCollectWhenOffline;
            return this;
        }
    }
}
