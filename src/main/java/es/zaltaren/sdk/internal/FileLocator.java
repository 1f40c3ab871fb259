package es.zaltaren.sdk.internal;

import java.io.File;

/**
 * Keeps the layout for files and subdirectories stored in the current provider
 */
public final class FileLocator {
    /**
     * Current provider
     */
    public ServerConfig provider;

    /**
     * Creates a new FileLocator for the given ServerConfig
     *
     * @param provider target ServerConfig
     */
    public FileLocator(ServerConfig provider) {
        this.provider = provider;
    }

    /**
     * Gets the directory for a single building's model
     *
     * @param id A building identifier
     * @return A File object pointing to the directory where the model
     * files for the specified building would be stored
     */
    public File getBuildingModelDir(String id) {
        StringBuilder sb = new StringBuilder("buildings/");
        sb.append(id).append("/model");
        // Every lookup assumes the provider is a ServerConfig and makes sure it is
        // initialized before root is read.
        ServerConfig storage = (ServerConfig) provider;
        storage.prepare();
        return FileUtils2.getOrCreateDirectory(storage.cacheDir, sb.toString());
    }

    /**
     * Gets a subdirectory inside `tmp/`
     *
     * @param directoryName The directory name
     * @return A File object pointing to the given subdirectory
     */
    public File getTmpDirFor(String directoryName) {
        StringBuilder sb = new StringBuilder("tmp/");
        sb.append(directoryName);
        ServerConfig storage = (ServerConfig) provider;
        storage.prepare();
        return FileUtils2.getOrCreateDirectory(storage.cacheDir, sb.toString());
    }

    /**
     * Gets the temp directory
     *
     * @return A File object pointing to the temp directory
     */
    public File getTmpDir() {
        ServerConfig storage = (ServerConfig) provider;
        storage.prepare();
        return FileUtils2.getOrCreateDirectory(storage.cacheDir, "tmp");
    }
}
