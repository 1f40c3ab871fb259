/*
 * Gson request body pairing a collection id, serialized as "idCollection", with a list of objects
 * under "calvazaObjects". The factory newCalvazaCollectionItem sets the id, and withItem then
 * supplies a single-element list.
 */
package io.calvaza.android.continuum.models.server.input;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NewCalvazaCollectionItem {

    @SerializedName("idCollection")
    private String id;

    @SerializedName("calvazaObjects")
    private List<NewCalvazaObject> items;

    public String getId() {
        return id;
    }

    public List<NewCalvazaObject> getItems() {
        return items;
    }

    /**
     * Private, so instances come only from Builder.build. The list is taken as is, so an item
     * built without withItem has null items.
     */
    private NewCalvazaCollectionItem(final Builder builder) {
        id = builder.collectionId;
        items = builder.items;
    }

    public static class Builder {

        /**
         * Holds "" only until the factory sets it; newCalvazaCollectionItem(null) still stores null.
         */
        private String collectionId = "";
        private List<NewCalvazaObject> items;

        public static Builder newCalvazaCollectionItem(final String collectionId) {
            return new Builder().withCollectionId(collectionId);
        }

        public NewCalvazaCollectionItem build() {
            return new NewCalvazaCollectionItem(this);
        }

        public Builder withCollectionId(final String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        /**
         * Each call replaces the list instead of appending, so only the last targetId and
         * creationDate survive. The list comes from Collections.singletonList and is immutable.
         */
        public Builder withItem(final String targetId, final Long creationDate) {
            items = Collections.singletonList(NewCalvazaObject.newCalvazaObject(targetId, creationDate));
            return this;
        }
    }

}
