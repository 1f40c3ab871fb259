/*
 * Agenda list screen in an MVP split. The activity sets up a RecyclerView with an adapter and
 * hands itself to a presenter as the view. The presenter is started in onCreate and paused and
 * resumed with the activity. It answers through displayProgress, displayAgendaEvents or
 * displayNoResults, and a tapped row opens AgendaEventDetailActivity for that event.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.app.R;
import io.calvaza.app.injectors.AgendaInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.agenda.AgendaEvent;
import io.calvaza.app.mvp.presenters.AgendaEventsListPresenter;
import io.calvaza.app.mvp.views.AgendaEventsListView;
import io.calvaza.app.views.AgendaEventAdapter;
import io.calvaza.app.views.drawer.HeaderManager;

import java.util.List;

/**
 * The museum's events, from its agenda API; a tap opens the event.
 */
public class AgendaEventsListActivity extends BaseActivity implements AgendaEventsListView {

    /**
     * A field initialiser, so the adapter exists before onCreate attaches it and before the
     * presenter delivers any items.
     */
    private final AgendaEventAdapter adapter = new AgendaEventAdapter();
    private AgendaEventsListPresenter presenter;
    private View progressView;
    private View noResultsView;

    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.agendaEventsListhHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_events_list);
        progressView = findViewById(R.id.agenda_events_progress);
        noResultsView = findViewById(R.id.agenda_events_no_results);
        RecyclerView recyclerView = findViewById(R.id.agenda_events_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The listener's view and index are unused; only the event is passed on.
        adapter.setOnItemSelectedListener((view, event, index) -> AgendaEventDetailActivity.start(this, event));

        // The display methods use progressView and noResultsView, so those must be assigned before
        // the presenter starts.
        presenter = new AgendaEventsListPresenter(this, AgendaInjector.agendaManager());
        presenter.startPresenting();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void displayAgendaEvents(List<AgendaEvent> agendaEvents) {
        // Hides a no-results message left over from an earlier empty answer before the items are
        // shown.
        noResultsView.setVisibility(View.GONE);
        adapter.setItems(agendaEvents);
    }

    @Override
    public void displayProgress(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayNoResults() {
        noResultsView.setVisibility(View.VISIBLE);
    }
}
