/*
 * Looks up the SKU for one node id, returned as an untyped Single.
 */
package io.calvaza.app.mvp.repository;

import io.reactivex.rxjava3.core.Single;

public interface InAppNodeRepository {

    Single skuForNode(String nodeId);
}
