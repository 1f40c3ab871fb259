/*
 * Reads the app's base URL and tour-set id from the manifest, substituting a fixed default when
 * the base URL is empty or null and making sure it ends with a slash.
 */
package io.calvaza.app.repository;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.app.mvp.repository.AppMetadataRepository;

public class DefaultAppMetadataRepository implements AppMetadataRepository {

    private final CalvazaUiRetriever uiRetriever;

    public DefaultAppMetadataRepository(CalvazaUiRetriever uiRetriever) {
        this.uiRetriever = uiRetriever;
    }

    @Override
    public String getBaseUrl() {
        String url = CalvazaManifest.getManifestExtractor().baseUrl();
        if (StringUtils.isEmptyOrNull(url)) {
            return "http://api.tourplatform.example/";
        }
        // A trailing slash is appended only when missing, so "…/v1" becomes "…/v1/" while "…/v1/"
        // stays unchanged.
        return !url.endsWith("/") ? url + "/" : url;
    }

    @Override
    public String getTourSetId() {
        return CalvazaManifest.getManifestExtractor().inventoryId();
    }
}
