/*
 * Helpers for app file storage: recursive deletion, writing a byte array, creating folders under
 * the app's private data directory or its first external files directory, and moving a file into
 * the external one. getExternalDir and getDataDir create any missing folders as a side effect, and
 * moveToDirectory gets its target folder from getExternalDir.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtils3 {
  public static final int DIR_MODE = Context.MODE_PRIVATE;

  /**
   * Children are deleted first because File.delete fails on a non-empty directory; failed deletes
   * are ignored at every level.
   */
  public static void deleteRecursively(final File fileOrDirectory) {
    if (fileOrDirectory.isDirectory()) {
      // listFiles can return null on an I/O error; no child is deleted then.
      final File[] children = fileOrDirectory.listFiles();
      if (children != null) {
        for (final File child : children) {
          deleteRecursively(child);
        }
      }
    }
    fileOrDirectory.delete();
  }

  public static void printTree(final File dir, final int level) {
    if (dir.isDirectory()) {
      for (final File file : dir.listFiles()) {
        final String padding = String.format("%" + (4 * level + 1) + "s", "");
        if (file.isDirectory()) {
          printTree(file, level + 1);
        }
      }
    }
  }

  /**
   * Creates or overwrites the file, and returns true only when both the write and the close
   * succeed; any IOException gives false.
   */
  public static boolean writeBytes(final File fileToBeSaved, final byte[] bytes) {
    try {
      Analytics.log(
          "Thread saveToFile: " + Thread.currentThread().getName(), "thread_info");
      final FileOutputStream fileOutputStream = new FileOutputStream(fileToBeSaved);
      fileOutputStream.write(bytes);
      fileOutputStream.close();
      return true;
    } catch (IOException ignored) {
      return false;
    }
  }

  /**
   * Builds <first external files dir>/<fixed vendor folder>/<dirType>, creating both levels. It
   * returns null when no external directory exists, or when anything throws, including an unset
   * DaoProvider.context.
   */
  public static File getExternalDir(final String dirType) {
    File directory = null;
    try {
      File[] externalDirs = DaoProvider.context.getExternalFilesDirs(null);
      if (externalDirs != null && externalDirs.length > 0 && externalDirs[0] != null) {
        directory = new File(externalDirs[0], "examplevendor");
        directory.mkdirs();
        directory = new File(directory, dirType);
        directory.mkdirs();
      }
      return directory;
    } catch (Exception ignored) {
      return null;
    }
  }

  /**
   * Creates <private sdk dir>/data/<name>; a directory that already exists there is returned
   * unchanged.
   */
  public static File getDataDir(final Context context, final String name) {
    File sdkBaseDir = context.getDir("examplevendorsdk", DIR_MODE);
    File dataDir = new File(sdkBaseDir, "data");
    dataDir.mkdirs();
    File ret = new File(dataDir, name);
    if (ret.isDirectory() && ret.exists()) {
      return ret;
    }
    ret.mkdirs();
    return ret;
  }

  /**
   * The source is deleted whether or not a copy was made: when getExternalDir returns null it is
   * deleted with no copy, while an IOException from the copy propagates and skips the delete.
   */
  public static void moveToDirectory(File file, String dirType) throws IOException {
    File newDir = getExternalDir(dirType);
    if (newDir != null && file.getName() != null) {
      File newFile = new File(newDir, file.getName());
      FileChannel outChannel = null;
      FileChannel inChannel = null;
      try {
        inChannel = new FileInputStream(file).getChannel();
        outChannel = new FileOutputStream(newFile).getChannel();
        // The FileOutputStream has already created or truncated the target, and the source is
        // copied into it from position 0 for its current size.
        inChannel.transferTo(0, inChannel.size(), outChannel);
      } finally {
        if (inChannel != null) {
          inChannel.close();
        }
        if (outChannel != null) {
          outChannel.close();
        }
      }
    }
    file.delete();
  }
}
