/*
 * Runs a POI search within one tour whenever the text or tag filter changes. Both change handlers
 * store the new value and call updateResult. updateResult disposes the previous search, then
 * either clears the results or subscribes to SearchEngine.searchPois with a NodeFilter built from
 * the current text and tags. Each result list is displayed and sets whether the no-result notice
 * shows.
 */
package io.calvaza.app.mvp.presenters.search;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.engine.SearchEngine;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpDisposable;
import io.calvaza.app.mvp.views.search.PoiTextSearchView;

import java.util.Collections;
import java.util.List;

public class PoiTextSearchPresenter {

    private final PoiTextSearchView view;
    private final SearchEngine searchEngine;
    private final String tourId;
    /**
     * Both filters start empty, so updateResult can run before either one has been set.
     */
    private String textFilter = "";
    private List<String> tagsFilter = Collections.emptyList();
    private Disposable searchDisposable = new NoOpDisposable();

    public PoiTextSearchPresenter(PoiTextSearchView view, SearchEngine searchEngine, String tourId) {
        this.view = view;
        this.searchEngine = searchEngine;
        this.tourId = tourId;
    }

    public void onTextFilterChanged(String newTextFilter) {
        this.textFilter = newTextFilter;

        updateResult();
    }

    public void onFiltersChanged(List<String> newTagFilter) {
        this.tagsFilter = newTagFilter;

        updateResult();
    }

    public void stopPresenting() {
        this.searchDisposable.dispose();
    }

    private void updateResult() {
        // Disposing first stops an older search from overwriting newer results.
        this.searchDisposable.dispose();
        // Short text without tags: clear the results instead of searching
        if (this.textFilter.length() < 3 && !ListUtils.isNotEmpty(this.tagsFilter)) {
            // With fewer than 3 characters and no tags, the view is cleared: "ab" alone clears,
            // while "abc", or "ab" with one tag, searches. The no-result notice is hidden so that
            // the cleared list is not reported as a miss.
            this.view.hideNoResult();
            this.view.displayResults(Collections.emptyList());
            return;
        }
        this.searchDisposable = this.searchEngine.searchPois(this.tourId, NodeFilter.Builder.nodeFilter().withTextContent(this.textFilter).withAtLeastOneTagIn(this.tagsFilter).build()).subscribe(new Consumer() {
            @Override // Consumer
            public void accept(Object o) throws Throwable {
                accept((List) o);
            }

            public void accept(final List<PoiListItem> poiListItems) {
                // An empty result shows the no-result notice, and the list is displayed in both
                // cases, so earlier results are replaced even by an empty list.
                if (ListUtils.isEmpty(poiListItems)) {
                    PoiTextSearchPresenter.this.view.showNoResult();
                } else {
                    PoiTextSearchPresenter.this.view.hideNoResult();
                }

                PoiTextSearchPresenter.this.view.displayResults(poiListItems);
            }
        }, new NoOpAction(), Functions.EMPTY_ACTION);
    }

}
