/*
 * Declares where the database and per-usage asset files live locally, how to get their MD5
 * digests, and the database's remote path.
 */
package io.calvaza.android.manager.tourdata.database;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import java.io.File;

public interface DbInfoProvider {
    File assetFile(Usage usage, Asset asset);

    String assetMd5(Usage usage, Asset asset);

    File databaseFile();

    String databaseMd5();

    String databaseRemotePath();
}
