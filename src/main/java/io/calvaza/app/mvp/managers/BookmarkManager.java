/*
 * Keeps bookmarks as node ids. Adding and removing complete without a value, the per-node check
 * emits a boolean, and the full list can be observed.
 */
package io.calvaza.app.mvp.managers;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface BookmarkManager {
    Completable addBookmark(String nodeId);

    Observable<List<String>> getBookmarks();

    Single<Boolean> isBookmarked(String nodeId);

    Completable removeBookmark(String nodeId);
}
