/*
 * Carries the criteria for selecting nodes: aspects, tags, text content and a root flag. A fluent
 * Builder collects them, and the constructor moves them into final fields. The filter only holds
 * the criteria; matching happens elsewhere, for example in a NodeFilterApplier, which receives
 * this filter together with a candidate.
 */
package io.calvaza.app.mvp.filters;

import io.calvaza.app.mvp.bean.Aspect;

import java.util.Collections;
import java.util.List;

/**
 * A filter to specify which nodes you want to consider in a function.
 */
public class NodeFilter {

    public static class Builder {
        /**
         * Aspects and tags start as immutable empty lists, so an unset criterion reads as empty
         * rather than null. Content stays null and isRoot stays false.
         */
        private List<Aspect> aspects = Collections.emptyList();
        private String content;
        private  List<String> tags = Collections.emptyList();
        private boolean isRoot = false;

        public static Builder nodeFilter() {
            return new Builder();
        }

        public NodeFilter build() {
            return new NodeFilter(this);
        }

        /**
         * A null aspect leaves the current list unchanged. Otherwise the aspect replaces any
         * earlier list with a one-element list, so two calls keep only the second aspect.
         */
        public Builder withAspect(Aspect aspect) {
            if (aspect != null) {
                return withAtLeastOneAspectIn(Collections.singletonList(aspect));
            } else {
                return this;
            }
        }

        /**
         * Replaces the aspect list by reference, and a null argument is stored as is.
         */
        public Builder withAtLeastOneAspectIn(List<Aspect> any) {
            aspects = any;
            return this;
        }

        public Builder withAtLeastOneTagIn(List<String> any) {
            tags = any;
            return this;
        }

        public Builder withIsRoot(boolean isRoot) {
            this.isRoot = isRoot;
            return this;
        }

        /**
         * Works like withAspect: withTag("a") followed by withTag("b") leaves only ["b"], and a
         * null tag changes nothing.
         */
        public Builder withTag(String tag) {
            if (tag != null) {
                return withAtLeastOneTagIn(Collections.singletonList(tag));
            } else {
                return this;
            }
        }

        public Builder withTextContent(String textContent) {
            this.content = textContent;
            return this;
        }

    }

    private final String content;
    private final boolean isRoot;
    private final List<Aspect> aspects;
    private final List<String> tags;

    public NodeFilter(Builder builder) {
        tags = builder.tags;
        aspects = builder.aspects;
        content = builder.content;
        isRoot = builder.isRoot;
    }

    public List<Aspect> getAspects() {
        return aspects;
    }

    public String getContent() {
        return content;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isRoot() {
        return isRoot;
    }
}
