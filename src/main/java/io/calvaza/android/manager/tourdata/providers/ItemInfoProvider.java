/*
 * Contract for resolving, for an item id, the item's local and remote paths, its zip and asset
 * locations, asset and local MD5 values, the path of an updated copy and that copy's size.
 */
package io.calvaza.android.manager.tourdata.providers;

import io.calvaza.android.manager.tourdata.models.server.Asset;

public interface ItemInfoProvider {
    
    String localAssetPath(String itemId, Asset asset);
    String localAssetMd5(String itemId, String md5);
    String localFolderPath(String itemId);
    String localPath(String itemId);
    String remotePath(String itemId);
    String remoteZipPath(String itemId);
    String updatedLocalPath(String itemId);
    String localMd5(String itemId);
    long localUpdatedSize(String itemId);
    
}
