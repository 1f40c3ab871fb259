/*
 * Immutable link to another point of interest, holding the target poiId, a RelationType and a set
 * of Aspect values. Built via Builder.relatedPoiItem() and build(): poiId defaults to an empty
 * string, type to null and aspects to the shared immutable empty set.
 */
package io.calvaza.app.mvp.bean.aspects;

import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.RelationType;

import java.util.Collections;
import java.util.Set;

public class RelatedPoiItem {
    private final String poiId;
    private final RelationType type;
    /**
     * getAspects returns this set itself, so a mutable set passed to withAspects stays shared with
     * the caller that supplied it.
     */
    private final Set<Aspect> aspects;

    public RelatedPoiItem(Builder builder) {
        this.poiId = builder.poiId;
        this.type = builder.type;
        this.aspects = builder.aspects;
    }

    public Set<Aspect> getAspects() {
        return aspects;
    }

    public String getPoiId() {
        return poiId;
    }

    public RelationType getType() {
        return type;
    }

    public static class Builder {
        /**
         * Collections.EMPTY_SET is immutable, so adding to the default set returned by getAspects
         * throws UnsupportedOperationException.
         */
        private Set<Aspect> aspects = Collections.EMPTY_SET;
        private String poiId = "";
        private RelationType type;

        public static Builder relatedPoiItem() {
            return new Builder();
        }

        public RelatedPoiItem build() {
            return new RelatedPoiItem(this);
        }

        public Builder withAspects(Set<Aspect> aspects) {
            this.aspects = aspects;
            return this;
        }

        public Builder withPoiId(String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withType(RelationType type) {
            this.type = type;
            return this;
        }
    }
}
