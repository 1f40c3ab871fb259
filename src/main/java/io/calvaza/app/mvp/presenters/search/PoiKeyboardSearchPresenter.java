/*
 * Builds a numeric reference from on-screen keypad input and looks up the POI it identifies within
 * one tour. Digit and delete events edit the entry buffer, hide any shown error and redraw the
 * entry. Validation disposes any earlier lookup and asks SearchEngine for the POI id, opening the
 * POI on success or showing an error on failure. startPresenting draws the current entry and
 * stopPresenting cancels a pending lookup.
 */
package io.calvaza.app.mvp.presenters.search;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.engine.SearchEngine;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.search.PoiKeyboardSearchView;

public class PoiKeyboardSearchPresenter {

    private final PoiKeyboardSearchView view;
    private final SearchEngine searchEngine;
    private final String tourId;
    private final int maxFigureCount;
    /**
     * Starts as a no-op, so dispose can be called before the first lookup.
     */
    private Disposable subscription = new NoOpDisposable();
    private StringBuilder entry = new StringBuilder();

    public PoiKeyboardSearchPresenter(PoiKeyboardSearchView view, SearchEngine searchEngine, String tourId, int maxFigureCount) {
        this.view = view;
        this.searchEngine = searchEngine;
        this.tourId = tourId;
        this.maxFigureCount = maxFigureCount;
    }

    public void onFigureTyped(int figure) {
        this.view.hideError();
        // Digits past maxFigureCount are dropped silently: with a limit of 4, a fifth digit leaves
        // the entry unchanged. append(int) adds decimal text, so a value above 9 would add more
        // than one character.
        if (this.entry.length() < this.maxFigureCount) {
            this.entry.append(figure);
            this.refreshEntryView();
        }
    }

    public void onBackDelete() {
        this.view.hideError();
        if (this.entry.length() > 0) {
            StringBuilder sb = this.entry;
            sb.deleteCharAt(sb.length() - 1);
            this.refreshEntryView();
        }
    }

    public void onBackDeleteLongClick() {
        this.view.hideError();
        this.entry.delete(0, this.entry.length());
        this.refreshEntryView();
    }

    public void onReferenceValidated() {
        this.view.hideError();
        // Cancels any lookup still in flight, so an older result cannot open a POI after a newer
        // validation.
        this.subscription.dispose();
        String entryText = this.entry.toString();
        // An empty entry starts no lookup, and the view changes only in having its error hidden.
        if (StringUtils.isNotEmpty(entryText)) {
            this.subscription = this.searchEngine.searchPoiIdIdentifiedBy(this.tourId, entryText).subscribe(new Consumer() {
                @Override // Consumer
                public void accept(Object o) throws Throwable {
                    accept((String) o);
                }

                public void accept(final String poiId) {
                    PoiKeyboardSearchPresenter.this.view.openPoi(poiId);
                }
            }, new Consumer() {
                @Override // Consumer
                public void accept(Object o) throws Throwable {
                    accept((Throwable) o);
                }

                public void accept(Throwable th) {
                    PoiKeyboardSearchPresenter.this.view.displayError();
                }
            });
        }
    }

    public void startPresenting() {
        refreshEntryView();
    }

    public void stopPresenting() {
        this.subscription.dispose();
    }

    private void refreshEntryView() {
        this.view.displayEntry(this.entry.toString());
    }

}
