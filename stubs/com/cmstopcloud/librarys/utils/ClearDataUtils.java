// Stand-in for the cmstopcloud library's utils (not served here): the called members only.
package com.cmstopcloud.librarys.utils;

import java.io.File;

public class ClearDataUtils {
    /** The sizes of the files under folder, sub-folders included, added up. */
    public static long getFolderSize(File folder) throws Exception {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }
}
