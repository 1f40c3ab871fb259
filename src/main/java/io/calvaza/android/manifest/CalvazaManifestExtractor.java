/*
 * Reads the manifest file from a provider into a Gson JsonObject and returns its fields, building
 * download URLs by joining a relative path from the manifest to service.urlbase. The constructor
 * calls refresh once, and later refresh calls re-read whichever file the provider returns at that
 * moment. A missing file leaves the previously loaded object in place. Each accessor throws
 * IllegalCalvazaManifestException when a key on its path is absent.
 */
package io.calvaza.android.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import io.sentry.instrumentation.file.SentryFileReader;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.exceptions.IllegalCalvazaManifestException;

import java.io.File;
import java.io.FileNotFoundException;

import lombok.SneakyThrows;

/**
 * Helper class that provides important fields of the manifest {@link JsonObject}
 */
public class CalvazaManifestExtractor {

    private final Provider<File> manifestFileProvider;
    /**
     * It starts as an empty object, so before any file has been read, every accessor throws
     * IllegalCalvazaManifestException.
     */
    private JsonObject json = new JsonObject();

    public CalvazaManifestExtractor(Provider<File> manifestFileProvider) {
        this.manifestFileProvider = manifestFileProvider;
        // Loading here lets the accessors answer right after construction whenever the file
        // already exists.
        refresh();
    }

    public String appendToBaseUrl(String path) {
        String base = baseUrl();
        if (!base.endsWith("/") && !path.startsWith("/"))
            base += "/";
        return base + path;
    }

    public String assetsDefinitionUrl() {
        JsonObject assetsJson = json.getAsJsonObject("assets");
        if (assetsJson != null) {
            JsonElement path = assetsJson.get("path");
            if (path != null) {
                return appendToBaseUrl(path.getAsString());
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve assets.path");
    }

    /**
     * Throws IllegalCalvazaManifestException when service.urlbase is missing, and every URL built by
     * appendToBaseUrl fails with it.
     */
    public String baseUrl() {
        JsonObject service = json.getAsJsonObject("service");
        if (service != null) {
            JsonElement urlbase = service.get("urlbase");
            if (urlbase != null) {
                return urlbase.getAsString();
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve service.urlbase");

    }

    /**
     * Reads contents.pid. A missing contents object or pid key both reach the throw.
     */
    public String inventoryId() {
        JsonObject contents = json.getAsJsonObject("contents");
        if (contents != null) {
            JsonElement uid = contents.get("pid");
            if (uid != null) {
                return uid.getAsString();
            }
        }

        throw new IllegalCalvazaManifestException("cannot retrieve contents.pid");
    }

    /**
     * FileNotFoundException is caught below. Any other IOException from reading or closing is
     * rethrown unchecked through Lombok's SneakyThrows.
     */
    @SneakyThrows
    public void refresh() {
        // The provider is asked on every refresh, so a file moved into place after a download is
        // picked up.
        try (SentryFileReader reader = new SentryFileReader(manifestFileProvider.get())) {
            json = new Gson().fromJson(new JsonReader(reader), JsonObject.class);
        } catch (FileNotFoundException e) {
            // Missing manifest file: keep the previous values.
        }
    }

    public String settingsUrl() {
        JsonObject settings = json.getAsJsonObject("settings");
        if (settings != null) {
            JsonElement path = settings.get("path");
            if (path != null) {
                return appendToBaseUrl(path.getAsString());
            }
        }

        throw new IllegalCalvazaManifestException("cannot retrieve settings.path");
    }

    /**
     * The path is nested two levels deep, under contents.toursql. Any missing level reaches the
     * throw.
     */
    public String toursqlUrl() {
        JsonObject contents = json.getAsJsonObject("contents");
        if (contents != null) {
            JsonObject toursql = contents.getAsJsonObject("toursql");
            if (toursql != null) {
                JsonElement path = toursql.get("path");

                if (path != null) {
                    return appendToBaseUrl(path.getAsString());
                }
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve contents.toursql.path");
    }
}
