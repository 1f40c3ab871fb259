/*
 * Routes one RxJava callback to a presenter's static handler by selector. Selector 0 sends a
 * DataWrapper to PoiDetailPresenter.showDetails, and any other value sends a Throwable to
 * PoiMapPresenter.onRouteError, casting target to the matching presenter.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.reactivex.rxjava3.functions.Consumer;

public final class PresenterCallback implements Consumer {
    public final int selector;
    public final Object target;

    public PresenterCallback(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.selector) {
            case 0:
                PoiDetailPresenter.showDetails((PoiDetailPresenter)this.target, (PoiDetailPresenter.DataWrapper)obj);
                return;
            default:
                PoiMapPresenter.onRouteError((PoiMapPresenter)this.target, (Throwable)obj);
        }
    }
}
