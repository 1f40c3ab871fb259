/*
 * Gson-mapped server object linking an entry id ("idCalvazaObject") to a target id ("pid") with a
 * creation date; NewCalvazaObject writes the same "pid" key on the request side. Both string
 * getters return "" for null, while getCreationDate may return null.
 */
package io.calvaza.android.continuum.models.server.output;

import com.google.gson.annotations.SerializedName;

public class CalvazaObject {

    @SerializedName("idCalvazaObject")
    private String id;

    @SerializedName("pid")
    private String targetId;

    @SerializedName("creationDate")
    private Long creationDate;

    /**
     * The Builder leaves every field null unless its setter runs, so a default-built object
     * reports "" for both ids and null for its date.
     */
    public CalvazaObject(final Builder builder) {
        id = builder.id;
        targetId = builder.targetId;
        creationDate = builder.creationDate;
    }

    private String nullSafeString(final String value) {
        return value == null ? "" : value;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public String getId() {
        return nullSafeString(id);
    }

    public String getTargetId() {
        return nullSafeString(targetId);
    }

    public static class Builder {

        private String id;
        private String targetId;
        private Long creationDate;

        public static Builder calvazaObject() {
            return new Builder();
        }

        public CalvazaObject build() {
            return new CalvazaObject(this);
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withTargetId(final String targetId) {
            this.targetId = targetId;
            return this;
        }
    }

}
