/*
 * Declares factories for RxJava transformers. Observable and Single each have separate list and
 * single-class getters, every one taking a Class token, while Completable has one getter without a
 * token. NoOpTransformerProvider returns identity transformers for all five.
 */
package io.calvaza.app.mvp.rx;

import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.SingleTransformer;

public interface TransformerProvider {
    @SuppressWarnings("TypeParameterHidesVisibleType")
    <T> ObservableTransformer getForList(Class<T> parameterType);

    <T> SingleTransformer getForSingleClass(Class<T> parameterType);

    @SuppressWarnings("TypeParameterHidesVisibleType")
    <T> SingleTransformer getForSingleList(Class<T> parameterType);

    @SuppressWarnings("TypeParameterHidesVisibleType")
    <T> ObservableTransformer getForClass(Class<T> parameterType);

    CompletableTransformer getForCompletable();
}
