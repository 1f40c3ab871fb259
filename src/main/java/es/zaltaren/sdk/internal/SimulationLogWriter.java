/*
 * Records a location session into rotating pairs of length-delimited protobuf files in a work
 * directory: outbound messages go to one file and responses to a matching "_loc" file.
 * reportLocation starts recording by zipping any leftover pair, opening new files headed by a
 * session message and scheduling rotateTask. On each interval the task closes the current pair,
 * opens the next index, zips the old pair into the zip directory and calls LogUploader. stop
 * cancels the task and zips the final pair. sendMessage only stores the latest message, which
 * openFiles repeats at the head of each new pair.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;

import com.google.protobuf.MessageLite;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimulationLogWriter extends LogUploader implements OutboundMessages {
    /**
     * Android ID as a long, used in every file name.
     */
    public final long deviceId;
    public final Context context;
    public String label;
    public long sessionId;
    public String sessionTag;
    public Date startDate;
    public File zipDir;
    public File workDir;
    public boolean active;
    public LocationRequest request;

    public File protoFile;
    public FileOutputStream protoStream;
    public File locationFile;
    public DataOutputStream locationStream;

    public Messages.ZaltarenMessage lastMessage;

    /**
     * Goes up by one on each rotation and restarts at 1 with every reportLocation. It is formatted
     * as five digits.
     */
    public int fileIndex;

    /**
     * Created with the constructing thread's Looper, so rotateTask runs on that thread.
     */
    public final Handler handler;

    /**
     * 900000 ms is 15 minutes. In battery-saver mode, reportLocation takes the interval from that
     * mode.
     */
    public int rotationIntervalMs = 900000;

    public Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            int oldIndex;
            File protoFile, locationFile;
            synchronized (SimulationLogWriter.this) {
                // The old index and files are read before openFiles replaces them, so the zip
                // covers the pair that was just closed.
                oldIndex = fileIndex;
                protoFile = SimulationLogWriter.this.protoFile;
                locationFile = SimulationLogWriter.this.locationFile;
                synchronized (SimulationLogWriter.this) {
                    fileIndex++;
                    synchronized (SimulationLogWriter.this) {
                        // Closes the streams only while recording is active.
                        if (active) {
                            try {
                                protoStream.close();
                                locationStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    openFiles();
                }
                // The suffix uses the old index but the current time, so the zip name carries the
                // rotation time.
                zipAndDelete(new File[]{protoFile, locationFile}, buildFileSuffix(oldIndex));
            }
            LogUploader.uploadLogs(context);
            // Re-posts itself, so rotation repeats until stop removes the callback.
            handler.postDelayed(rotateTask, rotationIntervalMs);
        }
    };

    public SimulationLogWriter(Context context, String label, File zipDir, File workDir) {
        this.context = context;
        this.label = label;
        this.deviceId = DeviceUtils.getAndroidIdLong(context);
        this.zipDir = zipDir;
        this.workDir = workDir;
        this.handler = new Handler();
    }

    /**
     * Example: device 42, session 7, label "sim" and index 3 give
     * "_42_7_<yyyyMMdd-HHmmss>_sim_00003". The time is when this is called, not the session start.
     */
    public String buildFileSuffix(int fileIndex) {
        return String.format((Locale) Locale.ENGLISH, "_%s_%s_%s_%s_%05d",
                new Object[]{
                    Long.valueOf(deviceId),
                    Long.valueOf(sessionId),
                    new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH).format(new Date()),
                    label,
                    Integer.valueOf(fileIndex),
                });
    }

    @Override
    public void sendMessage(Messages.ZaltarenMessage zaltarenMessage) {
        lastMessage = zaltarenMessage;
    }

    public void writeMessage(MessageLite message, OutputStream output) {
        if (message instanceof Messages.ZaltarenMessage) {
            // The identifier is the hashCode of the message before this change, so it is derived
            // from the message content.
            message = ((Messages.ZaltarenMessage) message)
                    .toBuilder()
                    .setIdentifier(message.hashCode())
                    .build();
        }
        if (message instanceof Responses.Response) {
            message = ((Responses.Response) message)
                    .toBuilder()
                    .setIdentifier(message.hashCode())
                    .build();
        }
        // When recording is inactive, messages are dropped. Write errors are ignored.
        if (active) {
            try {
                message.writeDelimitedTo(output);
            } catch (IOException ignored) {
            }
        }
    }

    public void openFiles() {
        String protoFilename = buildFileSuffix(fileIndex) + ".proto.sim";
        // Both names share the suffix and differ only by "_loc". reportLocation relies on this to
        // pair leftover files.
        String locationFilename = buildFileSuffix(fileIndex) + "_loc" + ".proto.sim";
        try {
            protoFile = new File(workDir, protoFilename);
            locationFile = new File(workDir, locationFilename);
            protoStream = new FileOutputStream(protoFile, true);
            locationStream = new DataOutputStream(new FileOutputStream(locationFile, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Each pair starts with a session message built from the stored request and session data,
        // so reportLocation must set them before it calls this.
        writeMessage(SdkUtils.buildZaltarenMessage(context, request, sessionId, sessionTag, startDate), protoStream);

        if (lastMessage != null) {
            writeMessage(lastMessage, protoStream);
        }
    }

    @Override
    public synchronized void recordMessage(Messages.ZaltarenMessage message) {
        message.getTimestamp();
        message.getSubmessageCase();
        message.toString().replace("\n", " ").replaceAll("\\s+", " ");

        // Outbound messages go to the main proto file.
        writeMessage(message, protoStream);
    }

    @Override
    public synchronized void recordResponse(Responses.Response response) {
        response.getResponseSubmessageCase();
        response.getTimestamp();
        // Responses go to the "_loc" file.
        writeMessage(response, locationStream);
    }

    public void zipAndDelete(File[] protoFiles, String suffix) {

        // The raw files are deleted only if zipping succeeds; an exception skips the deletes.
        File zipFile = new File(zipDir, suffix + ".zip");
        try {
            ZipUtils.zip(protoFiles, zipFile);

            for (File f : protoFiles) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    // Stops recording and returns whether it was running.
    @Override
    public synchronized boolean stop() {
        // A second stop does nothing and returns false.
        if (!active) {
            return false;
        }
        handler.removeCallbacks(rotateTask);
        synchronized (this) {
            if (active) {
                try {
                    protoStream.close();
                    locationStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The final pair is zipped under the current index.
        zipAndDelete(new File[]{protoFile, locationFile}, buildFileSuffix(fileIndex));
        this.active = false;
        LogUploader.uploadLogs(context);
        return true;
    }

    @Override
    public synchronized void reportLocation(LocationRequest request, long sessionId, String sessionTag, Date startDate) {
        this.request = request;
        // The rotation interval is chosen again for each session.
        if (request.getRealtimeUpdateInterval() == LocationRequest.RealtimeUpdateInterval.BATTERY_SAVER)
            this.rotationIntervalMs = LocationRequest.RealtimeUpdateInterval.BATTERY_SAVER.getInterval();
        else
            this.rotationIntervalMs = 900000;
        this.sessionId = sessionId;
        this.sessionTag = sessionTag;
        this.startDate = startDate;
        fileIndex = 1;
        // In case there is a file from a previous session that is still not uploaded, zip it.
        File[] files = workDir.listFiles();
        // Only a work directory holding exactly two files is handled. Both names have
        // "_loc.proto.sim" and ".proto.sim" stripped, so the order from listFiles doesn't matter.
        // For example, "_a_b.proto.sim" and "_a_b_loc.proto.sim" both reduce to "_a_b" and are
        // zipped as "_a_b.zip".
        if (files != null && files.length == 2) {
            File protoFile = files[0];
            File locationFile = files[1];
            String filename0 = protoFile.getName().replace("_loc" + ".proto.sim", "");
            filename0 = filename0.replace(".proto.sim", "");
            String filename1 = locationFile.getName().replace("_loc" + ".proto.sim", "");
            filename1 = filename1.replace(".proto.sim", "");
            if (filename0.equals(filename1)) {
                zipAndDelete(new File[]{protoFile, locationFile}, filename0);
            }
        }

        // Zips from earlier sessions are uploaded before the new recording starts.
        LogUploader.uploadLogs(context);
        // Set before openFiles, otherwise writeMessage would drop the header messages.
        active = true;
        openFiles();
        handler.postDelayed(rotateTask, rotationIntervalMs);
    }
}
