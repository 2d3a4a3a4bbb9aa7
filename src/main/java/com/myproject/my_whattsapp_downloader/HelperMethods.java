package com.myproject.my_whattsapp_downloader;

import android.content.Context;
import android.os.Environment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Saving of status files into the app's one saved folder, which the saved tabs and the gallery
 * list.
 */
public class HelperMethods {
    /**
     * The saved folder, appended to the external storage root.
     */
    private static final String SAVED_FOLDER_PATH = "/StatusSaver";
    private Context context;

    public HelperMethods(Context context) {
        this.context = context;
    }

    /**
     * Built by string concatenation: the external storage root path followed by "/StatusSaver".
     */
    public static File getSavedFolder() {
        return new File(Environment.getExternalStorageDirectory() + SAVED_FOLDER_PATH);
    }

    /**
     * Copies the file, under the same name, into the saved folder; throws when the copy fails.
     */
    public static void transfer(File file) throws IOException {
        FileUtils.copyFile(file, new File(getSavedFolder(), file.getName()));
    }
}
