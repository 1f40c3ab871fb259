/*
 * Loads a KML document from an app asset, a local file URI or an http(s) URL and turns it into a
 * map overlay emitted by an Observable. Parsing is deferred until subscription, runs on the io
 * scheduler and delivers its result on the Android main thread. A failed parse ends in an
 * IllegalArgumentException error, and any other URI scheme completes with no item.
 */
package io.calvaza.android.map.views.osm.factories;

import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;

import org.osmdroid.bonuspack.kml.KmlDocument;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class AndroidKmlOverlayFactory implements KmlOverlayFactory {
    private static final String URI_PREFIX_ANDROID_ASSET = "file:///android_asset/";

    /**
     * Wraps the built overlay in an Observable that emits it.
     */
    private Observable<Overlay> overlayFrom(MapView mapView, KmlDocument kmlDocument) {
        // Runs inside the deferred call, so the overlay is built on the io thread together with
        // the parsing.
        FolderOverlay overlay = kmlDocument.mKmlRoot.buildOverlay(mapView, kmlDocument);
        return Observable.<Overlay>just(overlay);
    }

    @Override
    public Observable<Overlay> create(final MapView mapView, final String uri) {
        // defer postpones all reading until subscription, and each new subscriber parses the
        // document again.
        return Observable
                .defer(new Func0<Observable<Overlay>>() {
                    @Override
                    public Observable<Overlay> call() {

                        KmlDocument kmlDocument = new KmlDocument();

                        if (uri.startsWith("file://")) {
                            if (uri.startsWith(URI_PREFIX_ANDROID_ASSET)) {
                                AssetManager mgr = mapView.getContext().getAssets();
                                InputStream asset = null;
                                try {
                                    asset = mgr.open(uri.substring(URI_PREFIX_ANDROID_ASSET.length()));
                                    if (kmlDocument.parseKMLStream(asset)) {
                                        return overlayFrom(mapView, kmlDocument);
                                    } else {
                                        return Observable.error(new IllegalArgumentException("Unable to load kml from asset " + uri));
                                    }

                                } catch (IOException e) {
                                    return Observable.error(e);

                                } finally {
                                    // Runs on the success, parse-failure and IOException paths
                                    // alike, and asset is still null when open itself threw.
                                    Util.closeQuietly(asset);
                                }
                            } else {

                                File file = new File(Uri.parse(uri).getPath());
                                if (kmlDocument.parseKMLFile(file)) {
                                    return overlayFrom(mapView, kmlDocument);
                                } else {
                                    return Observable.error(new IllegalArgumentException("Unable to load kml from file " + file));
                                }
                            }

                        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
                            if (kmlDocument.parseKMLUrl(uri)) {
                                return overlayFrom(mapView, kmlDocument);
                            } else {
                                return Observable.error(new IllegalArgumentException("Unable to load kml from url " + uri));
                            }
                        }
                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
