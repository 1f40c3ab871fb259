/*
 * A predicate that is true when an asset's local copy is missing or stale. It looks up the MD5
 * stored for the asset's source URI under one tour and compares it with the MD5 the server
 * reports. A missing local checksum counts as different, and assets without a source always yield
 * false.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import rx.functions.Func1;

public class IfAssetDifferentFunc1 implements Func1<Asset, Boolean> {
	private final ItemInfoProvider itemInfoProvider;
	private final String tourId;

	public IfAssetDifferentFunc1(ItemInfoProvider itemInfoProvider, String tourId) {
		this.itemInfoProvider = itemInfoProvider;
		this.tourId = tourId;
	}

	@Override
	public Boolean call(Asset asset) {
		if (asset.hasSource()) {
			String localAssetMd5 = itemInfoProvider.localAssetMd5(tourId, asset.getSource().getUri());
			if (localAssetMd5 == null || !localAssetMd5.equals(asset.getSource().getMd5())) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}
}
