/*
 * View contract for an agenda list: show the events, toggle a progress indicator, or show an
 * empty-result state.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.agenda.AgendaEvent;

import java.util.List;

public interface AgendaEventsListView {

    void displayAgendaEvents(List<AgendaEvent> agendaEvents);

    void displayProgress(boolean visible);

    void displayNoResults();
}
