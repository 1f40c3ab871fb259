/*
 * A vertical notification list that creates and owns its adapter. It forwards the listener, the
 * empty view, prepends and item reads to that adapter, so callers never handle the adapter
 * directly.
 */
package io.calvaza.app.views.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class NotificationRecyclerView extends RecyclerView {

    /**
     * Created in the constructor and protected so subclasses can reach it.
     */
    protected final NotificationRecyclerAdapter adapter;

    public NotificationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new NotificationRecyclerAdapter();

        // Declares that content changes do not change the RecyclerView's own size, so inserting an
        // item does not force its parent to lay out again.
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<NotificationItem> itemSelectedListener) {
        adapter.setOnItemSelectedListener(itemSelectedListener);
    }

    public void setEmptyView(View emptyView) {
        adapter.setEmptyView(emptyView);
    }

    public void prependItem(NotificationItem item) {
        adapter.prependItem(item);
        // Reports the insertion at index 0 only, so existing rows shift down instead of the whole
        // list being rebound.
        adapter.notifyItemInserted(0);
    }

    public List<NotificationItem> getItems(){
        return adapter.getItems();
    }

}
