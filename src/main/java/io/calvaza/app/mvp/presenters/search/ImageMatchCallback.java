/*
 * Routes an RxJava Consumer callback to one of three ImageMatchPresenter handlers, chosen by the
 * integer given at construction. Kind 0 sends a match list to onSearchResults, kind 1 sends a
 * Throwable to onSearchFailed, and any other kind sends a BasicPoi to onSinglePoiLoaded.
 */
package io.calvaza.app.mvp.presenters.search;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.app.mvp.bean.BasicPoi;

import java.util.List;

public final class ImageMatchCallback implements Consumer {
    public final int kind;
    public final ImageMatchPresenter presenter;

    public ImageMatchCallback(ImageMatchPresenter presenter, int i) {
        this.kind = i;
        this.presenter = presenter;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ImageMatchPresenter.onSearchResults(presenter, (List) obj);
                return;
            case 1:
                ImageMatchPresenter.onSearchFailed(presenter, (Throwable) obj);
                return;
            default:
                // The presenter uses kind 2 to reach this branch, and the cast requires obj to be
                // a BasicPoi.
                ImageMatchPresenter.onSinglePoiLoaded(presenter, (BasicPoi) obj);
                return;
        }
    }
}
