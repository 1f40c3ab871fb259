/*
 * Supplies RxJava error callbacks and a result combiner for the detail screen. As a Function,
 * apply turns a Throwable into a fallback value chosen by selector. As a Consumer, accept drops
 * whatever it receives. createDataWrapper casts four results into a
 * PoiDetailPresenter.DataWrapper.
 */
package io.calvaza.app.mvp.presenters.poi;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.SyncSlideshow;

import java.util.Collections;
import java.util.List;

public final class PoiDetailErrorHandler implements Function, Consumer {
    public final int selector;

    public PoiDetailErrorHandler(int selector) {
        this.selector = selector;
    }

    @Override
    public Object apply(Object x) {
        Throwable th = (Throwable) x;
        // The same fallbacks as PoiDetailPresenter's: an empty slideshow, not on a map, no details,
        // no related items.
        switch (this.selector) {
            case 1:
                return Single.just(SyncSlideshow.Builder.syncSlideshow().build());
            case 2:
                return false;
            case 3:
                return null;
            // Selector 0, or any value outside 1 to 3, gives an empty list.
            default:
                return Collections.emptyList();
        }
    }

    @Override
    public void accept(Object x) {
        // Errors are ignored, as in PoiDetailPresenter.
    }

    public static Object createDataWrapper(Object p1, Object p2, Object p3, Object p4) {
        // The arguments must come in the order Boolean, DetailedPoi, List, SyncSlideshow, or the
        // casts throw ClassCastException.
        return new PoiDetailPresenter.DataWrapper((Boolean) p1, (DetailedPoi) p2, (List) p3, (SyncSlideshow) p4);
    }
}
