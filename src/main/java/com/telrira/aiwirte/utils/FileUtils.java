package com.telrira.aiwirte.utils;

import com.telrira.aiwirte.MyApp;

import java.io.File;

public class FileUtils {

    /**
     * Read once when the class loads, so MyApp.instance must already be set before first use.
     */
    public static final File externalDir = MyApp.instance.getExternalFilesDir(null);

    public static String recordPath;

    /**
     * Also overwrites the shared static recordPath. The returned path is returned even if the
     * folder could not be created.
     */
    public static String prepareRecordDir(String fileName) {
        FileUtils.recordPath = externalDir.getAbsolutePath() + "/record/" + fileName;
        File file = new File(FileUtils.recordPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        String newRecordPath = file.getAbsolutePath();
        return newRecordPath;
    }
}
