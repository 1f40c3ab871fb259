/*
 * Shows a web page in the browser view, either from a URL given directly or from a tour asset
 * resolved through the repository. startPresenting checks for a network first, then loads the
 * given URL or resolves the asset. Only the asset path keeps a subscription, which stopPresenting
 * disposes. TEXT assets carry their page URL directly, while ZIP assets are downloaded and the
 * view gets a file URL to the index.html inside.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.AssetMedia;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.deciders.NetworkDecider;
import io.calvaza.app.mvp.network.FileDownloader;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.BrowserView;

import java.io.File;


public class BrowserPresenter {

    private final LegacyTourRepository tourRepository;
    private final FileDownloader fileDownloader;
    private final BrowserView view;
    private final String assetId;
    private final String url;
    private final NetworkDecider networkDecider;

    /**
     * Starts as a no-op disposable so stopPresenting can dispose it even when no asset load ran,
     * for example when a URL was given or there was no network.
     */
    private Disposable subscription = new NoOpDisposable();


    public BrowserPresenter(BrowserView view, LegacyTourRepository tourRepository, FileDownloader fileDownloader, NetworkDecider networkDecider, String assetId, String url) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.fileDownloader = fileDownloader;
        this.networkDecider = networkDecider;
        this.assetId = assetId;
        this.url = url;

    }

    /**
     * Resolves the media for assetId and turns it into a URL for the view. Errors and completion
     * make no view call, so a failed lookup or download leaves the view as it was.
     */
    private void loadAsset() {
        subscription = tourRepository.observeAssetMedia(AssetIdentifier.Builder.assetIdentifier()
                .withAssetId(assetId)
                .build())
                .flatMap(media -> {

                    AssetUri mediaUri = ((AssetMedia) media).getAssetUri();

                    if (mediaUri.getType() == AssetType.TEXT) {
                        // For TEXT media the stored uri is loaded as the page URL unchanged.
                        return Observable.just(mediaUri.getUri());
                    }

                    if (mediaUri.getType() == AssetType.ZIP) {
                        // the downloaded archive is unpacked into a folder holding index.html
                        return fileDownloader.download(mediaUri.getUri())
                                .map(file -> "file://" + new File((File) file, "index.html").getAbsolutePath());
                    }

                    // Any other asset type emits nothing, so the view is never asked to load a
                    // page.
                    return Observable.empty();
                })
                .subscribe(loadedUrl -> view.loadUrl((String) loadedUrl), error -> {
                }, Functions.EMPTY_ACTION);
    }

    public void startPresenting() {

        // The network check comes before both paths, so without a network neither the URL nor the
        // asset is loaded.
        if (!networkDecider.hasNetwork()) {
            view.showNoInternetConnection();
            return;
        }

        // A non-empty url takes priority over assetId, and the repository is not consulted at all.
        if (StringUtils.isNotEmpty(url)) {
            view.loadUrl(url);
        } else {
            loadAsset();
        }
    }


    public void stopPresenting() {
        subscription.dispose();
    }
}
