package glong.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes the file, or the folder with everything in it. Returns true if nothing is left at
     * that path.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
