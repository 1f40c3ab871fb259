/*
 * Holds the script-side key that says what a notification relates to and is created through the
 * nested builder. The key is fixed once built, and the class is Serializable.
 */
package io.calvaza.android.rulesengine.engine.constants;

import java.io.Serializable;

public class NotificationContext implements Serializable
{
    /**
     * These are the recognised key values; any other string is accepted but matches neither.
     */
    public static final String NOTIFICATION_CONTEXT_POI = "1";
    public static final String NOTIFICATION_CONTEXT_TOUR = "2";

    private final String jsKey;

    public NotificationContext(Builder builder)
    {
        jsKey = builder.jsKey;
    }

    public String getJsKey()
    {
        return jsKey;
    }

    public static class Builder
    {
        /**
         * The key defaults to empty when withJsKey is never called.
         */
        private String jsKey = "";

        public static Builder notificationContext()
        {
            return new Builder();
        }

        public NotificationContext build()
        {
            return new NotificationContext(this);
        }

        public Builder withJsKey(String jsKey)
        {
            this.jsKey = jsKey;
            return this;
        }
    }
}
