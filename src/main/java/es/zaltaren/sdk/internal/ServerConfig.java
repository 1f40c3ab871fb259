/*
 * Sets up and clears the SDK's file cache. initialize stores SHA-256 hex digests of the root
 * endpoint URL, of the user, and of both joined with "/" in EndpointHolder, then resolves
 * cacheDir. It removes a legacy cache folder, creates the model and image FileStorage instances,
 * and marks the cache initialized. prepare runs initialize once with the current session's user
 * email. clearBuilding and buildingImages throw IllegalStateException before that. clear wipes and
 * recreates cacheDir and clears every Clearable in caches.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages the on-disk cache of the SDK.
 */
public class ServerConfig implements Clearable, ZaltarenEventListener {
    public File cacheDir;
    public boolean initialized = false;
    public Context context;
    public Storage<InputStream> imageCache;
    public FileStorage modelCache;
    /** Other caches of the SDK, cleared with this one. */
    public final List<Clearable> caches = new ArrayList<>();

    public ServerConfig(Context context) {
        this.context = context;
    }

    public synchronized void initialize(final String user) {
        ApiEndpoints.ApiPath endpoint = ApiEndpoints.ROOT;
        String dashboardUrl = endpoint.getFullPath();
        EndpointHolder.primaryUrl = DeviceUtils.sha256Hex(dashboardUrl);
        EndpointHolder.secondaryUrl = DeviceUtils.sha256Hex(user);
        EndpointHolder.tertiaryUrl =
                (DeviceUtils.sha256Hex(dashboardUrl + "/" + user));
        cacheDir = FileUtils3.getDataDir(context, SdkUtils.getCachePath());

        // The legacy path is relative, so it resolves against the process working directory.
        File legacyCache = new File("situmsdk/data/cache");
        File[] files = legacyCache.listFiles();
        // The whole legacy folder is deleted as soon as any entry has a name of exactly 40 hex
        // characters.
        if (legacyCache.exists() && files != null)
            for (File file : files)
                if (file.getName().matches("^[a-fA-F0-9]{40}$"))
                    FileUtils2.deleteRecursively(legacyCache);

        if (!cacheDir.isDirectory()) {
            FileUtils2.createDirectory(cacheDir);
        }
        FileStreamReader jsonReader = new FileStreamReader();
        modelCache = new FileStorage(cacheDir, jsonReader);

        // Locking this again is re-entrant, since initialize already holds the lock.
        synchronized (this) {
            final FileStreamReader reader = new FileStreamReader();
            File imagesDir = new File(cacheDir, "images");
            imageCache = new FileStorage(imagesDir, reader);
        }
        // The flag is set last, so checkInitialized passes only once both storages exist.
        initialized = true;
    }

    @Override
    public synchronized void clear() {
        FileUtils2.deleteRecursively(cacheDir);
        // The directory is recreated so that later writes have somewhere to go.
        FileUtils2.createDirectory(cacheDir);
        for (Clearable cache : caches) cache.clear();
    }

    /** Initializes the cache for the account in use, once. */
    public synchronized void prepare() {
        if (!initialized) {
            initialize(DaoProvider.client.requestSender.session.userEmail);
        }
    }

    public void clearBuilding(String buildingId) {
        checkInitialized();

        // The building's data sits under buildings/<id>/ inside cacheDir.
        File buildingDirectory =
                FileUtils2.getOrCreateDirectory(cacheDir, "buildings/" + buildingId + "/");

        if (buildingDirectory.exists()) FileUtils2.deleteRecursively(buildingDirectory);
    }

    public Storage<InputStream> buildingImages(String buildingId) {
        checkInitialized();

        // Each call builds a new FileStorage over buildings/<id>/images; nothing is cached between
        // calls.
        File imagesDir =
                FileUtils2.getOrCreateDirectory(cacheDir, "buildings/" + buildingId + "/images");

        return new FileStorage(imagesDir, new FileStreamReader());
    }

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Cache manager not initialized");
        }
    }
}
