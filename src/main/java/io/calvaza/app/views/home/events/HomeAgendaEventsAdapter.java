/*
 * Supplies agenda event rows to a RecyclerView, each inflated from tile_event_view and showing a
 * title, subtitle and dates. setEvents replaces the whole list and refreshes every row. A NoEvents
 * entry renders as an empty-list message with the subtitle and dates hidden. Row taps go to the
 * listener as the position the row was bound at.
 */
package io.calvaza.app.views.home.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.models.tiles.items.CalvazaAgendaEvent;
import io.calvaza.app.views.textview.UiTextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ClassWithoutLogger")
public class HomeAgendaEventsAdapter extends RecyclerView.Adapter<HomeAgendaEventsAdapter.ViewHolder> {

    public interface HomeAgendaEventsListener {
        void onEventClicked(int position);
    }

    /**
     * Holds a copy of the last list given to setEvents.
     */
    private List<CalvazaAgendaEvent> events = new ArrayList<>();
    private HomeAgendaEventsListener homeAgendaEventsListener;

    /**
     * Taps before a listener is set, or after it is set to null, are dropped.
     */
    private void onEventItemClick(int position, View view) {
        if (homeAgendaEventsListener != null) {
            homeAgendaEventsListener.onEventClicked(position);
        }
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    public void setEvents(List<CalvazaAgendaEvent> events) {
        this.events.clear();
        this.events.addAll(events);
        // A full refresh; no per-item change is reported.
        notifyDataSetChanged();
    }

    public void setHomeAgendaEventsListener(HomeAgendaEventsListener homeAgendaEventsListener) {
        this.homeAgendaEventsListener = homeAgendaEventsListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(events.get(position));
        // The listener is replaced on every bind, and the lambda captures the position passed to
        // this bind.
        holder.itemView.setOnClickListener(view -> onEventItemClick(position, view));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tile_event_view, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final UiTextView titleView;
        private final UiTextView datesView;
        private final UiTextView subtitleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);
            subtitleView = itemView.findViewById(R.id.subtitle_view);
            datesView = itemView.findViewById(R.id.dates_view);
        }

        public void bind(@NonNull CalvazaAgendaEvent event) {
            // Visibility is set in both branches because holders are reused: a row that showed
            // NoEvents must show its subtitle and dates again when rebound to a real event.
            if (event instanceof CalvazaAgendaEvent.NoEvents) {
                titleView.setText(CalvazaUi.calvazaUiRetriever().getText("template.mbadijon.event.list.screen.list.empty.text.content"));
                subtitleView.setVisibility(View.GONE);
                datesView.setVisibility(View.GONE);
            } else {
                titleView.setText(event.getTitle());
                subtitleView.setText(event.getSubtitle());
                datesView.setText(event.getDates());
                subtitleView.setVisibility(View.VISIBLE);
                datesView.setVisibility(View.VISIBLE);
            }
        }

    }
}
