/*
 * Builds a location overlay whose look is set by CalvazaMap settings: accuracy animation, whether
 * the accuracy circle is drawn, and its colour. When a user icon URI is configured, a blank 1x1
 * bitmap stands in as the arrow while the icon loads asynchronously through ImageUtils with
 * Picasso. Once the icon arrives it replaces the arrow, and its centre becomes the hotspot.
 * Without a URI the arrow stays a blank 1x1 bitmap anchored at the origin. Enabling and disabling
 * location tracking reach the superclass only while CalvazaMap says the user location should be
 * shown.
 */
package io.calvaza.android.map.views.osm.overlay.location;

import android.graphics.Bitmap;
import android.graphics.Color;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.map.utils.ImageUtils;

import android.util.Log;

import org.osmdroid.views.MapView;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.internal.operators.OperatorDoOnUnsubscribe;

/**
 * Location overlay whose look comes from CalvazaMap settings; showing the user position can be
 * turned off there entirely.
 */
public class UserLocationOverlay extends MyLocationNewOverlay {

    /**
     * Holds the icon load; the unsubscribe hook sets it back to null, so it is non-null only until
     * that hook runs.
     */
    private Subscription subscription;

    public UserLocationOverlay(final MapView aMapView) {
        super(CalvazaMap.osmLocationProvider(), aMapView);

        setAnimatedAccuracy(CalvazaMap.shouldAnimateAccuracy());
        setDrawAccuracyEnabled(CalvazaMap.shouldDisplayAccuracy());
        // change the color of accuracy bubble
        final Integer color = CalvazaMap.accuracyColorProvider().get();
        // A null colour falls back to transparent, so the circle paint gets a valid value instead
        // of failing when the Integer is unboxed.
        mCirclePaint.setColor(color != null ? color : Color.TRANSPARENT);

        final String userIconUri = CalvazaMap.userIconUriProvider().get();

        if (StringUtils.isNotEmpty(userIconUri)) {
            // placeholder arrow until the user icon is loaded
            final Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // The same bitmap is passed for both arguments, so the overlay has something to draw
            // before the real icon is ready.
            setDirectionArrow(empty, empty);

            subscription = ImageUtils.loadBitmap(CalvazaMap.picasso(), userIconUri)
                    .lift(new OperatorDoOnUnsubscribe<Bitmap>(new Action0() {
                        @Override
                        public void call() {
                            // Drops the reference once the load is unsubscribed.
                            subscription = null;
                        }
                    }))
                    .subscribe(new Action1<Bitmap>() {

                        @Override
                        public void call(final Bitmap pBitmap) {
                            setDirectionArrow(pBitmap, pBitmap);
                            // Centres the icon on the position, e.g. a 48x32 icon gives a hotspot
                            // of (24, 16).
                            setPersonHotspot(pBitmap.getWidth() / 2, pBitmap.getHeight() / 2);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable pThrowable) {
                            // On failure the blank placeholder stays, so no icon is shown.
                            Log.e("CalvazaMap", "cannot retrieve user location icon.", pThrowable);
                        }
                    });

        } else {
            final Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
            setDirectionArrow(empty, empty);

            // With a 1x1 bitmap the origin is effectively its only pixel.
            setPersonHotspot(0, 0);
        }
    }

    @Override
    public boolean enableMyLocation() {
        // When display is disabled, returns false and never starts the location provider.
        return CalvazaMap.shouldDisplayUserLocation() ? super.enableMyLocation() : false;
    }

    @Override
    public void disableMyLocation() {
        // Mirrors the guard in enableMyLocation, so disable is forwarded only in the case where
        // enable could have been.
        if (CalvazaMap.shouldDisplayUserLocation()) {
            super.disableMyLocation();
        }
    }
}
