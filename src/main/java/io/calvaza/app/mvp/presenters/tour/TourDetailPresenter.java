/*
 * Drives a tour detail screen: it shows the tour, chooses between purchase, download and start,
 * and reports asset download progress. startPresenting requests the tour data, subscribes to the
 * tour details, shows the saved-tour toggle when saving is allowed, and calls checkPurchase. An
 * unowned SKU shows the purchase button. Otherwise checkAssets adds up the sizes of the required
 * assets, which leads to either a download button or the start button. A download click streams
 * assets through AssetSizeCallback to report progress against that total, and stopPresenting
 * disposes all four streams.
 */
package io.calvaza.app.mvp.presenters.tour;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.DetailedTour;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.billing.Sku;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.deciders.SavingTourDecider;
import io.calvaza.app.mvp.fetchers.Fetcher;
import io.calvaza.app.mvp.injectors.rx.SwitchAdapter;
import io.calvaza.app.mvp.managers.TourAssetManager;
import io.calvaza.app.mvp.repository.HeaderStateRepository;
import io.calvaza.app.mvp.repository.InAppNodeRepository;
import io.calvaza.app.mvp.repository.SavedTourRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.mvp.views.TourDetailView;

public class TourDetailPresenter {

    private final TourDetailView view;
    private final TourRepository tourRepository;
    private final HeaderStateRepository headerStateRepository;
    private final TourAssetManager tourAssetManager;
    private final SavingTourDecider savingTourDecider;
    private final String tourId;
    private final SavedTourRepository savedTourRepository;
    private final Fetcher<String> tourDataFetcher;
    private final InAppNodeRepository inAppNodeRepository;
    /**
     * Each handle starts as a no-op, so disposing it before its stream starts does nothing. The
     * purchase and asset handles are disposed before being replaced.
     */
    private Disposable subscription = new NoOpDisposable();
    private Disposable assetCheckDisposable = new NoOpDisposable();
    private Disposable assetDisposable = new NoOpDisposable();
    private Disposable purchaseDisposable = new NoOpDisposable();
    /**
     * Bytes still to download, set by showAssetStateView and passed as the target to
     * displayDownloadingState. It keeps its previous value, 0 at first, when a check finds nothing
     * missing.
     */
    private long missingAssetsSize;

    public TourDetailPresenter(
            TourDetailView view,
            TourRepository tourRepository,
            TourAssetManager tourAssetManager,
            SavingTourDecider savingTourDecider,
            HeaderStateRepository headerStateRepository,
            SavedTourRepository savedTourRepository,
            Fetcher<String> tourDataFetcher,
            InAppNodeRepository inAppNodeRepository,
            String tourId) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.tourAssetManager = tourAssetManager;
        this.savingTourDecider = savingTourDecider;
        this.savedTourRepository = savedTourRepository;
        this.tourDataFetcher = tourDataFetcher;
        this.inAppNodeRepository = inAppNodeRepository;
        this.headerStateRepository = headerStateRepository;
        this.tourId = tourId;
    }

    // Entry points for the callback classes; checked exceptions pass through unchecked.

    public static void onDownloadFailed(TourDetailPresenter presenter, Throwable e) {
        try {
            presenter.showDownloadErrorState(e);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void onAssetCheckFailed(Throwable e) {
        try {
            ignoreError(e);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void onAssetDownloaded(TourDetailPresenter presenter, long[] size, AssetData assetData) {
        try {
            presenter.addDownloadedSizeToView(size, assetData);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void onAssetsChecked(TourDetailPresenter presenter, long[] size) {
        try {
            presenter.showAssetStateView(size);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void onRequiredAsset(long[] size, AssetData assetData) {
        try {
            addAssetSize(size, assetData);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public void checkImageMatchNeed(DetailedTour detailedTour) {
        // Image match is turned off only when the tag list contains "without_image_match"; null
        // tags, or tags without it, turn it on.
        if (detailedTour.getTags() != null)
            if (detailedTour.getTags().contains("without_image_match")) {
                headerStateRepository.setImageMatch(false);
                return;
            }
        headerStateRepository.setImageMatch(true);
    }

    /**
     * Applies the toggle at once: true saves the tour id and false deletes it.
     */
    public void onSavingTourStateChanged(boolean canBeSaved) {
        if (canBeSaved) {
            this.savedTourRepository.save(this.tourId);
        } else {
            this.savedTourRepository.delete(this.tourId);
        }
    }

    /**
     * Re-runs the purchase check, so a completed purchase moves on to the asset check.
     */
    public void onItemPurchased() {
        checkPurchase();
    }

    public void onDownloadButtonClick() {
        // Progress starts at 0 out of the size found by the last asset check.
        this.view.displayDownloadingState(0, this.missingAssetsSize);
        this.assetDisposable.dispose();
        // A one-element array serves as a mutable counter shared with AssetSizeCallback. Assets of
        // 300 and 200 bytes report 300 and then 500 against missingAssetsSize.
        final long[] written = {0L};
        // Completion replaces the progress with the start button, and any error shows the download
        // error state.
        this.assetDisposable = this.tourAssetManager.downloadRequiredAssets(this.tourId).subscribe(new AssetSizeCallback(this, written), th -> showDownloadErrorState((Throwable) th), () -> view.displayStartButton());
    }

    public void startPresenting() {
        this.tourDataFetcher.fetch(this.tourId);
        this.subscription = tourRepository.details(this.tourId).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Throwable {
                accept((DetailedTour) o);
            }

            public void accept(DetailedTour tour) {
                TourDetailPresenter.this.displayTourDetail(tour);
                checkImageMatchNeed(tour);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Throwable {
                accept((Throwable) o);
            }

            // Errors from the details stream are ignored, so the view keeps whatever it showed
            // before.
            public void accept(Throwable th) {
            }
        });
        // The save toggle appears only for tours the decider allows, and it starts from whether
        // the tour is already saved.
        if (this.savingTourDecider.canSaveTour(this.tourId)) {
            this.view.displaySaveTour(this.savedTourRepository.isSaved(this.tourId));
        }
        checkPurchase();
    }

    public void stopPresenting() {
        this.subscription.dispose();
        this.purchaseDisposable.dispose();
        this.assetCheckDisposable.dispose();
        this.assetDisposable.dispose();
    }

    private void checkPurchase() {
        // The preparing state covers the wait for the SKU. A null or owned SKU counts as usable
        // and continues to the asset check.
        view.displayPreparingState();
        purchaseDisposable.dispose();
        // Errors go to RxJava's ON_ERROR_MISSING handler, which reports an
        // OnErrorNotImplementedException through RxJavaPlugins.
        purchaseDisposable = inAppNodeRepository.skuForNode(tourId).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Throwable {
                accept((Sku) o);
            }

            public void accept(Sku sku) {
                if (sku != null && !sku.isOwned()) {
                    view.displayPurchaseButton(sku);
                } else {
                    checkAssets();
                }
            }
        }, Functions.ON_ERROR_MISSING);
    }

    private void checkAssets() {
        this.assetCheckDisposable.dispose();
        // Each check gets a fresh counter. Every required AssetData adds its size, and on
        // completion AssetSizeCallback.run passes the total to showAssetStateView. For example,
        // assets of 120 and 80 bytes give 200 and a download button.
        final long[] size = {0L};
        this.assetCheckDisposable = this.tourAssetManager.requiredAssets(this.tourId).subscribe((Object assetData) -> size[0] += ((AssetData) assetData).getSize(), new SwitchAdapter(2), new AssetSizeCallback(this, size));
    }

    private static void addAssetSize(long[] size, AssetData assetData) throws Throwable{
        size[0] = size[0] + assetData.getSize();
    }

    private void showAssetStateView(long[] size) throws Throwable{
        long totalAssetSize = size[0];
        // A total of zero or less means nothing needs downloading, so the tour can start directly.
        if (totalAssetSize > 0) {
            this.missingAssetsSize = totalAssetSize;
            this.view.displayDownloadButton(totalAssetSize);
            return;
        }
        this.view.displayStartButton();
    }

    private void addDownloadedSizeToView(long[] size, AssetData assetData) throws Throwable{
        // Running total of bytes written, stored back so the next asset continues from it.
        long j = size[0] + assetData.getSize();
        size[0] = j;
        this.view.displayDownloadingState(j, this.missingAssetsSize);
    }

    private void showDownloadErrorState(Throwable th) throws Throwable{
        this.view.displayDownloadErrorState();
    }

    /**
     * Discards the error, so asset-check failures routed through onAssetCheckFailed end without
     * effect.
     */
    private static void ignoreError(Throwable th) throws Throwable{
    }

    private void displayTourDetail(DetailedTour detailedTour) {
        this.view.displayHeader(detailedTour.getTitle(), detailedTour.getSubject());
        this.view.displayDescription(detailedTour.getDescription());
        // getDescription must not return null, since isEmpty is called on it. A non-empty
        // description adds the accessibility button.
        if (!detailedTour.getDescription().isEmpty()) {
            this.view.displayAccessibilityButton();
        }
        if (!detailedTour.getMediaUris().isEmpty()) {
            // The first media URI becomes the header image; if there are none, null is passed.
            this.view.displayImage((detailedTour.getMediaUris().get(0)).getUri());
        } else {
            this.view.displayImage(null);
        }
        if (detailedTour.getMainAction() != null) {
            this.view.displayMainActionButton(detailedTour.getMainAction());
        }
        // A player appears only when the tour has audio. Its thumbnail is the first media URI, or
        // null when there are none.
        if (detailedTour.getAudio() != null) {
            AssetUri audioThumbnail = CollectionUtils.firstItemOrNull(detailedTour.getMediaUris());
            this.view.displayPlayer(PlayerData.Builder.playerData()
                    .withTrackId(detailedTour.getAudio().getAssetId())
                    .withTitle(detailedTour.getTitle())
                    .withSubtitle(detailedTour.getSubject())
                    .withImageUri(audioThumbnail != null ? audioThumbnail.getUri() : null)
                    .withAudioUri(detailedTour.getAudio().getUri())
                    .build());
        }
    }

    /**
     * Rethrows the Throwable without declaring it, because T is inferred as RuntimeException and
     * the cast is unchecked.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
