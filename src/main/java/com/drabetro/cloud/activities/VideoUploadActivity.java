/*
 * Lives for one round trip only and has no layout. onCreate launches the camera or the gallery at
 * once. onActivityResult turns the returned URI into a file path, reads the video's duration,
 * posts both and finishes. A file URI gives its path directly; any other URI is looked up through
 * the DATA column of a content query. When no path can be found, nothing is posted, exactly as on
 * cancel.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.drabetro.cloud.entities.VideoEntity;

import de.greenrobot.event.EventBus;

/**
 * Asks the system camera (extra isRecord=true) or the gallery for a video, and posts the result as
 * a VideoEntity on EventBus to the screen that holds the VideoUploadHandler. A cancel posts nothing.
 */
public class VideoUploadActivity extends Activity {

    /**
     * The result handler below does not look at this code.
     */
    private static final int REQUEST_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent().getBooleanExtra("isRecord", false)
                ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The checks short-circuit, so getPath is never given a null URI. A cancel, a missing
        // intent or a missing URI all leave path null.
        String path = resultCode == RESULT_OK && data != null && data.getData() != null ? getPath(data.getData()) : null;
        if (path != null) {
            VideoEntity video = new VideoEntity();
            video.setPath(path);
            video.setDuration(getDuration(path));
            EventBus.getDefault().post(video);
        }
        // Finishes in every case, including a cancel, so control returns to the screen underneath.
        finish();
    }

    private String getPath(Uri uri) {
        // A file URI such as Uri.fromFile(new File("/tmp/clip.mp4")) yields "/tmp/clip.mp4" with
        // no query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Try-with-resources closes the cursor. A null cursor or one with no rows gives null, and
        // then onActivityResult posts nothing.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The duration in ms, or 0 when it can't be read. */
    private long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration metadata is text in milliseconds, e.g. "4321" becomes 4321. If it is
            // null, parseLong throws and the catch returns 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            // Release failures are swallowed, so they cannot replace the value already returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
