/*
 * Shows an agenda-events tile as a horizontally scrolling list. The view owns one
 * HomeAgendaEventsAdapter and wires it to a horizontal LinearLayoutManager at construction. bind()
 * then pushes a tile's events into that adapter.
 */
package io.calvaza.app.views.home.items;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.models.tiles.items.CalvazaAgendaEventsTile;
import io.calvaza.app.views.home.CalvazaTileView;
import io.calvaza.app.views.home.events.HomeAgendaEventsAdapter;

public class AgendaEventsTileView extends RecyclerView implements CalvazaTileView {

    /**
     * Created with the view and kept for its lifetime, so any events and listener set later reach
     * the same adapter.
     */
    private final HomeAgendaEventsAdapter adapter = new HomeAgendaEventsAdapter();

    public AgendaEventsTileView(Context context) {
        this(context, null);
    }

    public AgendaEventsTileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgendaEventsTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void bind(CalvazaTile tile) {
        // Tiles of any other type are ignored, so the events from the previous bind stay on
        // screen.
        if (tile instanceof CalvazaAgendaEventsTile) {
            CalvazaAgendaEventsTile eventsTile = (CalvazaAgendaEventsTile) tile;
            adapter.setEvents(eventsTile.getEvents());
        }
    }

    public void setHomeAgendaEventsListener(HomeAgendaEventsAdapter.HomeAgendaEventsListener listener) {
        adapter.setHomeAgendaEventsListener(listener);
    }
}
