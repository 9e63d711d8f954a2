package base.lib.core.file;

import java.io.File;

/**
 * File helpers of the bundled base library.
 */
public class FileUtils {

    /** deletes a file, or a folder with everything in it; true when nothing is left */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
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
