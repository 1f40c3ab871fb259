/*
 * Builds one Picasso on the first call and returns that same instance on every later call. The
 * method is synchronized, so concurrent first calls cannot build two. The map marker handler
 * receives the UI retriever, the JS bridge and the asset repository directly. The URI resolver
 * reaches it through a provider.
 */
package io.calvaza.app.injectors;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.picasso.handlers.MapMarkerRequestHandler;

/**
 * One Picasso for the app: it downloads through the shared OkHttp client and resolves the
 * "calvaza" map marker URIs.
 */
public class PicassoInjector {

    private static Picasso picasso;

    /**
     * This must run before any other code asks Picasso for its default instance, because
     * setSingletonInstance throws IllegalStateException once a singleton already exists.
     */
    public static synchronized Picasso picasso() {
        if (picasso == null) {
            picasso = new Picasso.Builder(ApplicationInjector.applicationContext())
                    .downloader(new OkHttp3Downloader(OkHttpInjector.okHttpClient()))
                    .addRequestHandler(new MapMarkerRequestHandler(CalvazaUi.calvazaUiRetriever(),
                            RulesEngineInjector.jsContextBridge(),
                            CalvazaData.assetRepository(),
                            new Provider<AssetUriResolver>() {
                                // The resolver is fetched from CalvazaData at each get() rather
                                // than captured when Picasso is built, so the handler uses
                                // whatever resolver is current at request time.
                                @Override
                                public AssetUriResolver get() {
                                    return CalvazaData.assetUriResolver();
                                }
                            }))
                    .build();
            // Code that asks Picasso for its shared instance gets this one.
            Picasso.setSingletonInstance(picasso);
        }
        return picasso;
    }
}
