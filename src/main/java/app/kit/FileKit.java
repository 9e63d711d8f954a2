/*
 * Computes the byte size of a file or of a whole directory tree.
 */
package app.kit;

import java.io.File;

public class FileKit extends BaseKit {
    public boolean exists(File file) {
        return isNotNull(file) && file.exists();
    }

    public long sizeOf(String path) {
        return sizeOf(new File(path));
    }

    /**
     * Directories are summed recursively, and missing files or unlistable directories count as 0.
     */
    public long sizeOf(File file) {
        if (!exists(file)) return 0;
        if (file.isFile()) {
            return file.length();
        }

        long size = 0L;

        File[] listFiles = file.listFiles();
        if (null == listFiles) return 0;
        for (File listFile : listFiles) {
            size += sizeOf(listFile);
        }

        return size;
    }
}
