/*
 * Base of the server models: an identifier plus a map of custom fields that is never null.
 * Subclass builders extend Builder with their own type as B, so the chained setters return the
 * subclass's builder. The subclass then passes the builder's two fields to this constructor.
 */
package es.zaltaren.sdk.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A server resource: an identifier and the custom fields set on the dashboard.
 */
public abstract class Resource implements java.io.Serializable {
    public final String identifier;
    public final Map<String, String> customFields;

    protected Resource(String identifier, Map<String, String> customFields) {
        this.identifier = identifier;
        // A null map becomes an immutable empty map; a map that is given is kept as it is, not
        // copied.
        this.customFields = customFields == null ? Collections.<String, String>emptyMap() : customFields;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    /** Common fields of the model's builders. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        public String identifier;
        public Map<String, String> customFields = new HashMap<>();

        public B identifier(String identifier) {
            this.identifier = identifier;
            // The unchecked cast holds because each subclass binds B to itself, as
            // Building.Builder does with Resource.Builder<Builder>.
            return (B) this;
        }

        public B customFields(Map<String, String> customFields) {
            // Null is replaced with a new, empty, mutable map.
            this.customFields = customFields == null ? new HashMap<String, String>() : customFields;
            return (B) this;
        }
    }
}
