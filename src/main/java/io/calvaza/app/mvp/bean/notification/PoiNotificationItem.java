/*
 * Wraps one point-of-interest list item as a notification with a timestamp, and every instance
 * reports its type as POI. It is built through Builder.poiNotificationItem(), the with-setters and
 * build(), which copies both values into final fields.
 */
package io.calvaza.app.mvp.bean.notification;

import io.calvaza.app.mvp.bean.PoiListItem;

public class PoiNotificationItem extends NotificationItem {
    private final long timestamp;
    private final PoiListItem poiListItem;

    private PoiNotificationItem(final Builder builder) {
        this.timestamp = builder.timestamp;
        this.poiListItem = builder.poiListItem;
    }

    public PoiListItem getPoiListItem() {
        return poiListItem;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public Type getType() {
        return Type.POI;
    }

    /**
     * Has an implicit public constructor. An unset timestamp is 0 and an unset item is null, and
     * build() checks neither.
     */
    public static class Builder {
        private long timestamp;
        private PoiListItem poiListItem;

        public static Builder poiNotificationItem() {
            return new Builder();
        }

        public PoiNotificationItem build() {
            return new PoiNotificationItem(this);
        }

        public Builder withPoiListItem(final PoiListItem poiListItem) {
            this.poiListItem = poiListItem;
            return this;
        }

        public Builder withTimestamp(final long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }
}
