/*
 * Runs a POI search from typed text combined with tag filters and lists the matches. Every text
 * change is written into the activity's own intent under EXTRA_TEXT_FILTER and passed to the
 * presenter. Each filter tap passes the presenter the selected tags read from a filter repository
 * built on the same intent. On creation, a non-empty stored text is sent to the presenter again.
 * Choosing a result sends a text search result event to the rules engine.
 */
package io.calvaza.app.activities.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.factory.events.SearchEventFactory;
import io.calvaza.android.rulesengine.engine.model.SearchType;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.engine.SearchEngineInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.presenters.search.PoiTextSearchPresenter;
import io.calvaza.app.mvp.views.search.PoiTextSearchView;
import io.calvaza.app.repository.view.search.IntentSearchFilterRepository;
import io.calvaza.app.repository.view.search.SearchFilterRepository;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.NoOpTextWatcher;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.recyclerview.AbsPoiRecyclerView;
import io.calvaza.app.views.search.recyclerview.SearchFilterRecyclerView;

import java.util.List;

/**
 * Activity for searching POI using a text input and tag filters. The typed text is kept in the intent so it is restored
 * when the activity is created again.
 * <p>
 * This activity is using three views :
 * <ul>
 * <li><code>editText</code> for receiving the user text input.</li>
 * <li><code>resultRecyclerView</code> for displaying the search results.</li>
 * <li><code>noResultView</code> is displayed when there is no POI matching the input.</li>
 * </ul>
 * <p>
 * This Activity is using a {@link PoiTextSearchPresenter} and a {@link PoiTextSearchView}.
 */
@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiTextSearchActivity extends BaseActivity implements PoiTextSearchView {

    /**
     * Key under which the latest typed text is kept in this activity's intent.
     */
    private static final String EXTRA_TEXT_FILTER = "io.calvaza.app.extra.TEXT_FILTER";

    private PoiTextSearchPresenter presenter;

    private EditText editText;
    private View noResultView;
    private AbsPoiRecyclerView resultRecyclerView;
    private final OnItemSelectedListener<BasicPoi> onSearchItemSelected = new OnItemSelectedListener<BasicPoi>() {
        @Override
        public void onItemSelected(View view, BasicPoi model, int position) {
            // Only the id of the chosen POI is sent, marked as a text search.
            RulesEngineInjector.rulesEngine().send(SearchEventFactory.selectSearchResultEvent(model.getId(), SearchType.TEXT));
        }
    };

    private final OnItemSelectedListener<SimpleFilterEntry> onFilterItemSelectedListener = new OnItemSelectedListener<SimpleFilterEntry>() {
        @Override
        public void onItemSelected(View view, SimpleFilterEntry item, int position) {
            // Hides the keyboard through the tapped view's window, then gives the presenter the
            // full set of selected tags from the repository, not just the tapped entry.
            hideSoftKeyboard(view);
            presenter.onFiltersChanged(searchFilterRepository.getSelectedTags());
        }
    };
    /**
     * Starts as NO_OP so the field is never null; onCreate then replaces it with a repository
     * built on the launching intent.
     */
    private SearchFilterRepository searchFilterRepository = SearchFilterRepository.NO_OP;

    private void hideSoftKeyboard(View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.search_by_text_layout);
        editText = findViewById(R.id.search_plaintext);
        editText.setOnEditorActionListener(new OnSearchActionListener());
        editText.addTextChangedListener(new OnTextChangeListener());
        noResultView = findViewById(R.id.no_result_view);

        // The filter list and the filter listener both work through this one repository, so the
        // tags the listener reads are the ones the list changed.
        searchFilterRepository = new IntentSearchFilterRepository(getIntent());
        final SearchFilterRecyclerView searchFilterRecyclerView = (SearchFilterRecyclerView) findViewById(R.id.filter_recycler_view);
        searchFilterRecyclerView.setSearchFilterRepository(searchFilterRepository);
        searchFilterRecyclerView.setOnItemSelectedListener(onFilterItemSelectedListener);

        resultRecyclerView = findViewById(R.id.result_recycler_view);
        resultRecyclerView.setUsageConverter(ConverterInjector.pidToSearchIconUsageConverter());
        resultRecyclerView.setOnItemSelectedListener(onSearchItemSelected);

        // The presenter has to exist before the stored text is sent again, because that step calls
        // into it.
        presenter = new PoiTextSearchPresenter(this, SearchEngineInjector.searchEngine(), AndroidDataSerializer.tourIdFrom(getIntent()));

        final String textFilter = getIntent().getStringExtra(EXTRA_TEXT_FILTER);
        // An empty or missing stored text is skipped. For example, clearing the field stores an
        // empty string, and on recreation that text is not sent to the presenter.
        if (StringUtils.isNotEmpty(textFilter)) {
            presenter.onTextFilterChanged(textFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    @Override
    public void displayResults(List<PoiListItem> list) {
        resultRecyclerView.setLegacyItems(list);
    }

    @Override
    public void showNoResult() {
        noResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoResult() {
        // GONE, unlike INVISIBLE, gives the view's space back to the layout.
        noResultView.setVisibility(View.GONE);
    }

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.poiTextSearchHeaderManager();
    }

    public class OnSearchActionListener implements TextView.OnEditorActionListener {
        private OnSearchActionListener() {}

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only the search action is consumed, and all it does is hide the keyboard, because
            // results already update on every change; other actions return false so the editor's
            // default handling applies.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyboard(view);
                return true;
            }
            return false;
        }
    }

    public class OnTextChangeListener extends NoOpTextWatcher {
        private OnTextChangeListener() {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole current text is read from the field rather than the changed span, so
            // typing a and then b sends a and then ab.
            final String text = editText.getText().toString();
            // The text is stored in the activity's own intent, which is where onCreate reads it
            // back.
            getIntent().putExtra(EXTRA_TEXT_FILTER, text);
            presenter.onTextFilterChanged(text);
        }
    }
}
