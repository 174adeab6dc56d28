package com.transsion.gamead.proguard;

import java.io.File;

/** File helpers of the offline ad cache. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file or a whole directory tree; a missing path is ignored. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return !file.exists() || file.delete();
    }
}
