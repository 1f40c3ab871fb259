/*
 * Extends osmdroid's location overlay so that, when enabled, the drawn accuracy circle moves from
 * its shown radius to each new fix's accuracy over a short animation. Each fix posts work to the
 * map view, which cancels any running animation and starts a new one from the value currently
 * shown. Every frame stores that value and asks for a redraw, and drawing then puts it on a copy
 * of the fix.
 */
package io.calvaza.android.map.views.osm.overlay.location;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.location.Location;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;

/**
 * osmdroid's location overlay whose accuracy circle can grow or shrink smoothly to each new fix's
 * accuracy instead of jumping to it.
 */
public class MyLocationNewOverlay extends org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay {

    /**
     * Duration of each growth or shrink, in milliseconds.
     */
    private static final long ACCURACY_ANIMATION_DURATION = 500;

    private boolean animatedAccuracy;
    /**
     * Radius currently drawn, in metres; it starts at 0, so the first animated fix grows from
     * nothing.
     */
    private float shownAccuracy;
    private ValueAnimator accuracyAnimator;

    public MyLocationNewOverlay(IMyLocationProvider provider, MapView mapView) {
        super(provider, mapView);
    }

    public void setAnimatedAccuracy(boolean animatedAccuracy) {
        this.animatedAccuracy = animatedAccuracy;
    }

    @Override
    public void onLocationChanged(final Location location, IMyLocationProvider source) {
        super.onLocationChanged(location, source);
        if (animatedAccuracy && location != null && mMapView != null) {
            // Animators run on the main thread, where the map view posts.
            mMapView.post(new Runnable() {
                @Override
                public void run() {
                    // Cancelling keeps two animators from writing shownAccuracy at once; the new
                    // one starts from wherever the old one stopped, e.g. 12 m on the way from 20 m
                    // to 5 m.
                    if (accuracyAnimator != null) {
                        accuracyAnimator.cancel();
                    }
                    accuracyAnimator = ValueAnimator.ofFloat(shownAccuracy, location.getAccuracy()).setDuration(ACCURACY_ANIMATION_DURATION);
                    accuracyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            shownAccuracy = (Float) animation.getAnimatedValue();
                            mMapView.postInvalidate();
                        }
                    });
                    accuracyAnimator.start();
                }
            });
        }
    }

    @Override
    protected void drawMyLocation(Canvas canvas, Projection projection, Location lastFix) {
        // Until a fix has been animated, the fix is drawn with its own accuracy.
        if (animatedAccuracy && accuracyAnimator != null) {
            // Copied so that the provider's fix keeps its real accuracy and only the drawing sees
            // the animated radius.
            lastFix = new Location(lastFix);
            lastFix.setAccuracy(shownAccuracy);
        }
        super.drawMyLocation(canvas, projection, lastFix);
    }
}
