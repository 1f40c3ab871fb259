package io.calvaza.android.manager.tourdata.injectors.rx;

import i5.m_2;

import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;
import io.calvaza.android.manager.tourdata.rx.func.IfDifferentFunc1;

import m5.g;

import q5.h;

import rx.internal.operators.c_2;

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
    public static <T> m_2 emptyIfNull(T t) {
        if (t == null) {
            return c_2.a();
        }
        return new h(t);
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
    public static <T> m_2 errorIfNull(T t, Throwable exception) {
        if (t == null) {
            return m_2.g(exception);
        }
        return new h(t);
    }

    /**
     * Returns an {@link IfAssetDifferentFunc1} built from {@code assetInfoProvider} and {@code assetId}.
     *
     * @param assetInfoProvider the provider of the local item information
     * @param assetId the asset id
     * @return the filtering function
     */
    public static g ifAssetDifferent(ItemInfoProvider assetInfoProvider, String assetId) {
        return new IfAssetDifferentFunc1(assetInfoProvider, assetId);
    }

    /**
     * Returns an {@link IfDifferentFunc1} built from {@code status}.
     *
     * @param status the value to compare with
     * @return the filtering function
     */
    public static g ifDifferent(String status) {
        return new IfDifferentFunc1<>(status);
    }
}
