/*
 * Implements TransformerProvider with identity transformers. Each getter returns a method
 * reference to a private static method that hands back its source stream unchanged, so applying
 * the transformer with compose adds no operators. The Class argument is never read, so every
 * element type gets the same transformer. Raw types are used throughout, matching the raw return
 * types of the interface.
 */
package io.calvaza.app.mvp.rx;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleTransformer;

public class NoOpTransformerProvider implements TransformerProvider {

    @Override
    public <T> ObservableTransformer getForList(Class<T> parameterType) {
        // The Observable-to-ObservableSource signature of identityForList matches
        // ObservableTransformer's apply method, so the method reference can serve as the
        // transformer.
        return NoOpTransformerProvider::identityForList;
    }

    @Override
    public <T> SingleTransformer getForSingleClass(Class<T> parameterType) {
        return NoOpTransformerProvider::identityForSingleClass;
    }

    @Override
    public <T> SingleTransformer getForSingleList(Class<T> parameterType) {
        return NoOpTransformerProvider::identityForSingleList;
    }

    @Override
    public <T> ObservableTransformer getForClass(Class<T> parameterType) {
        return NoOpTransformerProvider::identityForClass;
    }

    /**
     * A Completable is itself a CompletableSource, so the source can be returned without any
     * wrapping.
     */
    private static CompletableSource identityForCompletable(Completable source) {
        return source;
    }

    private static ObservableSource identityForList(Observable source) {
        return source;
    }

    /**
     * identityForSingleClass and identityForSingleList have the same body; each getter is simply
     * paired with its own reference.
     */
    private static SingleSource identityForSingleClass(Single source) {
        return source;
    }

    private static SingleSource identityForSingleList(Single source) {
        return source;
    }

    private static ObservableSource identityForClass(Observable source) {
        return source;
    }


    @Override
    public CompletableTransformer getForCompletable() {
        // Unlike the other getters, this one takes no Class token, because a Completable carries
        // no element type.
        return NoOpTransformerProvider::identityForCompletable;
    }
}
