package io.calvaza.app.mvp.fetchers;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.functions.Consumer;


import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Supplier;


import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.rx.NoOpDisposable;

import java.util.NoSuchElementException;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.subjects.ReplaySubject;

/**
 * Converter whose result is computed ahead of time by fetch and handed out later by convert, which
 * waits for it.
 */
public class FetchingConverter<I,O> implements Converter<I,O>, Fetcher<I>{

    private final Converter<I, O> innerConverter;
    private Disposable fetcherDisposable = new NoOpDisposable();
    private ReplaySubject<O> replaySubject;

    public FetchingConverter(Converter<I, O> innerConverter){
        this.innerConverter = innerConverter;
    }

    @Override
    public O convert(final I arg) {
        // convert only reads what fetch produced, so calling it before any fetch is treated as a
        // usage error.
        if (replaySubject == null){
            throw new RuntimeException("fetch has not been called!");
        }
        // Blocks until the first fetched value is available; subscribing to the replay subject
        // delivers a value already emitted, so a late convert still gets the result. An error is
        // rethrown, and no value at all is reported as NoSuchElementException.
        // The argument is ignored here; the result always comes from the last fetch.
        return (O) replaySubject.blockingFirst();
    }

    @Override
    public void fetch(final I arg) {
        // A fresh subject per fetch keeps a later convert from seeing the previous argument's
        // result.
        replaySubject = ReplaySubject.create();
        // Only the newest fetch stays subscribed; the earlier one is disposed before starting
        // another.
        fetcherDisposable.dispose();
        fetcherDisposable = Observable.defer(new Supplier<Observable<O>>() {
            @Override
            public Observable<O> get()throws Throwable {
                return Observable.just(innerConverter.convert(arg));
            }
        })
        .subscribeOn(Schedulers.computation())
        .subscribe(new Consumer<O>() {
            @Override
            public void accept(O output)throws Throwable {
                replaySubject.onNext(output);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error)throws Throwable {
                replaySubject.onError(error);
            }
        }, Functions.EMPTY_ACTION);
    }
}
