/*
 * Result of one upload: vid names the stored file and url is where it can be read.
 */
package com.drabetro.cloud.entities;

public class FileEntity {
    private String vid;
    private String url;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
