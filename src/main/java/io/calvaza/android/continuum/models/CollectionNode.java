/*
 * Immutable holder for a node id and creation date, filled through its Builder. nodeId defaults to
 * an empty string when withNodeId is not called, while creationDate stays null.
 */
package io.calvaza.android.continuum.models;

public class CollectionNode {

    private final String nodeId;
    private final Long creationDate;

    public CollectionNode(final Builder builder) {
        this.nodeId = builder.nodeId;
        this.creationDate = builder.creationDate;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public String getNodeId() {
        return nodeId;
    }

    public static class Builder {

        private Long creationDate;
        /**
         * Defaults to "" so a node built without withNodeId has a non-null id, though
         * withNodeId(null) still stores null.
         */
        private String nodeId = "";

        public static Builder collectionNode() {
            return new Builder();
        }

        public CollectionNode build() {
            return new CollectionNode(this);
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withNodeId(final String nodeId) {
            this.nodeId = nodeId;
            return this;
        }
    }

}
