/*
 * Acts as both per-item Consumer and completion Action for TourDetailPresenter over a shared
 * one-element long array. Each AssetData goes to onAssetDownloaded, which adds its size to the
 * total. Completion goes to onAssetsChecked, which reads the total.
 */
package io.calvaza.app.mvp.presenters.tour;

import io.reactivex.rxjava3.functions.Action;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.app.mvp.bean.data.AssetData;

public final class AssetSizeCallback implements Consumer, Action {
    public final long[] sizes;

    public final TourDetailPresenter presenter;

    public AssetSizeCallback(TourDetailPresenter presenter, long[] sizes) {
        this.presenter = presenter;
        this.sizes = sizes;
    }

    @Override
    public final void accept(Object obj) {
        TourDetailPresenter.onAssetDownloaded(this.presenter, this.sizes, (AssetData) obj);
    }

    @Override
    public final void run() {
        TourDetailPresenter.onAssetsChecked(this.presenter, this.sizes);
    }
}
