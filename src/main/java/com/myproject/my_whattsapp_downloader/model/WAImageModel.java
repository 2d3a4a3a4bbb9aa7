package com.myproject.my_whattsapp_downloader.model;

/**
 * One status or saved file in a list, by its absolute path.
 */
public class WAImageModel {
    private String path;

    /**
     * The path is absolute, as the listing fragments build it with getAbsolutePath.
     */
    public WAImageModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
