package io.calvaza.android.map.views.osm.factories;

import kml.KmlDocument;

import android.content.res.AssetManager;
import android.net.Uri;

import reactive.Single;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import mainthread.AndroidSchedulers;

import functions.Callable;

import okhttp3.internal.Util;

import org.osmdroid.views.overlay.h;
import org.osmdroid.views.MapView;

import rx.internal.operators.c_2;

import schedulers.Schedulers;

import holders.OverlayHolder;

/**
 * Builds a KML overlay from an android asset URI, a file URI or an http(s) URL; parsing runs on
 * the io scheduler and the result arrives on the main thread.
 */
public class AndroidKmlOverlayFactory implements KmlOverlayFactory {
    private static final String URI_PREFIX_ANDROID_ASSET = "file:///android_asset/";

    /**
     * Wraps the built overlay in an OverlayHolder, which is returned as the Single.
     */
    private Single overlayFrom(MapView mapView, KmlDocument kmlDocument) {
        h overlay = kmlDocument.mKmlRoot.buildOverlay(mapView, kmlDocument);
        return new OverlayHolder(overlay);
    }

    @Override
    public Single create(final MapView mapView, final String uri) {
        return Single
                .fromCallable(new Callable() {
                    @Override
                    public Single call() {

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
                                        return Single.error(new IllegalArgumentException("Unable to load kml from asset " + uri));
                                    }

                                } catch (IOException e) {
                                    return Single.error(e);

                                } finally {
                                    // Runs on every path, including parse failure and IOException.
                                    Util.closeQuietly(asset);
                                }
                            } else {

                                // Uri.parse decodes the path, so escaped characters such as %20
                                // become real file name characters.
                                File file = new File(Uri.parse(uri).getPath());
                                if (kmlDocument.parseKMLFile(file)) {
                                    return overlayFrom(mapView, kmlDocument);
                                } else {
                                    return Single.error(new IllegalArgumentException("Unable to load kml from file " + file));
                                }
                            }

                        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
                            if (kmlDocument.parseKMLUrl(uri)) {
                                return overlayFrom(mapView, kmlDocument);
                            } else {
                                return Single.error(new IllegalArgumentException("Unable to load kml from url " + uri));
                            }
                        }
                        return c_2.a();
                    }
                })
                .subscribeOn(Schedulers.instance().io)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
