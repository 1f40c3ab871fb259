package io.calvaza.android.manifest;

import F2.a_2;

import G2.b_2;

import io.sentry.instrumentation.file.h;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.exceptions.IllegalCalvazaManifestException;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;

import lombok.SneakyThrows;

import y2.k_2;
import y2.p_2;
import y2.q_2;

/**
 * Helper class that provides important fields of the manifest {@link p_2}
 */
public class CalvazaManifestExtractor {

    private final Provider<File> manifestFileProvider;
    /**
     * It starts as an empty object, so before any file has been read, every accessor throws
     * IllegalCalvazaManifestException.
     */
    private p_2 json = new p_2();

    public CalvazaManifestExtractor(Provider<File> manifestFileProvider) {
        this.manifestFileProvider = manifestFileProvider;
        refresh();
    }

    public String appendToBaseUrl(String path) {
        String base = baseUrl();
        if (!base.endsWith("/") && !path.startsWith("/"))
            base += "/";
        return base + path;
    }

    public String assetsDefinitionUrl() {
        p_2 assetsJson = json.j("assets");
        if (assetsJson != null) {
            q_2 path = assetsJson.k("path");
            if (path != null) {
                return appendToBaseUrl(path.f());
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve assets.path");
    }

    /**
     * Throws IllegalCalvazaManifestException when service.urlbase is missing, and every URL built by
     * appendToBaseUrl fails with it.
     */
    public String baseUrl() {
        p_2 service = json.j("service");
        if (service != null) {
            q_2 urlbase = service.k("urlbase");
            if (urlbase != null) {
                return urlbase.f();
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve service.urlbase");

    }

    public String inventoryId() {
        p_2 contents = json.j("contents");
        if (contents != null) {
            q_2 uid = contents.k("pid");
            if (uid != null) {
                return uid.f();
            }
        }

        throw new IllegalCalvazaManifestException("cannot retrieve contents.pid");
    }

    /**
     * A missing file leaves the json from the last read in place. A parse error or any other IO
     * error is thrown unchecked through SneakyThrows.
     */
    @SneakyThrows
    public void refresh() {
        try (h reader = new h(manifestFileProvider.get())) {
            json = (p_2) new k_2().b(new b_2(reader), a_2.get((Type) p_2.class));
        } catch (FileNotFoundException e) {
            // Missing manifest file: keep the previous values.
        }
    }

    public String settingsUrl() {
        p_2 settings = json.j("settings");
        if (settings != null) {
            q_2 path = settings.k("path");
            if (path != null) {
                return appendToBaseUrl(path.f());
            }
        }

        throw new IllegalCalvazaManifestException("cannot retrieve settings.path");
    }

    public String toursqlUrl() {
        p_2 contents = json.j("contents");
        if (contents != null) {
            p_2 toursql = contents.j("toursql");
            if (toursql != null) {
                q_2 path = toursql.k("path");

                if (path != null) {
                    return appendToBaseUrl(path.f());
                }
            }
        }
        throw new IllegalCalvazaManifestException("cannot retrieve contents.toursql.path");
    }
}
