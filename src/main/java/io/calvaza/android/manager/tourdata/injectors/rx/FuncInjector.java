/*
 * Static helpers that produce raw Func1 and Func2 objects for RxJava 1 chains. Some wrap a
 * Converter, a Predicate or a list, some parse XML with Simple XML's Persister, and the rest
 * construct the project's write and md5 functions. Because the types are raw, each argument is
 * cast only when the function is called. An element of the wrong type therefore shows up as a
 * ClassCastException inside the stream, which RxJava 1 operators report as onError. The helpers
 * that return an Observable belong in flatMap or concatMap, the converting ones in map, and
 * fromPredicate in filter.
 */
package io.calvaza.android.manager.tourdata.injectors.rx;

import androidx.core.util.Pair;

import rx.Observable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.rx.func.ExtractMd5FromResponseFunc1;
import io.calvaza.android.manager.tourdata.rx.func.WriteAssetBodyToLocalPathFunc1;
import io.calvaza.android.manager.tourdata.rx.func.WriteBodyToLocalPathFunc1;
import io.calvaza.android.manager.tourdata.rx.func.WriteBodyToTempFileFunc1;

import java.io.File;
import java.util.List;

import rx.functions.Func1;
import rx.functions.Func2;

import org.simpleframework.xml.core.Persister;



/**
 * Utility class providing commonly used functions for reactive sources.
 */
public class FuncInjector {

    /**
     * Function skipping {@code null} elements.
     * <pre>{@code
     *  source
     *  .b(emptyIfNull());
     * }</pre>
     *
     * @param <E> the source's type
     * @return the mapping function.
     */
    public static <E> Func1 emptyIfNull() {
        // The result is an Observable, not a value, so this goes in flatMap or concatMap; a null
        // element gives an empty sequence and is skipped.
        return new Func1() {
            @Override
            public Object call(Object e) {
                if (e == null) {
                    return Observable.empty();
                }
                return Observable.just(e);
            }
        };
    }

    /**
     * Returns a {@link WriteBodyToLocalPathFunc1} built from {@code status} and {@code fileProvider}.
     *
     * @param status the value passed to the function.
     * @param fileProvider {@link Converter} passed to the function.
     * @param <E> the converter's output type.
     * @return the mapping function.
     */
    public static <E> Func1 writeBodyTo(String status, Converter<String, E> fileProvider) {
        // Only builds the function; status and fileProvider are used when the function is later
        // called on an element.
        return new WriteBodyToLocalPathFunc1<>(status, fileProvider);
    }

    /**
     * Returns a {@link WriteAssetBodyToLocalPathFunc1} built from {@code assetInfoProvider} and
     * {@code tourId}.
     *
     * @param assetInfoProvider the provider of the local item information.
     * @param tourId the tour id.
     * @return the mapping function.
     */
    public static Func1 writeAssetBodyTo(ItemInfoProvider assetInfoProvider,
                                     String tourId) {
        // Only builds the function; the provider and tour id are used when it is called.
        return new WriteAssetBodyToLocalPathFunc1(assetInfoProvider, tourId);
    }

    /**
     * Returns a {@link WriteBodyToTempFileFunc1} created with {@code "zip"}.
     *
     * @return the mapping function.
     */
    public static Func1 writeBodyToTempZip() {
        // Always uses the fixed "zip" argument.
        return new WriteBodyToTempFileFunc1("zip");
    }

    /**
     * Returns an {@link ExtractMd5FromResponseFunc1}.
     *
     * @return the mapping function.
     */
    public static Func1 extractMd5() {
        return new ExtractMd5FromResponseFunc1();
    }

    /**
     * Wraps a {@link Converter} instance as a {@link Func1}.
     *
     * @param converter {@link Converter} to wrap around.
     * @param <I> the input converter's type.
     * @param <O> the output converter's type.
     * @return the mapping function returning the converted value.
     */
    public static <I, O> Func1 fromConverter(final Converter<I, O> converter) {
        return new Func1() {
            @Override
            public Object call(Object i) {
                // The cast is unchecked: the converter receives whatever the stream emits, and its
                // output becomes the mapped element.
                return converter.convert((I) i);
            }
        };
    }

    /**
     * Returns a function pairing its two arguments in a {@link Pair}, the first one left and the
     * second one right.
     *
     * @param <L> the type of the left element.
     * @param <R> the type of the right element.
     * @return the pairing function.
     */
    public static <L, R> Func2 joinInPair() {
        return new Func2() {
            @Override
            public Object call(Object l, Object r) {
                // Suited to zip, e.g. zip(a, b, joinInPair()) pairs the nth element of a with the
                // nth element of b as an androidx Pair.
                return new Pair(l, r);
            }
        };
    }

    /**
     * Parses a {@link java.io.File} into an instance of {@code type} using a
     * {@link org.simpleframework.xml.core.Persister}.
     * <pre>{@code
     * source
     * .b(parse(Tour.class));
     * }</pre>
     *
     * @param type the parsed data type.
     * @param <E> the data type.
     * @return the mapping function.
     */
    public static <E> Func1 parse(final Class<? extends E> type) {
        return new Func1() {
            @Override
            public Object call(Object file) {
                try {
                    // A new Persister is made for every call.
                    return new Persister().read(type, (File) file);
                } catch (Exception e) {
                    // Any failure, such as a missing file or bad XML, is rethrown unchecked with
                    // the original as its cause, so map delivers it as onError.
                    throw new RuntimeException("Cannot parse file.", e);
                }
            }
        };
    }

    /**
     * Function turning an {@link AssetDecorated} into a sequence of its assets.
     *
     * @return the mapping function.
     */
    public static Func1 assetDecoratedToAssets() {
        return new Func1() {
            @Override
            public Object call(Object o) {
                AssetDecorated assetDecorated = (AssetDecorated) o;
                // Emits the elements of getAssets() in list order; an empty list completes at
                // once.
                return Observable.from(assetDecorated.getAssets());
            }
        };
    }

    /**
     * Ignores its input and parses the file at {@code path} into an instance of {@code type}
     * using a {@link org.simpleframework.xml.core.Persister}.
     *
     * @param path the local path
     * @param type the parsed data type.
     * @param <E> the data type.
     * @return the mapping function.
     */
    public static <E> Func1 parse(final String path, final Class<? extends E> type) {
        return new Func1() {
            @Override
            public Object call(Object o) {
                try {
                    // The incoming element is ignored and the same path is read again on every
                    // call, so ten upstream elements parse the file ten times.
                    return new Persister().read(type, new File(path));
                } catch (Exception e) {
                    throw new RuntimeException("Cannot parse file.", e);
                }
            }
        };
    }

    /**
     * Function turning a {@link List} into a sequence of its elements.
     * <pre>{@code
     *  source
     *  .b(split());
     * }</pre>
     *
     * @param <E> the element type.
     * @return the mapping function.
     */
    public static <E> Func1 split() {
        return new Func1() {
            @Override
            public Object call(Object es) {
                // Emits the list's elements in order. An empty list gives an empty sequence. Used
                // with concatMap, it keeps elements grouped in their source lists' order.
                return Observable.from((List) es);
            }
        };
    }

    /**
     * Wraps a {@link Predicate} instance as a {@link Func1}.
     *
     * @param predicate {@link Predicate} to wrap around.
     * @param <I> the source's type.
     * @return the filtering function returning whether the {@link Predicate#apply(Object)} is satisfied
     * or not.
     */
    public static <I> Func1 fromPredicate(final Predicate<I> predicate) {
        return new Func1() {
            @Override
            public Object call(Object i) {
                // Returns the Boolean the predicate computes, which filter uses to keep or drop
                // the element.
                return predicate.apply((I) i);
            }
        };
    }
}
