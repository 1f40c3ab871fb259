/*
 * Shares a POI by reading its id from the launching intent, looking up the related list item and
 * downloading the item's image. It then builds a share subject and text by filling localised
 * format templates with the item's title, turned from HTML into plain text. The share data becomes
 * a list of intents; the first is the chooser's main target and the rest are extra targets. The
 * activity finishes when that list is empty, when any step fails, or when the chooser returns with
 * this activity's request code.
 */
package io.calvaza.app.activities.share;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.core.Observable;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;


import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.network.FileDownloaderInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.share.ShareData;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Shares a POI through the system chooser and finishes once the chooser
 * has returned, or as soon as sharing cannot be prepared.
 */
public class SharePoiActivity extends BaseActivity {
	/**
	 * Marks the chooser launch, so onActivityResult can tell the chooser's result apart from
	 * others; only this code finishes the activity.
	 */
	private final static int REQUEST_CODE = 6;

	/**
	 * The Disposable returned by subscribe is not stored, which is what this lint suppression
	 * covers.
	 */
	@SuppressLint("CheckResult")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String poiId = AndroidDataSerializer.poiIdFrom(getIntent());
		// The lookup yields a single item; flatMapObservable turns it into an Observable, so an
		// item with no image can end the stream empty instead of emitting.
		TourRepositoryInjector.relationRepository()
                .observeRelatedPoiItem(poiId)
                .flatMapObservable(new Function<PoiListItem, Observable<ShareData>>() {
                    @Override
                    public Observable<ShareData> apply(final PoiListItem item) {
                        // Computed once before the download and captured by the inner mapper, so
                        // both templates receive the same plain-text title.
                        final String nodeTitle = HtmlUtils.htmlToString(item.getTitle());
                        final String downloadUrl = item.getImageUrl();
                        // An item without an image URL skips the download entirely, and nothing is shared.
                        if(StringUtils.isEmptyOrNull(downloadUrl)) {
                            return Observable.<ShareData>empty();
                        }
                        else {
                            return FileDownloaderInjector.sharingPurposeFileDownloader()
                                .download(downloadUrl)
                                .map(new Function<File, ShareData>() {
                                    @Override
                                    public ShareData apply(File file) {
                                        // Either template may be absent; a null template leaves
                                        // the subject or text null instead of formatting.
                                        // Otherwise the title fills the template's placeholder: a
                                        // format "See %s" with title "Hall" gives "See Hall".
                                        final String subject = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.share.poi.subject.format");
                                        final String text = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.share.poi.text.format");
                                        return ShareData.Builder.shareData()
                                            .withFile(file)
                                            .withSubject(subject == null ? null : String.format(subject, nodeTitle))
                                            .withText(text == null ? null : String.format(text, nodeTitle))
                                            .build();
                                    }
                                });
                        }
                    }
                })
				.map(FuncInjector.<ShareData,List<Intent>>toFunc(ConverterInjector.shareDataToIntentsConverter()))
				// Nothing to share (no image) gives no share target, as an empty list does.
				.defaultIfEmpty(new ArrayList<Intent>())
				.subscribe(
            new Consumer<List<Intent>>() {
                @Override
                public void accept(final List<Intent> pendingIntentList) {
					// An empty list comes from defaultIfEmpty when there was no image, or from the
					// converter itself; with no target there is nothing to show, so the activity
					// closes.
					if(pendingIntentList.isEmpty()) {
						SharePoiActivity.this.finish();
					}
					else {
						final String dialogTitle = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.share.poi.chooser.text.content");
						final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
						// remove(0) uses the first intent as the chooser's main intent and also
						// drops it from the list, so it is not repeated among the extra targets.
						// With three intents, the first becomes EXTRA_INTENT and the other two
						// become EXTRA_INITIAL_INTENTS.
						chooserIntent.putExtra(Intent.EXTRA_INTENT, pendingIntentList.remove(0));
						chooserIntent.putExtra(Intent.EXTRA_TITLE, dialogTitle);
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, pendingIntentList.toArray(new Parcelable[pendingIntentList.size()]));
                        // The activity stays open behind the chooser and closes only when the
                        // result for REQUEST_CODE arrives.
                        SharePoiActivity.this.startActivityForResult(chooserIntent, REQUEST_CODE);
					}
				}
			}
			, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) {
                    // A failure in the lookup, the download or the conversion closes the activity
                    // without any message.
                    SharePoiActivity.this.finish();
                }
            }
            , Functions.EMPTY_ACTION);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the chooser's result ends the activity; results for other request codes are handled
		// by the superclass.
		if (requestCode == REQUEST_CODE) {
			SharePoiActivity.this.finish();
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
