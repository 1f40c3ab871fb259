/*
 * Records an indoor/outdoor debug session as length-delimited protobuf records in a file under the
 * debug data directory, then zips and uploads it. onProgress starts a session by opening a new
 * file in append mode and writing a header record with device details. onMessage appends log
 * records only while a session exists. onCompleted closes the stream, zips the file, deletes the
 * raw copy and uploads each .zip found in the directory. The fields session, outputStream,
 * currentFile and apiKey carry state from one call to the next, so onProgress has to run first.
 */
package es.zaltaren.sdk.internal;

import android.os.Build;

import com.google.protobuf.AbstractMessageLite;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class DebugIndoorOutdoorLogger implements ProgressListener {

    public static final String TAG = "nb";

    /**
     * Stays null until onProgress has opened a file, and onMessage writes nothing while it is
     * null.
     */
    public DeviceIdentity session;

    public FileOutputStream outputStream;
    public final File debugDirectory = FileUtils3.getDataDir(DaoProvider.context, "debug_indoor_outdoor");
    public File currentFile;
    public String apiKey;

    @Override
    public synchronized void onCompleted() {
        // Without a session started by onProgress, nothing is closed, zipped or uploaded.
        if (outputStream != null && currentFile != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
            try {
                // The zip takes the raw file's name with ".zip" added and goes in the same
                // directory. The raw file is deleted only after zipping returns without an
                // exception.
                File zipFile = new File(debugDirectory, currentFile.getName() + ".zip");
                ZipUtils.zip(new File[]{currentFile}, zipFile);
                currentFile.delete();
                // Every .zip in the directory is uploaded, not just this session's. A failed
                // upload leaves its zip in place, so the next onCompleted picks it up again.
                File[] files = debugDirectory.listFiles();
                ArrayList<File> filesArrayList = new ArrayList<>();
                // listFiles returns null when the directory can't be listed, and the empty array
                // lets the loop run zero times instead.
                for (File f : files != null ? files : new File[0]) {
                    if (f.isFile() && f.getName().endsWith(".zip")) {
                        filesArrayList.add(f);
                    }
                }
                for (File file : filesArrayList) {
                    DaoProvider.debugIndoorOutdoor.upload(apiKey, file, new Handler<byte[]>() {
                        @Override
                        public void onSuccess(byte[] data) {
                            try {
                                // If the move throws, the zip is deleted instead, so it won't be
                                // uploaded a second time.
                                FileUtils3.moveToDirectory(file, "debug_indoor_outdoor");
                            } catch (IOException e) {
                                e.printStackTrace();
                                file.delete();
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            Objects.toString(error);
                        }
                    });
                }
            } catch (Exception e) {
                // A failure while zipping or starting uploads is only printed. If zipping failed,
                // the raw file stays in the directory.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(long sessionTimestamp, String apiKey) {
        // Kept so that onCompleted can pass it to the upload.
        this.apiKey = apiKey;
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
        String sessionTag = sdf.format(now);

        // The name joins the device ID, the session timestamp and a second-resolution local time
        // tag with underscores, then ends in ".debug.outdoor".
        String fileName = ZaltarenSdk.getDeviceID() + "_" + sessionTimestamp + "_" + sessionTag + ".debug.outdoor";
        currentFile = new File(debugDirectory, fileName);
        try {
            // Opened in append mode. If the open fails there is no session and no record is
            // written until the next onProgress.
            outputStream = new FileOutputStream(currentFile, true);
        } catch (FileNotFoundException ignore) {
            outputStream = null;
            // A failed open also clears the session, so later onMessage calls write nothing.
            session = null;
            return;
        }

        // The session is created only after the stream has opened, so onMessage never writes to a
        // stream that failed to open in this call.
        this.session = new DeviceIdentity(sessionTimestamp);

        long timestamp = System.currentTimeMillis();
        AbstractMessageLite message = DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor.newBuilder()
                .setMac(session.deviceId)
                .setTimestamp(timestamp)
                .setTimestampSession(sessionTimestamp)
                .setDeviceConsumer(
                        DeviceConsumerMessage.newBuilder()
                                .setDeviceModel(session.deviceModel)
                                .setSdkVersion(session.sdkVersion)
                                .setOsVersion("Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT)
                                .setSdkName("Android 3.31.1")
                )
                .build();
        try {
            // If the header write fails, the error is ignored and the file simply has no header.
            message.writeDelimitedTo(outputStream);
        } catch (IOException e) {}
    }

    @Override
    public void onMessage(String msg) {
        if (session != null) {
            long timestamp = System.currentTimeMillis();
            // Each log record repeats the device ID and the session timestamp from the header, so
            // it can be matched to its session.
            AbstractMessageLite message = DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor.newBuilder()
                    .setMac(session.deviceId)
                    .setTimestamp(timestamp)
                    .setTimestampSession(session.createdAt)
                    .setLog(
                            DebugIndoorOutdoorOuterClass.Log.newBuilder()
                                    .setMessage(msg)
                                    .build()
                    )
                    .build();
            try {
                message.writeDelimitedTo(outputStream);
            } catch (IOException e) {}
        }
    }
}
