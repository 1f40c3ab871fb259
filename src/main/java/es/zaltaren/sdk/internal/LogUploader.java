/*
 * Abstract log sink that also carries a static routine for uploading diagnostic log files.
 * uploadLogs collects regular files from the logs data directory. Holding the shared static sink's
 * lock, it requests buildings cache-first through that sink's repository and hands the file list
 * to a ListResultHandler. The static sink must be assigned before uploadLogs gets past its early
 * returns, because synchronizing on a null field throws NullPointerException.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.v1.messages.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public abstract class LogUploader implements LogSink {
    public static final String TAG = "o7";
    /**
     * Global switch checked first by uploadLogs; false skips uploading entirely.
     */
    public static boolean uploadDiagnostics = true;

    /**
     * Does nothing when disabled or offline; listFiles can return null when the log directory is
     * missing or unreadable, in which case nothing is uploaded.
     */
    public static void uploadLogs(Context context) {
        if (!uploadDiagnostics || !DeviceUtils.isNetworkConnected(context)) {
            return;
        }
        File logDir = FileUtils3.getDataDir(context, "logs");
        File[] allFiles = logDir.listFiles();
        if (allFiles == null) {
            return;
        }
        ArrayList<ScanFile> logs = new ArrayList<>();
        // Directories are skipped; only regular files are wrapped as ScanFile.
        for (File file : allFiles) {
            if (file.isFile()) {
                logs.add(new ScanFile(file));
            }
        }

        // Read once into a local, so the lock and the repository come from the same object even if
        // the static field is reassigned meanwhile.
        BuildingMatcher2 sink = LogUploader.sink;
        synchronized (sink) {
            if (!logs.isEmpty()) {
                if (!logs.isEmpty()) {
                    RequestOptionsImpl.Builder builder = new RequestOptionsImpl.Builder();
                    // Image preloading is turned off and cached buildings are preferred to a
                    // server call.
                    builder.preloadImages = false;
                    builder.cacheStrategy = NetworkOptions.CacheStrategy.CACHE_FIRST;
                    RequestOptionsImpl options = new RequestOptionsImpl(builder);
                    CacheRepositoryFacade cacheRepositoryFacade = sink.repository;
                    ListResultHandler handler = new ListResultHandler(sink, logs);
                    // The result is wrapped in MainThreadHandler before it reaches the
                    // ListResultHandler that holds the collected logs.
                    cacheRepositoryFacade.fetchBuildings(options, new MainThreadHandler(cacheRepositoryFacade, handler));
                }
            }
        }
    }

    public static BuildingMatcher2 sink;

    public abstract void reportLocation(LocationRequest locationRequest, long timestamp, String identifier, Date date);

    public abstract boolean isActive();

    public abstract void sendMessage(Messages.ZaltarenMessage zaltarenMessage);
}
