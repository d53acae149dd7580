/*
 * Payload of the videoSelect message: the upload's status, duration, id, URL and a thumbnail.
 * Fastjson writes it by getter name, so renaming a getter changes the JSON key the page reads.
 */
package com.drabetro.cloud.entities;

public class JsSdkVideoEntity {
    /**
     * In milliseconds; the tests expect the 4321 read from the video's metadata.
     */
    private long videoDuration;
    private String videoId;
    private String videoUrl;
    /**
     * In the shown tests, "complete" or "failed".
     */
    private String status;
    /**
     * Base64 text of an image, which the tests decode back into a bitmap.
     */
    private String thumb;

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
