/*
 * Static helpers for RxJava 1 chains. The two null-handling methods wrap a single value in a
 * source. The other two only construct function objects from their arguments, so each call gives a
 * new instance.
 */
package io.calvaza.android.manager.tourdata.injectors.rx;

import rx.Observable;

import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;
import io.calvaza.android.manager.tourdata.rx.func.IfDifferentFunc1;

import rx.functions.Func1;



/**
 * Utility class providing commonly used sources and filtering functions.
 */
public class FiltersInjector {

    /**
     * Returns a sequence of {@code t}, or an empty sequence when {@code t} is {@code null}.
     *
     * @param t the element to emit
     * @param <T> the element's type
     * @return the output sequence.
     */
    public static <T> Observable emptyIfNull(T t) {
        // Returning this from flatMap removes null values instead of passing them to later
        // operators.
        if (t == null) {
            return Observable.empty();
        }
        return Observable.just(t);
    }

    /**
     * Returns a sequence of {@code t}, or a sequence failing with {@code exception} when {@code t} is
     * {@code null}.
     *
     * @param t the element to emit
     * @param exception the error used when {@code t} is {@code null}
     * @param <T> the element's type
     * @return the output sequence.
     */
    public static <T> Observable errorIfNull(T t, Throwable exception) {
        // The exception is not thrown here. It reaches the subscriber as onError once the returned
        // Observable is subscribed.
        if (t == null) {
            return Observable.error(exception);
        }
        return Observable.just(t);
    }

    /**
     * Returns an {@link IfAssetDifferentFunc1} built from {@code assetInfoProvider} and {@code assetId}.
     *
     * @param assetInfoProvider the provider of the local item information
     * @param assetId the asset id
     * @return the filtering function
     */
    public static Func1 ifAssetDifferent(ItemInfoProvider assetInfoProvider, String assetId) {
        // Nothing is cached; every call builds a separate function bound to this provider and id.
        return new IfAssetDifferentFunc1(assetInfoProvider, assetId);
    }

    /**
     * Returns an {@link IfDifferentFunc1} built from {@code status}.
     *
     * @param status the value to compare with
     * @return the filtering function
     */
    public static Func1 ifDifferent(String status) {
        return new IfDifferentFunc1<>(status);
    }
}
