/*
 * Raw access to the parsed settings JSON by key, with reload.
 */
package io.calvaza.android.ui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface JsonMetadata {

    JsonElement getRawValue(String key);

    JsonObject getRoot();

    void refresh();
}
