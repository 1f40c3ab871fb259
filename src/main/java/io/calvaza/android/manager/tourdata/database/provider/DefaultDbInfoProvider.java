/*
 * Resolves local files and MD5 digests for the database and its assets. An asset file is the
 * resolver's path for a usage, placed under the asset folder. Each digest is computed afresh by
 * running the file through the MD5 converter. Providers are queried on every call, so a change in
 * the folder or the database file is seen without rebuilding this object.
 */
package io.calvaza.android.manager.tourdata.database.provider;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import java.io.File;

public class DefaultDbInfoProvider implements DbInfoProvider {

    private final Provider<File> dbFileProvider;
    private final Provider<File> assetFolderProvider;
    private final Converter<File, String> fileToMd5Converter;
    private final AssetFileResolver assetFileResolver;

    public DefaultDbInfoProvider(Provider<File> dbFileProvider,
                                 Provider<File> assetFolderProvider,
                                 Converter<File, String> fileToMd5Converter,
                                 AssetFileResolver assetFileResolver) {
        this.dbFileProvider = dbFileProvider;
        this.assetFolderProvider = assetFolderProvider;
        this.fileToMd5Converter = fileToMd5Converter;
        this.assetFileResolver = assetFileResolver;
    }

    @Override
    public File assetFile(Usage usage, Asset asset) {
        // The resolved path is joined as a child of the asset folder. For example, folder /a and
        // path img/x.jpg give /a/img/x.jpg, and a leading slash on the path still lands under /a.
        return new File(assetFolderProvider.get(), assetFileResolver.resolve(usage, asset).getPath());
    }

    @Override
    public String assetMd5(Usage usage, Asset asset) {
        // Hashes the file at the same location assetFile returns.
        return fileToMd5Converter.convert(assetFile(usage, asset));
    }

    @Override
    public File databaseFile() {
        return dbFileProvider.get();
    }

    @Override
    public String databaseMd5() {
        return fileToMd5Converter.convert(databaseFile());
    }

    @Override
    public String databaseRemotePath() {
        // A constant, not taken from any provider.
        return "/path";
    }

}
