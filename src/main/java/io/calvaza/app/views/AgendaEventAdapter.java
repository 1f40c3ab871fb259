/*
 * Adapts AgendaEvent items for a RecyclerView by inflating one row layout per holder and binding
 * each event into it. The base class supplies the item storage, click dispatch and empty-view
 * handling.
 */
package io.calvaza.app.views;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import io.calvaza.app.mvp.bean.agenda.AgendaEvent;
import io.calvaza.app.views.agenda.AgendaEventViewHolder;

public class AgendaEventAdapter extends ItemListAdapter<AgendaEventViewHolder, AgendaEvent> {
  @NonNull
  @Override
  public AgendaEventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because the RecyclerView attaches the row itself.
    return new AgendaEventViewHolder(inflater.inflate(2131558573, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull AgendaEventViewHolder holder, int position) {
    // important!!! call parent first to set the tag
    super.onBindViewHolder(holder, position);
    holder.bind(getItemAt(position));
  }
}
