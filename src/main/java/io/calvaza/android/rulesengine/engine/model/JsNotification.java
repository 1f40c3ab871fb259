/*
 * Immutable notification assembled through Builder.jsNotification(), holding type, context,
 * parameters, timestamp, tour identifier and id. Defaults come from two places. The Builder starts
 * with an empty NotificationContext, and the constructor swaps a missing params for an empty
 * NotificationParams. Consumers can therefore read context and params without null checks unless a
 * caller passes null explicitly.
 */
package io.calvaza.android.rulesengine.engine.model;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;

public class JsNotification {

  private final NotificationType type;
  private final NotificationContext context;
  private final NotificationParams params;
  private final long timestamp;
  private final String tourId;
  private long id;

  private JsNotification(Builder builder) {
    this.type = builder.type;
    this.context = builder.context;
    // A null params here means withParams was never called or was given null. It is replaced by an
    // empty NotificationParams whose four fields are all null.
    this.params = builder.params != null ? builder.params : NotificationParams.Builder.notificationParams().build();
    this.timestamp = builder.timestamp;
    this.tourId = builder.tourId;
    this.id = builder.id;
  }

  public NotificationContext getContext() {
    return context;
  }

  public long getId() {
    return id;
  }

  public NotificationParams getParams() {
    return params;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getTourId() {
    return tourId;
  }

  public NotificationType getType() {
    return type;
  }

  public static class Builder {

    private NotificationType type;
    /**
     * Built eagerly for every Builder. Calling withContext(null) overrides it, so the
     * notification's context can still be null.
     */
    private NotificationContext context = NotificationContext.Builder.notificationContext().build();
    private NotificationParams params;
    /**
     * timestamp and id default to 0 when not set; type and tourId default to null.
     */
    private long timestamp;
    private String tourId;
    private long id;

	public static Builder jsNotification() {
		return new Builder();
	}

    public JsNotification build() {
      return new JsNotification(this);
    }

    public Builder withContext(NotificationContext context) {
      this.context = context;
      return this;
    }

    public Builder withId(long id){
      this.id = id;
      return this;
    }

    public Builder withParams(NotificationParams params) {
      this.params = params;
      return this;
    }

    public Builder withTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder withTourId(String tourId) {
      this.tourId = tourId;
      return this;
    }

    public Builder withType(NotificationType type) {
      this.type = type;
      return this;
    }
  }
}
