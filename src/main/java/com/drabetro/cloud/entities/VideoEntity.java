/*
 * A chosen video as it travels on EventBus: its local path and duration. The duration stays 0 when
 * it was unreadable or never set.
 */
package com.drabetro.cloud.entities;

public class VideoEntity {
    private String path;
    /** In milliseconds. */
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
