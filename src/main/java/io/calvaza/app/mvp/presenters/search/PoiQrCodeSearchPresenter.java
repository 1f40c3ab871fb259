/*
 * Resolves a scanned QR code's text to a POI within one tour through SearchEngine. A found id
 * opens the POI; if the lookup fails, the raw text is passed to the view as a link event instead.
 */
package io.calvaza.app.mvp.presenters.search;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.app.mvp.engine.SearchEngine;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.search.PoiQrCodeSearchView;

public class PoiQrCodeSearchPresenter {

    private final PoiQrCodeSearchView view;
    private final SearchEngine searchEngine;
    private final String tourId;
    private Disposable subscription = new NoOpDisposable();

    public PoiQrCodeSearchPresenter(PoiQrCodeSearchView view, SearchEngine searchEngine, String tourId) {
        this.view = view;
        this.searchEngine = searchEngine;
        this.tourId = tourId;
    }

    public void onQrCodeDetected(final String representation) {
        // Each detection overwrites the stored subscription, and stopPresenting disposes only the
        // most recent one.
        this.subscription = this.searchEngine.searchPoiIdIdentifiedBy(this.tourId, representation).subscribe(new Consumer() {
            @Override // Consumer
            public void accept(Object o) throws Throwable {
                accept((String) o);
            }

            public void accept(final String poiId) {
                PoiQrCodeSearchPresenter.this.view.openPoi(poiId);
            }
        }, new Consumer() {
            @Override // Consumer
            public void accept(Object o) throws Throwable {
                accept((Throwable) o);
            }

            // representation is captured so that a failed lookup can pass the scanned text on
            // unchanged.
            public void accept(Throwable th) {
                PoiQrCodeSearchPresenter.this.view.sendLinkEvent(representation);
            }
        });
    }

    public void stopPresenting() {
        this.subscription.dispose();
    }

}
