/*
 * Shows a grid of tours for the tag carried in the launching intent and sends a select-tour event
 * to the rules engine when one is tapped. A TourListPresenter, created and started in onCreate and
 * stopped in onDestroy, gets the tours and hands them back through displayItems. displayItems
 * keeps the BasicTour list and converts each tour to a grid tile. Taps are mapped back to tours by
 * position, so the kept list and the grid must stay in the same order.
 */
package io.calvaza.app.activities;

import org.matomo.sdk.extra.TrackHelper.Screen;

import org.matomo.sdk.extra.TrackHelper;

import org.matomo.sdk.Tracker;

import android.os.Bundle;
import android.view.View;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.converters.data.TourListItemToTourIdArrayConverter;
import io.calvaza.app.converters.ui.TourListItemToGridItemConverter;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.presenters.tour.TourListPresenter;
import io.calvaza.app.mvp.views.TourListView;
import io.calvaza.app.system.MatmotoClient;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.home.CalvazaGridView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

@LockingOrientationLifecycleCallback.LockingOrientation
public class TourListActivity extends BaseActivity implements TourListView, OnItemSelectedListener<CalvazaTile> {

    /**
     * Fetched once when the activity object is constructed, before onCreate, and reused for every
     * selection.
     */
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();

    private TourListPresenter presenter;
    private CalvazaGridView gridView;

    private Tracker tracker;

    /**
     * Holds the tours behind the grid tiles in display order. Being final, it is cleared and
     * refilled rather than replaced.
     */
    private final List<BasicTour> tourItems = new ArrayList<>();

    private Converter<BasicTour, CalvazaTile> tourListItemToGridItemConverter = new TourListItemToGridItemConverter();
    private Converter<List<BasicTour>, String[]> tourListItemToTourIdArrayConverter = new
            TourListItemToTourIdArrayConverter();


    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.tourListHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tour_list);

        gridView = (CalvazaGridView) findViewById(R.id.tour_list_gridview);
        gridView.setOnItemSelectedListener(this);

        TrackHelper session = TrackHelper.track();
        session.screen("/tour/list").with(MatmotoClient.matomoTracker());

        // The intent's tag is handed to the presenter along with the tour repository.
        // startPresenting begins presenting only after the grid and its listener are set up above.
        presenter = new TourListPresenter(this, TourRepositoryInjector.tourRepository(),
                AndroidDataSerializer.tagFrom(getIntent()));
        presenter.startPresenting();
    }

    @Override
    public void onItemSelected(View view, CalvazaTile item, int position) {
        // position indexes tourItems, so this relies on displayItems having filled it in the same
        // order as the grid tiles.
        rulesEngine.send(TourEventFactory.selectTourEvent(tourItems.get(position).getId()));
    }

    @Override
    public void displayItems(List<BasicTour> tours) {
        // Clearing first makes each call replace the previous set, so a repeated delivery does not
        // append duplicate tours.
        tourItems.clear();
        tourItems.addAll(tours);
        gridView.setItems(ListUtils.convertList(tours, tourListItemToGridItemConverter));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenting that onCreate started, after the base teardown has run.
        presenter.stopPresenting();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
