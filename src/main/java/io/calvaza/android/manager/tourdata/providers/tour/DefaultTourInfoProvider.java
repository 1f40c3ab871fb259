/*
 * Maps a tour id to local file locations, MD5 checksums and remote paths. Every local path hangs
 * off baseFolder under a folder named by the id after idToUrlSafeConverter. That folder holds the
 * tour XML, its ".update" sibling and the assets, which are resolved by their source URI.
 * Checksums come from fileToMd5Converter applied to those files, and remotePath hands the id
 * wholly to tourIdToUrlConverter. The class keeps no mutable state, so every path is rebuilt on
 * each call.
 */
package io.calvaza.android.manager.tourdata.providers.tour;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class DefaultTourInfoProvider implements ItemInfoProvider
{
    private final Converter<File, String> fileToMd5Converter;

    /* Remote */
    private final Converter<String, String> tourIdToUrlConverter;

    /* Local */
    private final Converter<String, String> idToUrlSafeConverter;
    private final File baseFolder;

    public DefaultTourInfoProvider(File baseFolder,
            Converter<String, String> tourIdToUrlConverter,
            Converter<String, String> idToUrlSafeConverter,
            Converter<File, String> fileToMd5Converter)
    {
        this.baseFolder = baseFolder;
        this.tourIdToUrlConverter = tourIdToUrlConverter;
        this.idToUrlSafeConverter = idToUrlSafeConverter;
        this.fileToMd5Converter = fileToMd5Converter;
    }

    /*
     * LOCAL
     */

    @Override
    public String localAssetPath(String tourId, Asset asset)
    {
        File assetFile = localAssetFile(tourId, asset);
        return assetFile.getAbsolutePath();
    }

    /**
     * Takes the asset's relative path instead of an Asset, so it resolves through the string
     * overload of localAssetFile inside the tour folder.
     */
    @Override
    public String localAssetMd5(String tourId, String assetPath)
    {
        File assetFile = localAssetFile(tourId, assetPath);
        return fileToMd5Converter.convert(assetFile);
    }

    @Override
    public String localPath(String tourId)
    {
        File tourFile = localTourFile(tourId);
        return tourFile.getAbsolutePath();
    }

    @Override
    public String localFolderPath(String tourId)
    {
        File tourFolder = tourFolder(tourId);
        return tourFolder.getAbsolutePath();
    }

    @Override
    public String localMd5(String tourId)
    {
        File tourFile = localTourFile(tourId);
        return fileToMd5Converter.convert(tourFile);
    }

    /**
     * Appends ".update" to the tour XML path; for a safe id "s" this gives
     * baseFolder/s/s.xml.update.
     */
    @Override
    public String updatedLocalPath(String tourId)
    {
        return localPath(tourId) + ".update";
    }

    /**
     * When the update path is a directory, FileUtils.sizeOfDirectory sums the sizes of all files
     * beneath it; otherwise File.length() gives the file's length, or 0 if nothing exists there.
     */
    @Override
    public long localUpdatedSize(String tourId)
    {
        File folder = new File(updatedLocalPath(tourId));
        java.util.Objects.requireNonNull(folder, "file");
        if (folder.isDirectory())
        {
            return FileUtils.sizeOfDirectory(folder);
        }
        return folder.length();
    }

    /* Local IO */
    private File localAssetFile(String tourId, Asset asset)
    {
        String uriPath = asset.getSource().getUri();
        return localAssetFile(tourId, uriPath);
    }

    private File localAssetFile(String tourId, String uriPath)
    {
        File tourFolder = tourFolder(tourId);
        File assetFile = new File(tourFolder, uriPath);
        return assetFile;
    }

    /**
     * The tour XML is named after the safe id and sits inside the tour's own folder, so a safe id
     * "s" gives baseFolder/s/s.xml.
     */
    private File localTourFile(String tourId)
    {
        File tourFolder = tourFolder(tourId);
        String safeTourId = idToUrlSafeConverter.convert(tourId);
        return new File(tourFolder, safeTourId + ".xml");
    }

    private File tourFolder(String tourId)
    {
        String safeTourId = idToUrlSafeConverter.convert(tourId);
        return new File(baseFolder, safeTourId);
    }

    /*
     * REMOTE
     */
    @Override
    public String remotePath(String tourId)
    {
        return tourIdToUrlConverter.convert(tourId);
    }

    @Override
    public String remoteZipPath(String tourId)
    {
        // Uses the raw tour id in the path segment but the safe id in the file name; id "t1" with
        // safe id "s" gives "/object/t1/zip/s.zip".
        return "/object/" + tourId + "/zip/" + idToUrlSafeConverter.convert(tourId) + ".zip";
    }
}
