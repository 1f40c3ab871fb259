package io.calvaza.android.statistics.model;

import io.calvaza.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * the data class to be logged by the statistics library
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Event {
    private final String logVersion;
    private final String timestamp;
    private final String applicationId;
    private final String applicationVersion;
    private final String deviceUid;
    private final String deviceUa;
    private final String systemUserUid;
    private final String calvazaUserUid;
    private final String screenId;
    private final String screenEvent;
    // The list is shared, not copied: it may be the caller's array view from withEventAttributes,
    // or the list of another event when built through eventFrom or fillWithValues.
    private final List<String> eventAttributes;

    public String getApplicationId() {
        return applicationId;
    }
    public String getApplicationVersion() {
        return applicationVersion;
    }
    public String getDeviceUa() {
        return deviceUa;
    }
    public String getDeviceUid() {
        return deviceUid;
    }
    public List<String> getEventAttributes() {
        return eventAttributes;
    }
    public String getLogVersion() {
        return logVersion;
    }
    public String getScreenEvent() {
        return screenEvent;
    }
    public String getScreenId() {
        return screenId;
    }
    public String getSystemUserUid() {
        return systemUserUid;
    }
    public String getTimestamp() {
        return timestamp;
    }
    public String getCalvazaUserUid() {
        return calvazaUserUid;
    }

    /**
     * create the event instance with the assigned private fields from the builder
     * @param builder the prepared builder to build the event from
     */
    private Event(final Builder builder) {
        logVersion = builder.logVersion;
        timestamp  = builder.timestamp;
        applicationId = builder.applicationId;
        applicationVersion = builder.applicationVersion;
        deviceUid = builder.deviceUid;
        deviceUa = builder.deviceUa;
        systemUserUid = builder.systemUserUid;
        calvazaUserUid = builder.calvazaUserUid;
        screenId = builder.screenId;
        screenEvent = builder.screenEvent;
        eventAttributes = builder.eventAttributes;

    }

    /**
     * a builder to create {@link Event Event}
     */
    public static class Builder {
        private String logVersion;
        private String timestamp;
        private String applicationId;
        private String applicationVersion;
        private String deviceUid;
        private String deviceUa;
        private String systemUserUid;
        private String calvazaUserUid;
        private String screenId;
        private String screenEvent;
        private List<String> eventAttributes;

        /**
         * prepares a new builder to create an new {@link Event Event}
         */
        public Builder() {
            // Every string field starts empty rather than null, so fillWithValues treats an unset
            // field as missing and lets the other event fill it.
            logVersion = "";
            timestamp = "";
            applicationId = "";
            applicationVersion = "";
            deviceUid = "";
            deviceUa = "";
            systemUserUid = "";
            calvazaUserUid = "";
            screenId = "";
            screenEvent = "";
            // Starts empty so that fillWithValues can call isEmpty on it without a null check.
            eventAttributes = new ArrayList<>();
        }

        //creates a new builder instance
        public static Builder event(){
            return new Builder();
        }

        //creates a new builder instance prepared to create an identical event
        public static Builder eventFrom(final Event from){
            Builder builder = new Builder();

            builder.logVersion = from.logVersion;
            builder.timestamp  = from.timestamp;
            builder.applicationId = from.applicationId;
            builder.applicationVersion = from.applicationVersion;
            builder.deviceUid = from.deviceUid;
            builder.deviceUa = from.deviceUa;
            builder.systemUserUid = from.systemUserUid;
            builder.calvazaUserUid = from.calvazaUserUid;
            builder.screenId = from.screenId;
            builder.screenEvent = from.screenEvent;
            // The attribute list is reused by reference, so both events point to the same list.
            builder.eventAttributes = from.eventAttributes;

            return builder;
        }

        /**
         * create an instance of {@link Event Event} configured with the configuration provided to this event
         * @return the build event instance
         */
        public Event build(){ return new Event(this); }

        /**
         * overwrites the current builder fields with the non empty values of the provided {@link Event Event}
         * @param event the event from where to get the values to fill the builder
         * @return the builder with the non empty values of the event assigned
         */
        public Builder fillWithValues(final Event event){
            // Each field keeps its current value unless the given event has a non-empty one. For
            // example a builder holding applicationId "a" filled from an event with applicationId
            // "" keeps "a", while one with "b" takes "b".
            logVersion = StringUtils.isNotEmpty(event.logVersion) ? event.logVersion : logVersion;
            timestamp = StringUtils.isNotEmpty(event.timestamp) ? event.timestamp : timestamp;
            applicationId = StringUtils.isNotEmpty(event.applicationId) ? event.applicationId : applicationId;
            applicationVersion = StringUtils.isNotEmpty(event.applicationVersion) ?
                    event.applicationVersion
                    :
                    applicationVersion;
            deviceUid = StringUtils.isNotEmpty(event.deviceUid) ? event.deviceUid : deviceUid;
            deviceUa = StringUtils.isNotEmpty(event.deviceUa) ? event.deviceUa : deviceUa;
            systemUserUid = StringUtils.isNotEmpty(event.systemUserUid) ? event.systemUserUid : systemUserUid;
            calvazaUserUid = StringUtils.isNotEmpty(event.calvazaUserUid) ? event.calvazaUserUid : calvazaUserUid;
            screenId = StringUtils.isNotEmpty(event.screenId) ? event.screenId : screenId;
            screenEvent = StringUtils.isNotEmpty(event.screenEvent) ? event.screenEvent : screenEvent;
            // Attributes are replaced as a whole, never merged: a builder with ["x"] filled from
            // an event with ["y", "z"] ends with ["y", "z"], and one filled from an event with []
            // keeps ["x"]. A null attribute list in the event would throw here.
            eventAttributes = event.eventAttributes.isEmpty() ? eventAttributes : event.eventAttributes;
            return this;
        }

        /**
         * Assigns an application id to the event being build
         * @param applicationId the application id to be assigned
         * @return the current builder with the application id parameter assigned
         */
        public Builder withApplicationId(final String applicationId) {
            // Unlike fillWithValues, the with-setters assign whatever they are given, including
            // null or empty strings.
            this.applicationId = applicationId;
            return this;
        }

        /**
         * Assigns an application version to the event being build
         * @param applicationVersion the application version to be assigned
         * @return the current builder with the application version parameter assigned
         */
        public Builder withApplicationVersion(final String applicationVersion) {
            this.applicationVersion = applicationVersion;
            return this;
        }

        /**
         * Assigns an device user agent description to the event being build
         * @param deviceUa the device user agent description to be assigned
         * @return the current builder with the device user agent description parameter assigned
         */
        public Builder withDeviceUa(final String deviceUa) {
            this.deviceUa = deviceUa;
            return this;
        }

        /**
         * Assigns an device uid to the event being build
         * @param deviceUid the device uid to be assigned
         * @return the current builder with the device uid parameter assigned
         */
        public Builder withDeviceUid(final String deviceUid) {
            this.deviceUid = deviceUid;
            return this;
        }

        /**
         * Assigns an array of attributes for the event being build
         * @param eventAttributes the array of attributes to be assigned
         * @return the current builder with the array of attributes assigned
         */
        public Builder withEventAttributes(final String... eventAttributes) {
            // A null array leaves the current list in place. A non-null array is wrapped by
            // Arrays.asList, which writes through to the array and has a fixed size, so later
            // changes to the caller's array show up in the event.
            this.eventAttributes = eventAttributes != null
                                   ?
                                   Arrays.asList(eventAttributes)
                                   :
                                   this.eventAttributes;
            return this;
        }

        /**
         * Assigns an log version to the event being build
         * @param logVersion the log version to be assigned
         * @return the current builder with the log version parameter assigned
         */
        public Builder withLogVersion(final String logVersion) {
            this.logVersion = logVersion;
            return this;
        }

        /**
         * Assigns an screen event for the screen event to the event being build
         * @param screenEvent the screen event to be assigned
         * @return the current builder with the screen event assigned
         */
        public Builder withScreenEvent(final String screenEvent) {
            this.screenEvent = screenEvent;
            return this;
        }

        /**
         * Assigns an screen id for the screen event to the event being build
         * @param screenId the screen id to be assigned
         * @return the current builder with the screen id assigned
         */
        public Builder withScreenId(final String screenId) {
            this.screenId = screenId;
            return this;
        }

        /**
         * Assigns an system user uid to the event being build
         * @param systemUserUid the system user uid to be assigned
         * @return the current builder with the system user uid parameter assigned
         */
        public Builder withSystemUserUid(final String systemUserUid) {
            this.systemUserUid = systemUserUid;
            return this;
        }

        /**
         * Assigns an timestamp of the event being build
         * @param timestamp the timestamp to be assigned
         * @return the current builder with the event timestamp parameter assigned
         */
        public Builder withTimestamp(final String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Assigns an calvaZa user uid to the event being build
         * @param calvazaUserUid the calvaZa user uid to be assigned
         * @return the current builder with the calvaZa user uid parameter assigned
         */
        public Builder withCalvazaUserUid(final String calvazaUserUid) {
            this.calvazaUserUid = calvazaUserUid;
            return this;
        }

    }
}
