/*
 * End-to-end Robolectric tests of the video flow around MainActivity. They cover the select_video
 * dialog, the camera permission gate, VideoUploadActivity's capture and gallery intents, and the
 * upload whose videoSelect JSON appears in the result view. Uploads finish off the main thread, so
 * awaitResult polls the view while idling the looper, then clears it so several results can be
 * awaited in turn. post imitates VideoUploadActivity by putting a VideoEntity straight onto
 * EventBus.
 */
package com.drabetro.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.entities.VideoEntity;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    /**
     * A fresh activity per test, destroyed in close so it leaves EventBus. Without that, a
     * previous test's activity would also receive every posted VideoEntity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void galleryOpensAtOnceAndRecordingWaitsForTheCamera() {
        AlertDialog dialog = openDialog();
        // The first item records and the second opens the gallery.
        assertArrayEquals(new CharSequence[]{activity.getString(R.string.open_video),
                activity.getString(R.string.open_video_gallery)}, shadowOf(dialog).getItems());
        // The gallery starts VideoUploadActivity at once, with isRecord false and no permission
        // prompt.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(Boolean.FALSE, startedVideoActivity().getExtras().get("isRecord"));

        shadowOf(openDialog()).clickOnItem(0);
        // Recording first asks for the CAMERA permission, which Robolectric logs as a started
        // activity with the request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // After a denial nothing starts. After a grant, VideoUploadActivity starts with isRecord
        // true.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Boolean.TRUE, startedVideoActivity().getExtras().get("isRecord"));
    }

    @Test
    public void pickedVideoIsUploadedAndReportedToThePage() throws Exception {
        ShadowActivity recorder = shadowOf(startVideoActivity(true));
        Intent asked = recorder.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, asked.getAction());
        // A cancel with no data posts nothing, so the result text stays empty.
        recorder.receiveResult(asked, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) activity.findViewById(R.id.result)).getText().toString());

        // 300,000 bytes span several 64 KiB chunks and end in a non-zero byte, so a short or
        // zero-filled copy fails the compare below.
        File video = File.createTempFile("clip", ".mp4");
        byte[] bytes = new byte[300_000];
        bytes[299_999] = 7;
        Files.write(video.toPath(), bytes);
        // The metadata is registered by path, so getDuration reads 4321.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4321");
        // A 40x30 frame; the thumb below decodes 800 pixels wide, so it was scaled.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Activity picker = startVideoActivity(false);
        ShadowActivity gallery = shadowOf(picker);
        asked = gallery.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        // A file URI, so the activity takes its path without a content query.
        gallery.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        JSONObject data = awaitResult().getJSONObject("data");
        assertEquals("complete", data.getString("status"));
        assertEquals(4321, data.getLongValue("videoDuration"));
        // videoUrl is a file URI of the stored copy. Its name begins with videoId, and its bytes
        // must equal the original's.
        File stored = new File(Uri.parse(data.getString("videoUrl")).getPath());
        assertTrue(stored.getName().startsWith(data.getString("videoId")));
        assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
        byte[] thumb = Base64.decode(data.getString("thumb"), Base64.DEFAULT);
        assertEquals(800, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        // The progress bar reaches 100 once every byte is copied.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        // The picker finishes once it has posted the video.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void whileUploadingOnlyToastsAndAnUnreadableFileFails() throws Exception {
        File fifo = new File(activity.getCacheDir(), "pending.mp4");
        new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
        post(fifo.getPath());
        // A click while an upload is running only shows the uploading toast; no dialog appears.
        activity.findViewById(R.id.select_video).performClick();
        assertEquals(activity.getString(R.string.uploading_video), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Opening and closing a writer releases the blocked reader with zero bytes, so the upload
        // completes.
        new FileOutputStream(fifo).close();
        assertEquals("complete", awaitResult().getJSONObject("data").getString("status"));

        // Reading a directory as a file throws, so this upload reports failed.
        post(activity.getCacheDir().getPath());
        assertEquals("failed", awaitResult().getJSONObject("data").getString("status"));
    }

    private AlertDialog openDialog() {
        activity.findViewById(R.id.select_video).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent startedVideoActivity() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoUploadActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private Activity startVideoActivity(boolean isRecord) {
        // setup runs onCreate, which immediately starts the capture or pick intent for a result.
        Intent intent = new Intent(activity, VideoUploadActivity.class).putExtra("isRecord", isRecord);
        return Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
    }

    /** As VideoUploadActivity hands a video back. */
    private static void post(String path) {
        VideoEntity video = new VideoEntity();
        video.setPath(path);
        EventBus.getDefault().post(video);
    }

    /** Waits for the next videoSelect JSON on the page, and clears it. */
    private JSONObject awaitResult() throws InterruptedException {
        TextView result = activity.findViewById(R.id.result);
        // Waits up to about 5 s, idling the looper so the Handler's setText can run.
        for (int i = 0; i < 500 && result.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject json = JSON.parseObject(result.getText().toString());
        // Cleared so the next call waits for a new JSON instead of reading this one again.
        result.setText("");
        assertEquals("videoSelect", json.getString("method"));
        return json;
    }
}
