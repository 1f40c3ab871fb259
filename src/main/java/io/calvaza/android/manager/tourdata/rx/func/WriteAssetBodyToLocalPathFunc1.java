package io.calvaza.android.manager.tourdata.rx.func;

import J.b_2;

import i5.k_2;
import i5.m_2;
import i5.z_2;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;
import java.io.IOException;

import m5.g;

import okhttp3.ResponseBody;

import r4.c_2;

/**
 * Streams a downloaded asset body to its local path and emits the asset once the copy finishes.
 */
public class WriteAssetBodyToLocalPathFunc1 implements g<b_2<Asset, ResponseBody>, m_2<Asset>> {

	private final ItemInfoProvider itemInfoProvider;
	private final String tourId;

	public WriteAssetBodyToLocalPathFunc1(ItemInfoProvider itemInfoProvider, String tourId) {
		this.itemInfoProvider = itemInfoProvider;
		this.tourId = tourId;
	}

	@Override
	public m_2<Asset> call(final b_2<Asset, ResponseBody> data) {
		return m_2.c(new k_2<Asset>() {
			
			@Override
			public void call_2(z_2<? super Asset> subscriber) {
				try {

					File file = new File(itemInfoProvider.localAssetPath(tourId, data.a));
					// The file's location is prepared before it is opened for writing; the order
					// matters if parent folders are missing.
					c_2.e(file);

					// Opened with append set to false, so an older copy is overwritten rather than
					// extended.
					r4.g.b(data.b.byteStream(), c_2.k(file, false));

					subscriber.onNext(data.a);
					subscriber.onCompleted();
					
				} catch (IOException e) {
					subscriber.onError(e);
					return;
				}
			}
		});
	}
}
