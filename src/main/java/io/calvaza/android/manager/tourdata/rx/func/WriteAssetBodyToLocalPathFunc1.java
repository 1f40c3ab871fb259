/*
 * Saves a downloaded asset body to that asset's local path within one tour, then emits the asset
 * itself so the chain can continue with it after the write. The work runs on each subscription, so
 * the chain's scheduler decides which thread does the disk I/O.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import androidx.core.util.Pair;

import rx.Observable;
import rx.Subscriber;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.functions.Func1;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class WriteAssetBodyToLocalPathFunc1 implements Func1<Pair<Asset, ResponseBody>, Observable<Asset>> {

	private final ItemInfoProvider itemInfoProvider;
	private final String tourId;

	public WriteAssetBodyToLocalPathFunc1(ItemInfoProvider itemInfoProvider, String tourId) {
		this.itemInfoProvider = itemInfoProvider;
		this.tourId = tourId;
	}

	@Override
	public Observable<Asset> call(final Pair<Asset, ResponseBody> data) {
		return Observable.create(new Observable.OnSubscribe<Asset>() {
			
			@Override
			public void call(Subscriber<? super Asset> subscriber) {
				try {

					File file = new File(itemInfoProvider.localAssetPath(tourId, data.first));
					// Any previous copy is removed first; opening with append set to false also
					// truncates, so only the new bytes remain.
					FileUtils.deleteQuietly(file);

					try (InputStream in = data.second.byteStream();
							OutputStream out = FileUtils.openOutputStream(file, false)) {
						IOUtils.copy(in, out);
					}

					subscriber.onNext(data.first);
					subscriber.onCompleted();
					
				} catch (IOException e) {
					// On an I/O failure the asset is never emitted, so downstream steps do not
					// treat it as saved.
					subscriber.onError(e);
					return;
				}
			}
		});
	}
}
