/*
 * Lists the points of interest of a tour or a bookmark set, with a header built from styled title
 * and subject text and an explore button that opens the map view. onCreate records an analytics
 * screen view, wires the views and starts the presenter, which then calls back into displayHeader,
 * displayItems and displayExploreButton. Selecting a row does not open anything directly here; it
 * sends a selection event to the rules engine. The header manager shown depends on the type of
 * unit descriptor carried by the launching intent.
 */
package io.calvaza.app.activities;

import org.matomo.sdk.extra.TrackHelper.Screen;

import org.matomo.sdk.extra.TrackHelper;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.constants.SearchType;
import io.calvaza.app.converters.data.BasicPoiToPoiIdArrayConverter;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.HeaderStateInjector;
import io.calvaza.app.injectors.MapManagerInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.presenters.poi.PoiListPresenter;
import io.calvaza.app.mvp.views.PoiListView;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.EdgeToEdgeHelper;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.recyclerview.AutoLayoutVerticalPoiRecyclerView;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.ArrayList;
import java.util.List;

@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiListActivity extends BaseActivity
        implements PoiListView, OnItemSelectedListener<BasicPoi>, View.OnClickListener {

    private PoiListPresenter presenter;
    private AutoLayoutVerticalPoiRecyclerView poiRecyclerView;
    private View exploreView;
    private View progressView;
    private TextView headerTitleView;

    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
    private final List<BasicPoi> poiItems = new ArrayList<>();
    private final Converter<List<BasicPoi>, String[]> basicPoiToPoiIdArrayConverter =
            new BasicPoiToPoiIdArrayConverter();
    private final Converter<String, SearchType> tourIdToSearchTypeConverter =
            ConverterInjector.tourIdToSearchTypeConverter();


    @Override
    public void displayExploreButton() {
        // Slides the sticky header container back to its resting position over 250 ms, so any
        // earlier vertical offset is animated away.
        View view = findViewById(R.id.sticky_header_container);
        ObjectAnimator.ofFloat(view,"translationY",new float[]{0}).setDuration(250L).start();
    }

    @Override
    public void displayHeader(String headerTitle, String searchSubject) {
        // Title and subject are appended into one spannable, each trimmed from HTML and styled
        // from the UI theme keys with its own indentation level, and the result is set as a single
        // text.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        final TextStyle titleText = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.list.screen.header.title.text.style");
        final TextStyle subjectText = CalvazaUi.calvazaUiRetriever().getTextStyle("template.mobile2.pois.list.screen.header.subject.text.style");

        io.calvaza.app.utils.HtmlUtils.appendTo(sb,
                HtmlUtils.htmlToTrimmedSpanned(headerTitle),
                titleText,
                IndentationLevel.TITLE);

        io.calvaza.app.utils.HtmlUtils.appendTo(sb,
                HtmlUtils.htmlToTrimmedSpanned(searchSubject),
                subjectText,
                IndentationLevel.SUBTITLE);

        headerTitleView.setText(sb);
    }

    @Override
    public void displayItems(List<BasicPoi> pois) {
        // Hides the loading indicator and keeps a copy of the list alongside the one handed to the
        // recycler view.
        progressView.setVisibility(View.GONE);
        poiItems.clear();
        poiItems.addAll(pois);
        poiRecyclerView.setItems(pois);
        sendsScreenBeginEvent();
    }

    @Override
    public HeaderManager headerManager() {
        final UnitDescriptor desc = AndroidDataSerializer.unitDescriptorFrom(getIntent());
        // Display a header manager depending on the provided unitDescriptor type
        switch (desc.getType()) {
            case UNIT_BOOKMARK:
                return HeaderManagerInjector.bookmarkListHeaderManager();
            case UNIT_TOUR:
                boolean hasCalvazaMap = RulesEngineInjector.jsTourConfiguration().hasNotification(AndroidDataSerializer.tourIdFrom(getIntent()));
                SearchType headerStateRepository = HeaderStateInjector.headerStateRepository().hasImageMatch() ? SearchType.QRCODE : SearchType.NONE;
                return HeaderManagerInjector.poiListHeaderManager(hasCalvazaMap,headerStateRepository);
        }
        return super.headerManager();
    }

    @Override
    public void onClick(View v) {
        if (v == exploreView) {
            // The map screen receives the same tour data as this one and is told to hide its own
            // explore button.
            final Intent startPoiMapIntent = new Intent(this, PoiMapActivity.class);
            AndroidDataSerializer.serializeTourData(startPoiMapIntent, getIntent());
            AndroidDataSerializer.serializeHideExploreButton(startPoiMapIntent, true);
            // Bookmark lists pass the bookmark launch action so the map screen handles them as a
            // bookmark set.
            if (AndroidDataSerializer.isBookmarkRelated(getIntent())) {
                startPoiMapIntent.setAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
            }
            // The exit animation is passed as an extra for the map screen to use when closing,
            // while the open animations are applied here through the activity options.
            startActivity(startPoiMapIntent.putExtra("io.calvaza.app.EXTRA_OUT_ANIMATION",
                            R.anim.activity_close_exit),
                    ActivityOptions.makeCustomAnimation(this, R.anim.activity_open_enter,
                            R.anim.activity_open_exit).toBundle());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_list_activity);
        TrackHelper session = TrackHelper.track();
        // Analytics screen path for the list, for tour "t1" giving "/tour/t1/poi/list".
        final String path = "/tour/"+AndroidDataSerializer.tourIdFrom(getIntent())+"/poi/list";
        final Screen screenView = session.screen(path);

        screenView.with(MatmotoClient.matomoTracker());

        headerTitleView = findViewById(R.id.header_title_view);
        progressView = findViewById(R.id.progress_content);
        exploreView = findViewById(R.id.explore_button);
        exploreView.setOnClickListener(this);
        poiRecyclerView = findViewById(R.id.poi_recycler_view);
        poiRecyclerView.setOnItemSelectedListener(this);

        // The presenter gets the explore-button flag, node filter and unit descriptor from the
        // launching intent.
        presenter = new PoiListPresenter(this,
                                         TourRepositoryInjector.tourRepository(),
                                         TourRepositoryInjector.poiRepository(),
                                         MapManagerInjector.mapManager(),
                                         AndroidDataSerializer.hideExploreButton(getIntent()),
                                         AndroidDataSerializer.nodeFilterFrom(getIntent()),
                                         AndroidDataSerializer.unitDescriptorFrom(getIntent()));
        presenter.startPresenting();
        // Adds the bottom system inset as margin so the sticky header is not drawn under the
        // navigation bar.
        EdgeToEdgeHelper.applyBottomInsetsAsMargin(findViewById(R.id.sticky_header_container));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    @Override
    public void onStart() {
        super.onStart();
        sendsScreenBeginEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void sendsScreenBeginEvent() {
    }

    @Override
    public void onItemSelected(View view, BasicPoi item, int position) {
        // The selected POI id goes to the rules engine as a bookmark selection or a stop
        // selection, depending on whether this list was launched for bookmarks.
        if (AndroidDataSerializer.isBookmarkRelated(getIntent())) {
            rulesEngine.send(StopEventFactory.selectListBookmarkEvent(item.getId()));
        } else {
            rulesEngine.send(StopEventFactory.selectListStopEvent(item.getId()));
        }

    }
}
