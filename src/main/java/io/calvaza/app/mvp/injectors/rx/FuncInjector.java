/*
 * Static factories that turn plain checks and Converters into RxJava operators for reactive
 * chains. None of them keep state, and each call returns a new object.
 */
package io.calvaza.app.mvp.injectors.rx;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FuncInjector {

    /**
     * Returns a SwitchAdapter set to case 0, whose test passes only non-null elements. The raw
     * return type is converted unchecked to the caller's element type.
     */
    public static <E> Predicate<E> isNotNull(){
        return new SwitchAdapter(0);
    }

    /**
     * Zip waits until both Singles succeed, then builds a new list with the first list's elements
     * ahead of the second's; for example, [a, b] and [c] give [a, b, c]. Duplicates are kept, and
     * an error from either source becomes the result's error.
     */
    public static <E> Single<List<E>> mergeList(Single<List<E>> list1, Single<List<E>> list2){
        return Single.zip(list1, list2, new BiFunction<Collection<E>, Collection<E>, List<E>>(){

            @Override
            public List<E> apply(final Collection<E> es, final Collection<E> es2) throws Throwable {
                List<E> result = new ArrayList<>();
                result.addAll(es);
                result.addAll(es2);
                return result;
            }
        });
    }

    /**
     * Turns each list into an Observable that emits its elements in order. An empty list completes
     * at once without emitting.
     */
    public static <E> Function<List<E>, Observable<E>> split(){
        return new Function<List<E>, Observable<E>>(){

            @Override
            public Observable<E> apply(final List<E> input) throws Throwable {
                return Observable.fromIterable(input);
            }
        };
    }

    /**
     * The converter runs only when apply is called, once per item. Anything it throws propagates
     * out of apply into the operator using the function.
     */
    public static <I, O> Function<I, O> toFunc(final Converter<I, O> converter){
        return new Function<I, O>(){
            @Override
            public O apply(final I input) throws Throwable {
                return converter.convert(input);
            }
        };
    }
}
