/*
 * Adapts notification items to list rows. An item's view type is the ordinal of its Type, and
 * onCreateViewHolder maps that ordinal back to the enum. Only POI has a holder, and any other type
 * throws. The abstract base holder handles the parts every row shares: the formatted timestamp and
 * the themed separator.
 */
package io.calvaza.app.views.notification;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.views.ItemListAdapter;
import io.calvaza.app.views.notification.holders.NotificationPoiViewHolder;
import io.calvaza.app.views.textview.UiTextView;

public class NotificationRecyclerAdapter
    extends ItemListAdapter<NotificationRecyclerAdapter.AbstractNotificationViewHolder, NotificationItem> {

    @Override
    public int getItemViewType(int position) {
        NotificationItem.Type type = getItemAt(position).getType();
        // The ordinal round-trips through values()[viewType] in onCreateViewHolder, so both sides
        // stay consistent for the same enum.
        return type.ordinal();
    }

    @Override
    public void onBindViewHolder(AbstractNotificationViewHolder holder, int position) {
        // The superclass binding runs first, then the holder binds the item-specific content.
        super.onBindViewHolder(holder, position);
        holder.bind(getItemAt(position));
    }

    @Override
    public AbstractNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NotificationItem.Type type = NotificationItem.Type.values()[viewType];
        switch (type) {
            case POI:
                return NotificationPoiViewHolder.create(parent);
            default:
                // Any type other than POI fails as soon as its first row is created.
                throw new IllegalArgumentException("Unsupported view type: " + type);
        }
    }

    public static abstract class AbstractNotificationViewHolder extends RecyclerView.ViewHolder {

        private final Converter<Long, String> dateToNotificationDateConverter;
        private final UiTextView timestamp;

        public AbstractNotificationViewHolder(View itemView) {
            super(itemView);

            this.dateToNotificationDateConverter = ConverterInjector.dateToNotificationDateConverter();
            this.timestamp = itemView.findViewById(R.id.timestamp);

            // The separator colour does not depend on the item, so it is applied once when the
            // holder is created rather than on every bind.
            CalvazaUi.calvazaUiApplier().setBackgroundColor(itemView.findViewById(R.id.separator), "template.mobile2.notification.screen.separator.color");
        }

        /**
         * Subclasses add their own binding on top of this timestamp binding.
         */
        public void bind(NotificationItem item) {
            String date = dateToNotificationDateConverter.convert(item.getTimestamp());
            // The formatted timestamp goes through ViewUtils, which sets both the text and the
            // view's visibility from that text.
            ViewUtils.setTextAndVisibility(timestamp, date);
        }
    }

}
