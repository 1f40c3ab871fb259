/*
 * Supplies RxJava transformers that subscribe the upstream on the IO scheduler and deliver its
 * results on the Android main thread. Each getFor method returns a method reference to a public
 * static wrapper, which hands the upstream to a private apply method that builds the subscribeOn
 * and observeOn chain. All five chains are the same; the observable, single and completable
 * variants differ only in the reactive type they accept.
 */
package io.calvaza.app.rx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleTransformer;

import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.Objects;

public class AndroidTransformProvider implements TransformerProvider {

    /**
     * Serves as the body of the transformer returned by getForList and passes the upstream through
     * unchanged to the list chain.
     */
    public static <T> ObservableSource listSchedulers(Observable<T> upstream) {
        return applyListSchedulers(upstream);
    }

    public static CompletableSource completableSchedulers(Completable upstream) {
        return applyCompletableSchedulers(upstream);
    }

    public static <T> ObservableSource classSchedulers(Observable<T> upstream) {
        return applyClassSchedulers(upstream);
    }

    public static <T> SingleSource singleListSchedulers(Single<T> upstream) {
        return applySingleListSchedulers(upstream);
    }

    public static <T> SingleSource singleClassSchedulers(Single<T> upstream) {
        return applySingleClassSchedulers(upstream);
    }

    /**
     * Subscription runs on the IO scheduler and results are delivered on the main thread. This is the same chain
     * as applyListSchedulers.
     */
    private static <T> ObservableSource applyClassSchedulers(Observable<T> upstream) {
        // The position of subscribeOn does not matter for where subscription runs, but observeOn
        // only affects what comes after it, so operators the caller adds after compose also run on
        // the main thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static CompletableSource applyCompletableSchedulers(Completable upstream) {
        Scheduler scheduler = Schedulers.io();
        // Throws a NullPointerException with this message if no IO scheduler is returned, before
        // any chain is built.
        Objects.requireNonNull(scheduler, "scheduler is null");
        // subscribe on the background scheduler, then observe on the main thread
        return upstream.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> ObservableSource applyListSchedulers(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> SingleSource applySingleClassSchedulers(Single<T> upstream) {
        // Single variant: subscribeOn moves the work to the IO scheduler, and delivery moves to the main thread.
        // The class and list versions are the same.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> SingleSource applySingleListSchedulers(Single<T> upstream) {
        // Success and error signals are both moved to the main thread, so subscribers may touch
        // views in either callback.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public <T> ObservableTransformer getForList(Class<T> clazz) {
        // The class argument is ignored; it only fixes the type parameter for the caller.
        return AndroidTransformProvider::listSchedulers;
    }

    @Override
    public CompletableTransformer getForCompletable() {
        // Completable carries no value, so this getter takes no class argument.
        return AndroidTransformProvider::completableSchedulers;
    }

    @Override
    public <T> ObservableTransformer getForClass(Class<T> clazz) {
        return AndroidTransformProvider::classSchedulers;
    }

    @Override
    public <T> SingleTransformer getForSingleList(Class<T> clazz) {
        return AndroidTransformProvider::singleListSchedulers;
    }

    @Override
    public <T> SingleTransformer getForSingleClass(Class<T> clazz) {
        return AndroidTransformProvider::singleClassSchedulers;
    }

}
