/*
 * Converts a list of agenda events one by one, using the element converter passed to the
 * constructor. The output keeps the input's order and size; an empty list gives a new empty list.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.app.models.tiles.items.CalvazaAgendaEvent;
import io.calvaza.app.mvp.bean.agenda.AgendaEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a list of agenda events to Calvaza events
 */
public final class AgendaEventListToCalvazaEventListConverter implements Converter<List<AgendaEvent>, List<CalvazaAgendaEvent>> {
    /**
     * Supplied by the caller and applied to each element in turn.
     */
    private final Converter<AgendaEvent, CalvazaAgendaEvent> agendaEventToCalvazaEventConverter;

    /**
     * Constructor
     */
    public AgendaEventListToCalvazaEventListConverter(final Converter<AgendaEvent, CalvazaAgendaEvent> agendaEventToCalvazaEventConverter) {
        this.agendaEventToCalvazaEventConverter = agendaEventToCalvazaEventConverter;
    }

    @Override
    public List<CalvazaAgendaEvent> convert(List<AgendaEvent> from) {
        final List<CalvazaAgendaEvent> list = new ArrayList<>();
        for(AgendaEvent agendaEvent : from) {
            // The element converter's result is added as it is, so a null result becomes a null
            // entry.
            list.add(agendaEventToCalvazaEventConverter.convert(agendaEvent));
        }
        return list;
    }
}
