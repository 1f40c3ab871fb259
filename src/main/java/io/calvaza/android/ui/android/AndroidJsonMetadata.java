/*
 * Keeps the parsed settings file in memory and answers key lookups against it. The constructor and
 * refresh replace the cached root by re-reading the file named by the settings provider.
 * getRawValue looks in the block for the current locale and then falls back to the "default"
 * block. The locale is requested on every lookup, so a locale change takes effect without a
 * refresh.
 */
package io.calvaza.android.ui.android;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonReader;

import io.sentry.instrumentation.file.SentryFileReader;
import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.JsonMetadata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AndroidJsonMetadata implements JsonMetadata {

    private final Provider<File> settingsFileProvider;
    private final Provider<String> localeProvider;
    /**
     * Starts as an empty object, so lookups return null instead of failing when the file has never
     * been read.
     */
    private JsonObject json = new JsonObject();

    public AndroidJsonMetadata(final Provider<File> settingsFileProvider, final Provider<String> localeProvider) {
        this.settingsFileProvider = settingsFileProvider;
        this.localeProvider = localeProvider;
        // The file is read once here; after that, only refresh reads it again.
        refreshJson();
    }

    private JsonElement getRawValueFrom(final JsonObject jsonObject, final String key) {
        if (jsonObject == null) {
            return null;
        } else {
            return jsonObject.get(key);
        }
    }

    private void refreshJson() {
        try (JsonReader reader = new JsonReader(new SentryFileReader(settingsFileProvider.get()))) {
            final JsonObject parsed = new Gson().fromJson(reader, TypeToken.get(JsonObject.class));
            // A null parse result, which Gson gives for an empty document, is stored as an empty
            // object.
            json = parsed != null ? parsed : new JsonObject();
        } catch (FileNotFoundException e) {
            // settings file is missing, keep the current json
        } catch (IOException e) {
            // closing the settings file failed, keep the json read so far
        }
    }

    @Override
    public JsonElement getRawValue(final String key) {
        // With locale "fr" and key "title", json["fr"]["title"] is returned if present, then
        // json["default"]["title"], else null; a missing locale block counts as absent.
        JsonElement rawValue = getRawValueFrom(json.getAsJsonObject(localeProvider.get()), key);
        if (rawValue == null) {
            rawValue = getRawValueFrom(json.getAsJsonObject("default"), key);
        }
        return rawValue;
    }

    @Override
    public JsonObject getRoot() {
        return json;
    }

    @Override
    public void refresh() {
        refreshJson();
    }
}
