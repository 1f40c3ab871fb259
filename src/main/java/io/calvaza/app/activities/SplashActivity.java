/*
 * Runs the start-up sequence behind the splash screen. onCreate records a new tracking session and
 * starts the rules engine. Each onResume refreshes the cache and database connection, then runs
 * the manifest update, followed by an optional sync of local asset metadata. When that chain
 * finishes, the required files are checked. Only when all four exist does it hide the loader and
 * send the app-ready event, once. Two flags keep the chain from overlapping itself and stop it
 * from repeating after success.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.manifest.constants.ManifestUpdatingStep;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.KioskInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.data.CacheInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.AppUsageRepositoryInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.mvp.repository.AppUsageRepository;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.EdgeToEdgeHelper;

import hu.akarnokd.rxjava3.interop.RxJavaInterop;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.extra.TrackHelper;

public class SplashActivity extends BaseActivity {

    /**
     * Set only after the app-ready event has been sent; from then on onResume does nothing.
     */
    private boolean appReadySent;
    /**
     * Set while the update chain is running and cleared by both its success and its error
     * callbacks, so a resume in the meantime cannot start a second chain.
     */
    private boolean updateRunning;
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
    private final AppUsageRepository appUsageRepository = io.calvaza.app.injectors.repository.AppUsageRepositoryInjector.appUsageRepository();

    /**
     * If any of the four files is missing, nothing changes: the loader stays and appReadySent
     * stays false, so the next onResume retries.
     */
    private void checkFiles() {
        File manifestFile = (File) CalvazaManifest.getManifestFileProvider().get();
        File settingsFile = (File) CalvazaManifest.getSettingsFileProvider().get();
        File toursqlFile = (File) CalvazaManifest.getToursqlFileProvider().get();
        File assetDefinitionFile = (File) CalvazaManifest.getAssetDefinitionProvider().get();

        if (manifestFile.exists() &&
                settingsFile.exists() &&
                toursqlFile.exists() &&
                assetDefinitionFile.exists()) {

            CalvazaUi.jsonMetadata().refresh();
            final View loaderContainer = findViewById(R.id.loader_container);
            loaderContainer.setVisibility(View.GONE);

            rulesEngine.send(startEvent());

            appReadySent = true;
        }
    }

    @NonNull
    private Event startEvent() {
        // Read before flagging the launch, so the event carries the state from before this launch.
        final boolean isFirstLaunch = appUsageRepository.isFirstLaunch();
        appUsageRepository.flagAsLaunched();
        return AppEventFactory.appReadyEvent(LocaleRepositoryInjector.localeRepository().getLastSelectedLocale(), isFirstLaunch);
    }

    /**
     * The work runs only in lock-task kiosk mode or when the preference is set; otherwise the
     * result completes at once. defer postpones the tour-id query until subscription. Each tour's
     * metadata is then synced, and toList waits for all of them.
     */
    private Completable synchroniseLocalAssets() {
        if (KioskInjector.isLockTask() || AndroidPreferencesInjector.preferences().getBoolean("system-should-sync-local-assets", false)) {
            return Completable.defer(() -> {
                Single<List<String>> tourIds = RxJavaInterop.toV3Single(CalvazaData.nodeRepository().tourIdsByLang("%"));
                // Synchronise the metadata repository of every tour
                Observable<Object> synchronisations = tourIds.flattenAsObservable(list -> list)
                        .flatMap(tourId -> RxJavaInterop.toV3Observable(CalvazaData.toursqlManager().synchroniseMetadataRepository((String) tourId)));
                NoOpAction<Object> action = new NoOpAction<>();
                Single<List<Object>> assets = synchronisations.doOnNext(action).toList()
                        .compose(RxInjectors.transformerProvider().getForSingleList(Asset.class));
                // Sync errors are swallowed so start-up still reaches checkFiles.
                return Completable.fromSingle(assets).onErrorComplete();
            });
        } else {
            return Completable.complete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TrackMe customVariables = new TrackMe();
        // Marks this hit as the start of a new tracking session.
        customVariables.set(QueryParams.SESSION_START, Integer.toString(1));

        TrackHelper session = TrackHelper.track(customVariables);
        final TrackHelper.Screen screenView = session.screen("/");
        screenView.title("splash");
        screenView.with(MatmotoClient.matomoTracker());

        EdgeToEdgeHelper.applyBottomInsetsAsMargin(findViewById(R.id.loader_container));

        // The engine is loaded and started here, before any onResume can send it the app-ready
        // event.
        rulesEngine.load();
        rulesEngine.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!appReadySent && !updateRunning) {
            updateRunning = true;
            CacheInjector.tempDownloadedFileCache().clear();
            CalvazaData.dbConnectionManager().refreshConnection();
            // The updater is an RxJava 1 stream. It is converted to RxJava 3 to apply the injected
            // transformer and then converted back, with backpressure buffered.
            rx.Observable<ManifestUpdatingStep> updater = CalvazaManifest.getUpdater();
            ObservableTransformer<ManifestUpdatingStep, ManifestUpdatingStep> transformer =
                    RxInjectors.transformerProvider().getForClass(ManifestUpdatingStep.class);
            // A missing transformer fails here with a NullPointerException.
            Objects.requireNonNull(transformer, "transformer is null");
            rx.Observable<ManifestUpdatingStep> transformedUpdater = RxJavaInterop.toV1Observable(
                    transformer.apply(RxJavaInterop.toV3Observable(updater)), BackpressureStrategy.BUFFER);
            // A failed update is ignored: the files already present are checked all the same.
            rx.Completable handledUpdate = rx.Completable.fromObservable(transformedUpdater).onErrorComplete();
            Completable localAssets = synchroniseLocalAssets();
            Objects.requireNonNull(localAssets, "source is null");
            // The asset sync starts only after the manifest update completes or its error is
            // swallowed.
            rx.Completable fullSync = handledUpdate.andThen(RxJavaInterop.toV1Completable(localAssets));
            // The error path only clears the flag and skips checkFiles; the chain runs again on
            // the next resume.
            fullSync.subscribe(() -> {
                updateRunning = false;
                checkFiles();
            }, throwable -> updateRunning = false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
