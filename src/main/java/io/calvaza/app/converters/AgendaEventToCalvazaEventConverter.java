/*
 * Builds a display event from an agenda event: the title is kept, the category becomes the
 * subtitle, and the date is passed as the event's dates.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.app.models.tiles.items.CalvazaAgendaEvent;
import io.calvaza.app.mvp.bean.agenda.AgendaEvent;

/**
 * Converts agenda event to Calvaza event
 */
public final class AgendaEventToCalvazaEventConverter implements Converter<AgendaEvent, CalvazaAgendaEvent> {

    @Override
    public CalvazaAgendaEvent convert(AgendaEvent from) {
        // The category fills the subtitle slot, so the displayed event has no other category
        // field.
        final CalvazaAgendaEvent.Builder calvazaEventBuilder = CalvazaAgendaEvent.Builder.calvazaEvent().withTitle(from.getTitle()).withSubtitle(from.getCategory()).withDates(from.getDate());
        return calvazaEventBuilder.build();
    }
}
