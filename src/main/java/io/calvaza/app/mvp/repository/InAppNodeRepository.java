package io.calvaza.app.mvp.repository;

import Z2.s_2;

/**
 * Resolves the in-app purchase item tied to a node.
 */
public interface InAppNodeRepository {

    s_2 skuForNode(String nodeId);
}
