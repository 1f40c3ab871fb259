package es.zaltaren.sdk.internal;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Utility class to make uniform operations on files.
 *
 */
public final class FileUtils2 {

    public static final int    DEFAULT_FLAG = 0;
    /**
     * Looks in the parent folder of {@code dir/filename} for a file whose name contains the last
     * part of {@code filename}.
     * @param dir directory where to look for the file
     * @param filename name of file to return.
     * @return the first matching file, or null if there is none.
     */
    public static File findFileContaining(File dir, final String filename){
        // The search goes through new File(dir, filename), so folders inside filename move the
        // search into that subfolder. Only the last name part is matched, as a substring: dir "a"
        // with filename "b/c.txt" searches "a/b" for names containing "c.txt".
        File candidate = new File(dir,filename);
        File dir2 = candidate.getParentFile();
        final String filename2 = candidate.getName();
        // listFiles gives null when dir2 is not a readable directory; the return below treats that
        // as no match.
        File[] subfiles = dir2.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains(filename2);
            }
        });

        // "First" follows listFiles order, which File does not guarantee to be sorted.
        return subfiles == null || subfiles.length == 0 || !subfiles[0].exists()?null:subfiles[0];
    }

    /**
     * Returns a child file of a specified parent file.
     * @param parent of the desired element.
     * @param filename  of the desired element.
     * @return the desired child element if exists, null otherwise.
     */
    public static File getChildFile(File parent, String filename){
        if (parent==null || filename==null) return null;

        // Only the parent is checked. The returned child may not exist.
        if (parent.exists() && parent.isDirectory()) {
            return new File(parent, filename);
        }
        return null;
    }
    /**
     * Method used to obtain a folder with a specific name.
     * It will be created, if it doesn't exist.
     *
     * @param parent directory
     * @param filename The desired name folder
     * @return The folder desired as a @java.io.File, whether or not it could be created
     */
    public static synchronized File getOrCreateDirectory(File parent, String filename)
    {
        File oldDir = new File(parent,filename);
        if (!oldDir.isDirectory())
        {
            synchronized (FileUtils2.class)
            {
                // mkdirs also returns false when the folder already exists, for example when it
                // was created by another thread or process since the check above. The File is
                // returned whether or not the folder exists.
                if (!oldDir.mkdirs() && !oldDir.isDirectory())
                {
                    oldDir.getAbsolutePath();
                }
            }
        }
        return oldDir;
    }

    public static synchronized void createDirectory(File dir){
        if (!dir.mkdirs() && !dir.isDirectory()) {
            dir.getAbsolutePath();
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. Failed deletes are
     * ignored, so part of the tree may remain.
     */
    public static synchronized void deleteRecursively(File rootFile){
        if (rootFile.isDirectory()) {
            File[] children = rootFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        rootFile.delete();
    }
}
