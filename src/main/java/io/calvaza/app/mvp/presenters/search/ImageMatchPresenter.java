/*
 * Runs an image-based POI search and updates the view with its outcome. search passes the image
 * bytes to ImageMatchManager and subscribes two ImageMatchCallback instances. Results reach
 * handleMatchResults, which either reports an empty result, opens a single match through
 * PoiRepository, or sorts several matches by descending score. In the last case it loads each POI
 * into one shared list and redraws the list as each POI arrives. The static on* methods are the
 * entry points the callbacks use, and they rethrow any Throwable unchecked through sneakyThrow.
 */
package io.calvaza.app.mvp.presenters.search;


import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.PoiImageMatch;
import io.calvaza.app.mvp.managers.ImageMatchManager;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.views.ImageMatchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImageMatchPresenter {

    private final ImageMatchView view;
    private final PoiRepository poiRepository;
    private final ImageMatchManager imageMatchManager;

    public ImageMatchPresenter(ImageMatchView view, ImageMatchManager imageMatchManager, PoiRepository poiRepository) {
        this.view = view;
        this.imageMatchManager = imageMatchManager;
        this.poiRepository = poiRepository;
    }

    // Entry points for the callback classes; checked exceptions pass through unchecked.

    public static void onMatchedPoiLoaded(ImageMatchPresenter presenter, ArrayList list, BasicPoi poi) {
        try {
            presenter.addMatchedPoi(list, poi);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void onSearchFailed(ImageMatchPresenter presenter, Throwable e) {
        try {
            presenter.showSearchError(e);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static void onSinglePoiLoaded(ImageMatchPresenter presenter, BasicPoi poi) {
        try {
            presenter.displayPoi(poi);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static int compareByScore(PoiImageMatch match1, PoiImageMatch match2) {
        return compareMatchScores(match1, match2);
    }

    public static void onSearchResults(ImageMatchPresenter presenter, List list) {
        try {
            presenter.handleMatchResults(list);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public void search(Byte[] imageByteArray) {
        imageMatchManager
                .search(imageByteArray)
                .subscribe(
                        new ImageMatchCallback(this, 0),
                        new ImageMatchCallback(this, 1)
                );
    }

    private void displayPoi(BasicPoi poi) throws Throwable{
        view.displayPoi(poi.getId());
    }

    /**
     * Higher scores sort first: a score of 9 against 4 gives -1, so the 9 match comes ahead. Equal
     * scores give 0 and keep their input order, because Collections.sort is stable.
     */
    private static int compareMatchScores(PoiImageMatch match1, PoiImageMatch match2) {
        if (match1.getScore() > match2.getScore()) {
            return -1;
        } else if (match1.getScore() < match2.getScore()) {
            return 1;
        }

        return 0;
    }

    /**
     * Appends to the list shared by every fetch from one handleMatchResults call, then redraws the
     * whole list, so the view grows by one POI for each completed fetch.
     */
    private void addMatchedPoi(List<BasicPoi> matchPois, BasicPoi matchPoi) throws Throwable{
        matchPois.add(matchPoi);

        view.displayMatchedPois(matchPois);
    }

    private void handleMatchResults(List<PoiImageMatch> matches) throws Throwable{
        // Progress is hidden before any branch, so the empty and single-match paths also clear it.
        view.displayProgress(false);

        if (matches.isEmpty()) {
            view.displayNoMatchedPois(new Throwable("Image matche empty"));
            return;
        }

        // A single match skips the list: its POI is fetched and routed through callback kind 2 to
        // displayPoi, which opens it by id. A fetch error reuses onSearchFailed.
        if (matches.size() == 1) {
            poiRepository
                    .get(matches.get(0).getPoiId(), true)
                    .subscribe(new ImageMatchCallback(this, 2), e -> onSearchFailed(this, (Throwable) e));
            return;
        }

        Collections.sort(matches, ImageMatchPresenter::compareByScore);

        List<BasicPoi> matchPois = new ArrayList<>();

        // Each fetch appends through onMatchedPoiLoaded in the order the fetches emit, which
        // matches the sorted order when the repository emits synchronously.
        for (PoiImageMatch match : matches) {
            poiRepository
                    .get(match.getPoiId(), true)
                    .subscribe(
                            poi -> onMatchedPoiLoaded(this, (ArrayList) matchPois, (BasicPoi) poi)
                    );
        }

        // Shows the list as it stands at this point; fetches that complete later refresh it
        // through addMatchedPoi.
        view.displayMatchedPois(matchPois);
    }

    private void showSearchError(Throwable error) throws Throwable{
        view.displayNoMatchedPois(error);
    }

    /**
     * Rethrows any Throwable without declaring it, because T is inferred as RuntimeException at
     * the call sites and the cast is unchecked. The original exception propagates unchanged, and
     * the return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
