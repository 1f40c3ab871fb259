/*
 * Maps a tour set id to local file locations, MD5 checksums and remote request paths. Unlike
 * tours, local files are not split by id: the tour set XML and every asset sit directly in
 * baseFolder. Remote paths embed the id and the fixed assetProfile as a query parameter. Checksums
 * come from fileToMd5Converter applied to the resolved files.
 */
package io.calvaza.android.manager.tourdata.providers.tourset;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class DefaultTourSetInfoProvider implements ItemInfoProvider
{
    private final Converter<File, String> fileToMd5Converter;

    /* Local */
    private final File baseFolder;
    /* Remote */
    private final String assetProfile;

    public DefaultTourSetInfoProvider(File baseFolder, String assetProfile, Converter<File, String> fileToMd5Converter)
    {
        this.baseFolder = baseFolder;
        this.assetProfile = assetProfile;
        this.fileToMd5Converter = fileToMd5Converter;
    }

    /*
     *   Local
     */
    @Override
    public String localAssetPath(String itemId, Asset asset)
    {
        // The item id is not used; the asset's source URI is resolved against baseFolder alone.
        File assetFile = localAssetFile(asset);
        return assetFile.getAbsolutePath();
    }

    @Override
    public String localAssetMd5(String tourSetId, String assetPath)
    {
        File assetFile = localAssetFile(assetPath);
        return fileToMd5Converter.convert(assetFile);
    }

    @Override
    public String localPath(String tourSetId)
    {
        File file = localTourSetFile(tourSetId);
        return file.getAbsolutePath();
    }

    @Override
    public String localFolderPath(String tourSetId)
    {
        return baseFolder.getAbsolutePath();
    }

    @Override
    public String localMd5(String tourSetId)
    {
        File tourSetFile = localTourSetFile(tourSetId);
        return fileToMd5Converter.convert(tourSetFile);
    }

    /**
     * Appends ".updated" to the tour set XML path, which gives baseFolder/tourset.xml.updated for
     * any id.
     */
    @Override
    public String updatedLocalPath(String id)
    {
        return localPath(id) + ".updated";
    }

    /**
     * Returns the recursive size of the update path if it is a directory, else its length, which
     * is 0 when the path does not exist.
     */
    @Override
    public long localUpdatedSize(String tourSetId)
    {
        File folder = new File(updatedLocalPath(tourSetId));
        java.util.Objects.requireNonNull(folder, "file");
        if (folder.isDirectory())
        {
            return FileUtils.sizeOfDirectory(folder);
        }
        return folder.length();
    }

    /* Local IO */
    private File localAssetFile(Asset asset)
    {
        String uriPath = asset.getSource().getUri();
        return localAssetFile(uriPath);
    }

    private File localAssetFile(String uriPath)
    {
        File assetFile = new File(baseFolder, uriPath);
        return assetFile;
    }

    /**
     * The file name is fixed, so every id maps to baseFolder/tourset.xml.
     */
    private File localTourSetFile(String tourId)
    {
        return new File(baseFolder, "tourset.xml");
    }

    /*
     *   Remote
     */
    @Override
    public String remotePath(String tourSetId)
    {
        // Tour set "ts" with profile "p" gives "/object/ts/tourset?assetprofile_pid=p"; the zip
        // path below differs only in its "zip" segment.
        return "/object/" + tourSetId + "/tourset?assetprofile_pid=" + assetProfile;
    }

    @Override
    public String remoteZipPath(String tourSetId)
    {
        return "/object/" + tourSetId + "/zip?assetprofile_pid=" + assetProfile;
    }
}
