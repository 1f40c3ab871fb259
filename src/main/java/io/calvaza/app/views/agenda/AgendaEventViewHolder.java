/*
 * Holds the image, title, category and date views of one agenda card, looked up once in the
 * constructor, and fills them from an event in bind. The text views whose value is empty are set
 * to GONE, so they take up no space in the card. Because holders are reused, bind sets the
 * visibility of every view on each call.
 */
package io.calvaza.app.views.agenda;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.agenda.AgendaEvent;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.UiTextView;

public class AgendaEventViewHolder extends RecyclerView.ViewHolder {

    private UrlImageView imageView;
    private UiTextView titleView;
    private UiTextView datesView;
    private UiTextView subtitleView;

    public AgendaEventViewHolder(View view) {
        super(view);

        imageView = view.findViewById(R.id.agenda_card_image);
        titleView = view.findViewById(R.id.agenda_card_title);
        subtitleView = view.findViewById(R.id.agenda_card_subtitle);
        datesView = view.findViewById(R.id.agenda_card_dates);
    }

    /**
     * Expects a non-null event; each call overwrites everything a previous bind set.
     */
    public void bind(final AgendaEvent agendaEvent) {
        // With no image source the view is hidden, so a recycled holder does not show the previous
        // card's image.
        if (agendaEvent.getImage() != null && StringUtils.isNotEmpty(agendaEvent.getImage().getSrc())) {
            imageView.setVisibility(View.VISIBLE);
            imageView.useDefaultPlaceholder();
            imageView.loadAndFit(agendaEvent.getImage().getSrc());
        } else {
            imageView.setVisibility(View.GONE);
        }

        titleView.setText(agendaEvent.getTitle());
        // An empty title is hidden rather than left as a blank line.
        titleView.setVisibility(StringUtils.isNotEmpty(agendaEvent.getTitle()) ? View.VISIBLE : View.GONE);

        subtitleView.setText(agendaEvent.getCategory());
        // The subtitle shows the event's category.
        subtitleView.setVisibility(StringUtils.isNotEmpty(agendaEvent.getCategory()) ? View.VISIBLE : View.GONE);

        datesView.setText(agendaEvent.getDate());
        // Unlike the title and category, the date is tested with isEmpty on the value itself, so
        // getDate must return a non-null string here.
        datesView.setVisibility(!agendaEvent.getDate().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
