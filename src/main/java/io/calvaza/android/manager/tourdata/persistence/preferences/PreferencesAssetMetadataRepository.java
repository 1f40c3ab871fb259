/*
 * Keeps one MD5 string per usage and asset id in SharedPreferences, under keys that share a fixed
 * prefix so that clear can drop exactly these entries and leave other preferences alone. Reads go
 * through the preferences object and writes go through the supplied editor, which is committed
 * after each change.
 */
package io.calvaza.android.manager.tourdata.persistence.preferences;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;

import java.util.Set;

public class PreferencesAssetMetadataRepository implements AssetMetadataRepository {

    private static final String MD5_PREFIX = "asset-metadata-md5-";

    private final SharedPreferences preferences;
    private final Editor editor;

    public PreferencesAssetMetadataRepository(SharedPreferences preferences, Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    /**
     * The usage key and asset id are joined with a dash behind the prefix, so a usage whose key()
     * is "x" and asset id "42" give "asset-metadata-md5-x-42".
     */
    private String keyFor(Usage usage, String assetId) {
        return MD5_PREFIX + usage.key() + "-" + assetId;
    }

    @Override
    public void clear() {
        Set<String> keys = preferences.getAll().keySet();
        for (String key : keys) {
            if (key.startsWith(MD5_PREFIX)) {
                editor.remove(key);
            }
        }
        // All removals are queued on the editor first and then written with a single commit.
        editor.commit();
    }

    @Override
    public String getMd5(Usage usage, String assetId) {
        // Returns null when no hash has been stored for this usage and asset.
        return preferences.getString(keyFor(usage, assetId), null);
    }

    @Override
    public void putMd5(Usage usage, String assetId, String md5) {
        editor.putString(keyFor(usage, assetId), md5);
        editor.commit();
    }

}
