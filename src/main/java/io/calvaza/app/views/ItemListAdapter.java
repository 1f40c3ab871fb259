/*
 * Holds a RecyclerView's items, turns row clicks into item-selection callbacks, and toggles an
 * optional empty view. Each bind stores the row position as the item view's tag and sets this
 * adapter as its click listener. onClick reads that tag back to find the item and calls the
 * current listener. The observer registered in the constructor shows the empty view while the list
 * has no items and hides it otherwise.
 */
package io.calvaza.app.views;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<VH extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<VH> implements View.OnClickListener {
  private final List<E> items = new ArrayList<>();
  /**
   * Starts as a no-op listener, so onClick can call it without a null check before any listener is
   * set.
   */
  private OnItemSelectedListener<E> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
  private View emptyView;

  public ItemListAdapter() {
    // The empty view is shown or hidden only when a full change or inserted or removed ranges are
    // reported through this adapter.
    registerAdapterDataObserver(new DisplayingEmptyViewObserver());
  }

  public E getItemAt(int location) {
    return items.get(location);
  }

  @Override
  public int getItemCount() { return items.size(); }

  /**
   * Returns the backing list itself, so edits made through it send no adapter notifications and do
   * not update the empty view.
   */
  public List<E> getItems() { return items; }

  @CallSuper
  @Override
  public void onBindViewHolder(@NonNull VH holder, int position) {
    holder.itemView.setOnClickListener(this);
    // The position stored here is what onClick uses to look up the item, so subclasses call super
    // before binding their own data.
    holder.itemView.setTag(position);
  }

  @Override
  public void onClick(View view) {
    Object tag = view.getTag();
    if (tag instanceof Integer) {
      Integer position = (Integer) tag;
      E item = items.get(position);
      if (item != null) {
        onItemSelectedListener.onItemSelected(view, item, position);
      }
    }
  }

  /**
   * Inserts at index 0 without a notify call, so the RecyclerView and the empty view see the
   * change only once it is reported through the adapter.
   */
  public void prependItem(E item) {
    items.add(0, item);
  }

  public void setEmptyView(View view) {
    emptyView = view;
  }

  public void setItems(List<E> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void setOnItemSelectedListener(OnItemSelectedListener<E> onItemSelectedListener) {
    this.onItemSelectedListener = onItemSelectedListener;
  }

  public class DisplayingEmptyViewObserver extends RecyclerView.AdapterDataObserver {
    private DisplayingEmptyViewObserver() {}

    private void updateVisibility() {
      ViewUtils.setVisibility(emptyView, items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChanged() {
      updateVisibility();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      updateVisibility();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      updateVisibility();
    }
  }
}
