/*
 * Drives the bottom menu for one point of interest, whose id is fixed at construction.
 * startPresenting shows a progress view, then shows the bookmark option with its current state
 * when the decider allows it, and then the share option. onBookmarkClick reads the current state,
 * adds or removes the bookmark to flip it, and shows the new state. One Disposable field holds
 * whichever bookmark subscription is live, and stopPresenting disposes it.
 */
package io.calvaza.app.mvp.presenters.menus;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import io.calvaza.app.mvp.deciders.BottomMenuDecider;
import io.calvaza.app.mvp.managers.BookmarkManager;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.menus.PoiBottomMenuView;

public class PoiBottomMenuPresenter {

    private final PoiBottomMenuView view;

    private final BottomMenuDecider menuDecider;

    private final BookmarkManager bookmarkManager;

    private final String poiId;

    /**
     * Starts as a no-op so dispose() can be called before any subscription exists, from
     * onBookmarkClick or stopPresenting.
     */
    private Disposable bookmarkDisposable = new NoOpDisposable();

    public PoiBottomMenuPresenter(PoiBottomMenuView view, BottomMenuDecider bottomMenuDecider,
                                  BookmarkManager bookmarkManager, String poiId) {
        this.view = view;
        this.menuDecider = bottomMenuDecider;
        this.bookmarkManager = bookmarkManager;
        this.poiId = poiId;
    }

    private void processShareOption() {
        if(menuDecider.hasShareOption()) {
            view.displayShareOption();
        }
    }

    public void onBookmarkClick() {
        // Cancels any lookup or toggle still in flight before the field is overwritten, so two
        // quick clicks do not both run a toggle on the same poiId.
        bookmarkDisposable.dispose();
        Single<Boolean> isBookmarked = bookmarkManager.isBookmarked(poiId);
        bookmarkDisposable = isBookmarked.flatMap(new Function<Boolean, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Boolean isBookmarked) {
                // Example: if the lookup emits true, removeBookmark runs and the chain emits
                // false. If it emits false, addBookmark runs and the chain emits true.
                final Completable completable = (isBookmarked) ?
                        bookmarkManager.removeBookmark(poiId) :
                        bookmarkManager.addBookmark(poiId);
                // Emits the toggled state once the bookmark change has completed
                return completable.andThen(Single.just(!isBookmarked));
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isBookmarked) throws Exception {
                // Receives the state after the change, not the state read before it.
                view.displayBookmarkOption(isBookmarked);
            }
        });
    }

    public void startPresenting() {
        // The progress view is hidden right after subscribing, not when the lookup emits.
        view.displayProgressView();
        if(menuDecider.hasBookmarkOption()) {
            Single<Boolean> isBookmarked = bookmarkManager.isBookmarked(poiId);
            // The share option is processed inside the callback, so it is added after the bookmark
            // option once the state is known; a failed lookup shows it alone.
            bookmarkDisposable = isBookmarked.subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isBookmarked) {
                    view.displayBookmarkOption(isBookmarked);
                    processShareOption();
                }
            }, error -> processShareOption());
        } else {
            processShareOption();
        }
        view.hideProgressView();
    }

    /**
     * Only the latest bookmark subscription needs disposing, because earlier ones were disposed
     * when onBookmarkClick replaced them.
     */
    public void stopPresenting() {
        bookmarkDisposable.dispose();
    }
}
