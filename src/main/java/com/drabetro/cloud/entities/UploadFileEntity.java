/*
 * Describes one file to upload: its local path, a type label and an index. Only the path can be
 * read back.
 */
package com.drabetro.cloud.entities;

public class UploadFileEntity {
    private String path;
    private String type;
    private int index;

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
        this.index = index;
    }

    public String getPath() {
        return path;
    }
}
