/*
 * Gson-mapped collection returned by the server, also constructible through a Builder. Its getters
 * absorb missing data: id, name and description become "" when null, and the items and
 * contributions lists become new empty lists. tag and creationDate are returned as stored and may
 * be null.
 */
package io.calvaza.android.continuum.models.server.output;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CalvazaCollection {

    @SerializedName("idCollection")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("tag")
    private String tag;

    @SerializedName("calvazaObjects")
    private List<CalvazaObject> items;

    @SerializedName("contributions")
    private List<CalvazaContribution> contributions;

    @SerializedName("creationDate")
    private Long creationDate;

    public CalvazaCollection(final Builder builder) {
        id = builder.id;
        name = builder.name;
        description = builder.description;
        tag = builder.tag;
        items = builder.items;
        contributions = builder.contributions;
        creationDate = builder.creationDate;
    }

    private String nullSafeString(final String value) {
        return value == null ? "" : value;
    }

    public List<CalvazaContribution> getContributions() {
        // A missing list yields a fresh empty ArrayList on each call, so elements added to it are
        // not kept. A non-null list is returned directly, so changes to it reach this object.
        return contributions == null ? new ArrayList<CalvazaContribution>() : contributions;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public String getDescription() {
        return nullSafeString(description);
    }

    public String getId() {
        // For example, a server response without "idCollection" makes getId() return an empty
        // string, not null.
        return nullSafeString(id);
    }

    public List<CalvazaObject> getItems() {
        return items == null ? new ArrayList<CalvazaObject>() : items;
    }

    public String getName() {
        return nullSafeString(name);
    }

    /**
     * Unlike the other string getters, tag is not passed through nullSafeString, so callers must
     * expect null as well as "".
     */
    public String getTag() {
        return tag;
    }

    public static class Builder {

        private String id;
        private String name;
        private String description;
        private String tag;
        private List<CalvazaObject> items;
        private List<CalvazaContribution> contributions;
        private Long creationDate;

        public static Builder calvazaCollection() {
            return new Builder();
        }

        public CalvazaCollection build() {
            return new CalvazaCollection(this);
        }

        public Builder withContributions(final List<CalvazaContribution> contributions) {
            this.contributions = contributions;
            return this;
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withItems(final List<CalvazaObject> items) {
            this.items = items;
            return this;
        }

        public Builder withName(final String name) {
            this.name = name;
            return this;
        }

        public Builder withTag(final String tag) {
            this.tag = tag;
            return this;
        }
    }
}
