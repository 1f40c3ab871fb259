/*
 * A map marker whose icon is loaded asynchronously. load fetches the normal and visited icons,
 * combines them into one drawable and hands it to loadMarker, which installs it, either directly
 * or with an alpha fade-in. The item keeps its current load subscription and fade animator, so a
 * new load or fade cancels the one still running.
 */
package io.calvaza.android.map.views.osm.overlay;

import org.osmdroid.util.GeoPoint;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.android.map.rx.NoOpSubscription;
import io.calvaza.android.map.utils.ImageUtils;
import io.calvaza.android.map.views.osm.AbsOsmMapView;

import rx.functions.Action1;
import rx.functions.Func2;

import org.osmdroid.views.overlay.OverlayItem;

import rx.Subscription;

public class MarkerOverlayItem extends OverlayItem {

    /**
     * Starts as a no-op so the first load can call unsubscribe without a null check.
     */
    private Subscription subscription = new NoOpSubscription();
    /**
     * Placeholder so the first fade can cancel it without a null check.
     */
    private ObjectAnimator markerAnimator = new ObjectAnimator();

    public MarkerOverlayItem(String title, String snippet, String description, GeoPoint point) {
        super(title, snippet, description, point);
    }

    public void load(final AbsOsmMapView mapView, MarkerIcon markerIcon, MarkerIcon visitedMarkerIcon) {
        final Resources resources = mapView.getResources();
        Picasso picasso = CalvazaMap.picasso();
        // Drops any earlier load so that a late icon cannot overwrite the result of this newer
        // one.
        subscription.unsubscribe();
        // zipWith emits only after both bitmaps arrive, and a failure of either one goes to the
        // error handler, so the marker keeps its previous icon.
        subscription = ImageUtils.loadMarkerIcon(resources, picasso, markerIcon)
                .zipWith(ImageUtils.loadMarkerIcon(resources, picasso, visitedMarkerIcon), new Func2<Bitmap, Bitmap, Drawable>() {
                    @Override
                    public Drawable call(Bitmap bitmap, Bitmap visitedBitmap) {
                        return ImageUtils.focusableDrawableWith(resources, bitmap, visitedBitmap);
                    }
                })
                .subscribe(new Action1<Drawable>() {
                               @Override
                               public void call(Drawable drawable) {
                                   loadMarker(mapView, drawable);
                                   // Redraws the map so the new marker becomes visible.
                                   mapView.invalidate();
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable error) {
                                   // loading errors are ignored
                               }
                           }
                );
    }

    public void loadMarker(final AbsOsmMapView mapView, final Drawable drawable) {
        int fadeInDuration = CalvazaMap.markerFadeInDuration();
        // With no fade the drawable is set as is, even when it is null, while with a fade a null
        // drawable is ignored.
        if (fadeInDuration > 0) {
            if (drawable != null) {
                // Starts at alpha 0 before becoming the marker, so it cannot appear at full
                // opacity before the fade begins.
                drawable.setAlpha(0);
                setMarker(drawable);
                // Stops an earlier fade so two animators do not drive alpha at the same time.
                markerAnimator.cancel();
                markerAnimator = ObjectAnimator.ofInt(drawable, "alpha", 255).setDuration(fadeInDuration);
                // Each frame needs a redraw, because changing the drawable's alpha does not redraw
                // the map by itself.
                markerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mapView.invalidate();
                    }
                });
                markerAnimator.start();
            }
        } else {
            setMarker(drawable);
        }
    }
}
