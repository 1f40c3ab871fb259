package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.agenda.AgendaEvent;

import io.calvaza.app.mvp.managers.AgendaManager;
import io.calvaza.app.mvp.views.AgendaEventsListView;

import java.util.List;

/**
 * This class is responsible to load and present the agendaEvent of the Agenda of a Tour
 */
public final class AgendaEventsListPresenter {
    private final AgendaEventsListView view;
    private final AgendaManager agendaManager;

    private boolean isPaused;
    private List pendingEvents;

    public AgendaEventsListPresenter(final AgendaEventsListView view, final AgendaManager agendaManager) {
        this.view = view;
        this.agendaManager = agendaManager;
    }

    /**
     * Starts loading the agenda events and displays them once they are available
     */
    public void startPresenting() {
        view.displayProgress(true);
        // Nothing is kept of this subscription, so pausing only suppresses display and cannot
        // cancel the load.
        agendaManager.events().subscribe(events -> showEvents((List<AgendaEvent>) events));
    }

    public void pause() {
        isPaused = true;
    }

    public void resume() {
        isPaused = false;
        if (pendingEvents != null) {
            final List events = pendingEvents;
            pendingEvents = null;
            showEvents(events);
        }
    }

    private void showEvents(final List events) {
        // Events arriving while paused are kept, and the progress indicator stays visible;
        // resuming delivers them.
        if (isPaused) {
            pendingEvents = events;
            return;
        }

        view.displayProgress(false);

        if (events.isEmpty()) {
            view.displayNoResults();
        } else {
            view.displayAgendaEvents(events);
        }
    }
}
