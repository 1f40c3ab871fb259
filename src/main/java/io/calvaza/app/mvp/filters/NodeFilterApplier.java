/*
 * Decides whether a NodeCandidate satisfies a NodeFilter. NO_OP accepts every candidate whatever
 * the filter says.
 */
package io.calvaza.app.mvp.filters;

public interface NodeFilterApplier {
    boolean applyTo(NodeFilter filter, NodeCandidate candidate);

    NodeFilterApplier NO_OP = new NodeFilterApplier() {
        @Override
        public boolean applyTo(NodeFilter filter, NodeCandidate candidate) {
            return true;
        }
    };
}
