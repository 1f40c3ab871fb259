package io.calvaza.app.mvp.fetchers;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.functions.Consumer;


import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Supplier;

import g3.d_2;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.rx.NoOpAction;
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
        // Blocks until the first fetched value is available
        d_2 observer = new d_2();
        // Subscribing to the replay subject delivers a value already emitted, so a late convert
        // still gets the result.
        replaySubject.n(observer);
        if (observer.getCount() != 0L) {
            try {
                observer.await();
            } catch (InterruptedException e) {
                // On interruption the wait is abandoned and the subscription released before
                // rethrowing.
                observer.dispose();
                throw Exceptions.propagate(e);
            }
        }
        Throwable error = observer.b;
        if (error != null) {
            throw Exceptions.propagate(error);
        }
        Object value = observer.a;
        // No value at this point means nothing was emitted, reported as NoSuchElementException.
        if (value == null) {
            throw new NoSuchElementException();
        }
        // The argument is ignored here; the result always comes from the last fetch.
        return (O) value;
    }

    @Override
    public void fetch(final I arg) {
        e3.d_2.a(1, "capacityHint");
        // A fresh subject per fetch keeps a later convert from seeing the previous argument's
        // result.
        replaySubject = new ReplaySubject(new u3.b_2());
        // Only the newest fetch stays subscribed; the earlier one is disposed before starting
        // another.
        fetcherDisposable.dispose();
        fetcherDisposable = Observable.defer(new Supplier<Observable<O>>() {
            @Override
            public Observable<O> get()throws Throwable {
                return Observable.just(innerConverter.convert(arg));
            }
        })
        .p(Schedulers.computation())
        .subscribe(new Consumer<O>() {
            @Override
            public void accept(O output)throws Throwable {
                replaySubject.onNext(output);
            }
        }, new NoOpAction<Throwable>(), Functions.EMPTY_ACTION);
    }
}
