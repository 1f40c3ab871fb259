/*
 * Fetches asset content as an Observable of ResponseBody, choosing the source per asset. When the
 * resolved AssetFile has no provided URI, the request goes through a Retrofit DbApiService built
 * on the given base URL and client. Otherwise the provided URI is fetched directly with the same
 * OkHttpClient. Both paths share that one client and its configuration.
 */
package io.calvaza.android.manager.tourdata.database.provider;

import rx.Observable;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.DbApiService;
import io.calvaza.android.manager.tourdata.database.DbRequestProvider;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import java.io.IOException;

import rx.functions.Func0;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;


import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class DefaultDbRequestProvider implements DbRequestProvider {

    private final OkHttpClient okHttpClient;
    private final AssetFileResolver assetFileResolver;
    private final DbApiService apiService;


    public DefaultDbRequestProvider(String baseUrl, OkHttpClient okHttpClient, AssetFileResolver assetFileResolver) {
        this.okHttpClient = okHttpClient;
        this.assetFileResolver = assetFileResolver;
        // Built once per provider; the RxJava call adapter lets DbApiService methods return
        // Observables.
        this.apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DbApiService.class);
    }

    @Override
    public Observable getAsset(Usage usage, Asset asset) {

        AssetFile assetFile = assetFileResolver.resolve(usage, asset);

        // Made final so the deferred function below can capture it. Because of defer, the direct
        // request runs only on subscription, and again for each subscriber.
        final String providedUri = assetFile.getProvidedUri();
        // An empty or null provided URI falls back to the API, with leading slashes stripped from
        // the asset path.
        if (StringUtils.isEmptyOrNull(providedUri)) {
            // no provided uri, going through the api
            return apiService.getAsset(relativePath(assetFile.getPath()));
        } else return Observable.defer(new Func0<Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> call() {
                try {
                    Request request = new Request.Builder()
                            .url(providedUri)
                            .build();
                    // execute() blocks the subscribing thread; a non-successful HTTP status
                    // becomes an error emission.
                    Response response = okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        // Closed here because no body is handed on when the status fails.
                        response.close();
                        return Observable.error(new IOException("HTTP " + response.code() + " for " + providedUri));
                    }
                    // On success the body is emitted unread and still open, so the subscriber
                    // takes ownership and must close it after reading.
                    ResponseBody responseBody = response.body();
                    return Observable.just(responseBody);
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    private String relativePath(String path) {
        // Strips every leading slash and keeps the others; for example "//tours/a.mp3" becomes
        // "tours/a.mp3".
        return path.replaceFirst("^/+", "");
    }

}
