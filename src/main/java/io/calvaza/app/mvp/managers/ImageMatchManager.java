/*
 * Runs a search on boxed bytes and reports the outcome through a raw-typed Single.
 */
package io.calvaza.app.mvp.managers;

import io.reactivex.rxjava3.core.Single;

public interface ImageMatchManager {
    Single search(Byte[] bytes);
}
