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

import java.io.File;
import java.util.Objects;

import rx.Completable;

public class SplashActivity extends BaseActivity {

    private boolean appReadySent;
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
    private final AppUsageRepository appUsageRepository = io.calvaza.app.injectors.repository.AppUsageRepositoryInjector.appUsageRepository();

    private void checkFiles() {
        File manifestFile = (File) CalvazaManifest.getManifestFileProvider().get();
        File settingsFile = (File) CalvazaManifest.getSettingsFileProvider().get();
        File toursqlFile = (File) CalvazaManifest.getToursqlFileProvider().get();
        File assetDefinitionFile = (File) CalvazaManifest.getAssetDefinitionProvider().get();

        // The app carries on only when all four manifest files exist. Otherwise the loader stays
        // visible and appReadySent stays false, so the next onResume runs the update again.
        if (manifestFile.exists() &&
                settingsFile.exists() &&
                toursqlFile.exists() &&
                assetDefinitionFile.exists()) {

            CalvazaUi.jsonMetadata().refresh();
            final View loaderContainer = findViewById(R.id.loader_container);
            loaderContainer.setVisibility(View.GONE);

            rulesEngine.send(startEvent());

            // This flag keeps later resumes from starting the update and sending the ready event a
            // second time.
            appReadySent = true;
        }
    }

    @NonNull
    private Event startEvent() {
        // The first-launch flag is read before flagAsLaunched, so the first ready event still
        // reports true and every later one reports false.
        final boolean isFirstLaunch = appUsageRepository.isFirstLaunch();
        appUsageRepository.flagAsLaunched();
        return AppEventFactory.appReadyEvent(LocaleRepositoryInjector.localeRepository().getLastSelectedLocale(), isFirstLaunch);
    }

    private Z2.b_2 synchroniseLocalAssets() {
        // Local assets are synchronised only in kiosk lock-task mode or when the preference is
        // set. Otherwise an already-finished Completable is returned, so the full sync just waits
        // for the manifest update.
        if (KioskInjector.isLockTask() || AndroidPreferencesInjector.preferences().getBoolean("system-should-sync-local-assets", false)) {
            return new X2.b_2(new c3.g() {
                @Override
                public Z2.b_2 get() throws Throwable {
                    // The "%" argument asks for tours in every language.
                    X2.n_2 tourIds = i4.f_2.v(CalvazaData.nodeRepository().tourIdsByLang("%"));
                    // Synchronise the metadata repository of every tour
                    Z2.k_2 synchronisations = new k3.a_2(tourIds, list -> list, 2)
                            .h(tourId -> i4.f_2.u(CalvazaData.toursqlManager().synchroniseMetadataRepository((String) tourId)));
                    NoOpAction action = new NoOpAction<>();
                    e3.b_2.b_3 onError = e3.b_2.d;
                    e3.b_2.a_2 onComplete = e3.b_2.c;
                    Objects.requireNonNull(onError, "onError is null");
                    Objects.requireNonNull(onComplete, "onComplete is null");
                    Z2.s_2 assets = new l3.h(synchronisations, action, onError, onComplete, onComplete).q()
                            .c(RxInjectors.transformerProvider().getForSingleList(Asset.class));
                    X2.b_2 assetsSource = new X2.b_2(assets, 2);
                    e3.b_2.k_2 predicate = e3.b_2.f;
                    Objects.requireNonNull(predicate, "predicate is null");
                    return new h3.b_2(assetsSource, predicate, 1);
                }
            }, 1);
        } else {
            Completable completable = Completable.c();
            return new X2.b_2(completable, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        E4.c_2 customVariables = new E4.c_2();
        // The session-start variable is set to 1 to mark a new session for the tracker.
        synchronized (customVariables) {
            customVariables.c(E4.b_2.SESSION_START, Integer.toString(1));
        }

        G4.h session = new G4.h(customVariables);
        final G4.g screenView = new G4.g(session, "/");
        screenView.e = "splash";
        screenView.r(MatmotoClient.matomoTracker());

        EdgeToEdgeHelper.applyBottomInsetsAsMargin(findViewById(R.id.loader_container));

        // The rules engine must be loaded and started here, before checkFiles can send it the
        // ready event.
        rulesEngine.load();
        rulesEngine.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The temp download cache is cleared and the database connection is refreshed before
        // updating. The manifest update runs first and the local asset sync follows it, and only
        // then are the files checked.
        if (!appReadySent) {
            CacheInjector.tempDownloadedFileCache().clear();
            CalvazaData.dbConnectionManager().refreshConnection();
            i5.m_2 updater = CalvazaManifest.getUpdater();
            Z2.o transformer = RxInjectors.transformerProvider().getForClass(ManifestUpdatingStep.class);
            Z2.a_2 strategy = Z2.a_2.BUFFER;
            Objects.requireNonNull(transformer, "transformer is null");
            i5.m_2 transformedUpdater = i4.f_2.t(transformer.g(i4.f_2.u(updater)), strategy);
            Completable updateCompletable = Completable.d(new X2.d_2(transformedUpdater, 1));
            q5.k_2 handler = q5.k_2.INSTANCE;
            Completable handledUpdate = Completable.d(new i5.d_2(updateCompletable, handler, 1));
            Z2.b_2 localAssets = synchroniseLocalAssets();
            Objects.requireNonNull(localAssets, "source is null");
            Completable fullSync = handledUpdate.a(Completable.d(new X2.d_2(localAssets, 0)));
            fullSync.h(new i5.f_2(this::checkFiles, new x5.b_2(0)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
