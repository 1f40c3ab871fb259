/*
 * Declares how a RemoteItem for a given asset-decorated server type is created from an id.
 */
package io.calvaza.android.manager.tourdata.factories;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;

public interface RemoteItemFactory<E extends AssetDecorated> {

    RemoteItem<E> create(String id);

}
