/*
 * Holds the description, subject, title and tags of a node so that it can be checked against a
 * NodeFilter. Values are gathered through the nested Builder, and the constructor moves them into
 * final fields.
 */
package io.calvaza.app.mvp.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * The set of information allowed to be specified when filtering node matching a specific {@link NodeFilter}.
 * @see NodeFilter
 */
public class NodeCandidate {

    /**
     * Allows for the creation of {@link NodeCandidate} instances.
     */
    public static class Builder{
        private String description;
        private String subject;
        /**
         * Tags default to an empty mutable list, so a candidate built without withTags has an
         * empty list rather than null. The other fields stay null until set.
         */
        private List<String> tags = new ArrayList<>();
        private String title;

        public static Builder nodeCandidate() {
            return new Builder();
        }

        public NodeCandidate build() {
            return new NodeCandidate(this);
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withTags(List<String> tags) {
            // Stores the caller's list by reference, without copying it, so later changes to that
            // list show through getTags. Passing null replaces the empty default with null.
            this.tags = tags;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }
    }

    private final String description;
    private final String subject;
    private final String title;
    private final List<String> tags;

    public NodeCandidate(Builder builder) {
        // The candidate takes over the builder's list instance. A builder reused without withTags
        // hands the same default list to every candidate it builds.
        tags = builder.tags;
        this.title = builder.title;
        this.subject = builder.subject;
        this.description = builder.description;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Returns the stored list itself, so any caller can change the candidate's tags.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
