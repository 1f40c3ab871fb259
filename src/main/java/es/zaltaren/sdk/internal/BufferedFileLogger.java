/*
 * Buffers log lines in memory and appends them to a file at most about once per second. logSample
 * formats one sensor sample as a comma-separated line and passes it to log. When enough time has
 * passed since the last flush, log swaps out the buffer and hands that snapshot to flush. Nothing
 * reaches disk while file is null or lastFlushTime is still 0.
 */
package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BufferedFileLogger {
  public boolean enabled;
  private static final long WRITE_BUFFER_DELAY_MS = 1000L;
  public long lastFlushTime;
  public List<String> writeBuffer = new ArrayList<>();

  public File file;

  public final synchronized void log(String message) {
    writeBuffer.add(message);
    long currentTime = System.currentTimeMillis();
    // Within 1000 ms of the last flush the message just stays buffered: with lastFlushTime 5000
    // and now 5600 the difference is 600, so it returns.
    if(currentTime - lastFlushTime < WRITE_BUFFER_DELAY_MS) return;
    lastFlushTime = currentTime;
    // Swapping in a fresh list lets flush walk the snapshot while later calls fill the new buffer.
    List<String> writeBufferSnapshot = writeBuffer;
    writeBuffer = new ArrayList<>();
    flush(writeBufferSnapshot);
  }

  public void logSample(String deviceId, float timestamp, float[] values,
                        long zaltarenProcessingTime) {
    if (!enabled) return;
    // Line layout is processing time, device id, timestamp, then each value, e.g.
    // "12,dev,3.5,1.0,2.0" plus a newline.
    String toWrite = Long.toString(zaltarenProcessingTime) + ",";
    toWrite = toWrite + deviceId + "," + Float.toString(timestamp);
    for (float value : values) {
      toWrite = toWrite + "," + Float.toString(value);
    }
    toWrite = toWrite + "\n";
    log(toWrite);
  }

  public final void flush(List<String> writeBuffer) {
    if(lastFlushTime != 0 && file != null) {
      writeBuffer.size();
      try {
        // Append mode, so each flush adds to whatever the file already holds.
        FileOutputStream os = new FileOutputStream(file, true);
        for (String s : writeBuffer) {
          os.write(s.getBytes());
        }
        os.close();
      } catch (IOException e) {
        e.getMessage();
      }
    }
  }
}
