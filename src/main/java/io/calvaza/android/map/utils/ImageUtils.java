/*
 * Bridges Picasso image loading into RxJava observables and builds a drawable that changes with
 * view state. On subscribe, each load creates a Target that forwards the bitmap or error to the
 * subscriber. It then registers a subscription whose unsubscribe cancels the Picasso request for
 * that Target, and only then starts the load. Marker icons also get a ScaleTransformation chosen
 * by the icon's URI.
 */
package io.calvaza.android.map.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.android.map.picasso.ScaleTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ImageUtils {

    public static Drawable focusableDrawableWith(Resources res, Bitmap normalBitmap, Bitmap focusedBitmap) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        BitmapDrawable normal = new BitmapDrawable(res, normalBitmap);
        BitmapDrawable focused = new BitmapDrawable(res, focusedBitmap);
        // StateListDrawable uses the first entry that matches. The pressed, selected and focused
        // entries must therefore come before the wildcard, which matches any state and serves as
        // the fallback.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focused);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, focused);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focused);
        stateListDrawable.addState(StateSet.WILD_CARD, normal);
        return stateListDrawable;
    }

    public static Observable<Bitmap> loadBitmap(Picasso picasso, String url) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // cancelRequest identifies the request by its Target, so this same instance is
                // passed to both the cancel subscription and into().
                Target target = subscriberTarget(subscriber);
                // The cancel subscription is added before the load starts, so unsubscribing at any
                // later moment cancels the request.
                subscriber.add(picassoRequestSubscription(picasso, target));
                picasso.load(url).into(target);
            }
        });
    }

    public static Observable<Bitmap> loadMarkerIcon(final Resources res, final Picasso picasso, final MarkerIcon icon) {
        return  Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Target target = subscriberTarget(subscriber);
                subscriber.add(picassoRequestSubscription(picasso, target));

                String url = icon.getUri();
                float scale = icon.getScale();
                RequestCreator requestCreator = picasso.load(url);
                // URIs starting with android.resource are scaled by the icon factor alone. Any
                // other URI is also multiplied by the screen density, so scale 1 on a density 3
                // screen triples each side.
                Transformation transformation = url.startsWith("android.resource")
                        ? ScaleTransformation.scaleTransformation(scale)
                        : ScaleTransformation.densityScaleTransformation(scale, res);
                requestCreator.transform(transformation);
                requestCreator.into(target);
            }
        });
    }

    private static Target subscriberTarget(final Subscriber<? super Bitmap> subscriber) {
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Emits one bitmap and then completes, so each subscription yields at most one
                // item.
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failed load ends the stream with Picasso's exception.
                subscriber.onError(e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };
    }

    private static Subscription picassoRequestSubscription(final Picasso picasso, final Target target) {
        return new Subscription() {
            private boolean unSubscribed;
            @Override
            public boolean isUnsubscribed() {
                return unSubscribed;
            }

            @Override
            public void unsubscribe() {
                // Each call cancels again; the flag only reports that unsubscribe has run.
                picasso.cancelRequest(target);
                unSubscribed = true;
            }
        };
    }
}
