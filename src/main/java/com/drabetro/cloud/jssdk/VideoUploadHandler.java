/*
 * Connects a web page's video request to native recording or gallery picking, and to the upload
 * that follows. selectVideo shows a two-option dialog: option 0 (record) first needs the camera
 * permission, while option 1 opens VideoUploadActivity straight away. uploadVideo builds a base64
 * thumbnail and runs a FileUploadTask, which drives a ProgressBar. When the task ends, it reports
 * a JsSdkVideoEntity wrapped as a "videoSelect" JSON message sent to the handler. The uploading
 * flag is shared by these paths: it is set before a task starts and cleared in both result
 * callbacks, and selectVideo refuses to open the dialog while it is set.
 */
package com.drabetro.cloud.jssdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.net.upload.task.FileUploadTask;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkVideoEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.utils.CmsLogUtils;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class VideoUploadHandler implements BaseFragmentActivity.PermissionCallback {

    private Activity activity;
    private Handler handler;
    /**
     * Request code passed to requestPermissions when the camera permission is missing.
     */
    protected final int requestCode = 100;
    /**
     * True from the start of uploadVideo until its task reports success or failure. While it is
     * true, selectVideo only shows a toast.
     */
    private boolean uploading;

    public VideoUploadHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Below Android M, permissions are granted at install, so this returns true at once. Otherwise
     * it collects the ungranted permissions. If any remain, it requests the whole given array and
     * returns false, and the caller then relies on noPermission to continue.
     */
    private boolean checkAndRequestPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (listPermissionsNeeded.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * The isRecord extra carries the chosen dialog option: true for option 0 after the camera
     * check, false for option 1.
     */
    private void startVideoActivity(boolean isRecord) {
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Serialises the result to JSON and posts it as message what 200 with the JSON string as obj.
     * If serialisation throws, the stack trace is printed and no message is sent.
     */
    private void sendVideoResult(JsSdkVideoEntity result) {
        JsSdkEntity<JsSdkVideoEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod("videoSelect");
        jsSdkEntity.setData(result);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The thumbnail and the progress updates use the activity passed in, while the upload task
     * uses the activity given to the constructor.
     */
    public void uploadVideo(Activity activity, VideoEntity video, ProgressBar progressBar, final int index) {
        Bitmap bitmap = AppImageUtils.getVideoBitmap(activity, video.getPath(), 800, 600);
        // If no frame bitmap can be produced, thumb stays an empty string and is still sent on
        // success.
        String base64 = "";
        if (bitmap != null) {
            base64 = AppImageUtils.bitmapToBase64(bitmap);
        }
        final String thumb = base64;
        // Set before the task starts, so a selectVideo call made during the upload is refused.
        uploading = true;
        UploadFileEntity entity = new UploadFileEntity(video.getPath(), "video", 0);
        FileUploadTask uploadTask = new FileUploadTask(this.activity, entity, 1, new UploadSubscriber<FileEntity>() {
            @Override
            public void onSuccess(FileEntity data) {
                // On success, the page receives the duration from the local video, the id and url
                // from the server's FileEntity, the thumbnail and the status "complete". On
                // failure, only the status "failed" is filled in.
                JsSdkVideoEntity videoEntity = new JsSdkVideoEntity();
                videoEntity.setVideoDuration(video.getDuration());
                videoEntity.setVideoId(data.getVid());
                videoEntity.setVideoUrl(data.getUrl());
                videoEntity.setStatus("complete");
                videoEntity.setThumb(thumb);
                sendVideoResult(videoEntity);
                uploading = false;
            }

            @Override
            public void onFailure(Throwable error) {
                JsSdkVideoEntity videoEntity = new JsSdkVideoEntity();
                videoEntity.setStatus("failed");
                sendVideoResult(videoEntity);
                uploading = false;
            }

            @Override
            public void onLoading(final long current, final long total) {
                // This is a whole percentage of current over total. For example, current 512 and
                // total 1024 give 50.
                final int step = (int) (current * 100 / total);
                CmsLogUtils.debug("JSSDK", "uploadVideo:current=" + current + ",total=" + total + ",progress=" + step);
                // The progress is posted with runOnUiThread, so the bar is updated on the
                // activity's main thread whatever thread reports it.
                activity.runOnUiThread(() -> progressBar.setProgress(step));
            }
        });
        uploadTask.execute();
    }

    /**
     * The callback is registered before the uploading check, so permission results reach this
     * handler even when this call returns early.
     */
    public void selectVideo() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setPermissionCallback(this);
        }
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_video));
            return;
        }
        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_video),
                activity.getString(R.string.open_video_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int which) {
                        switch (which) {
                            case 0:
                                // If the camera permission is already granted, recording opens at
                                // once. Otherwise the permission request is shown and recording
                                // starts later from noPermission.
                                if (checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA})) {
                                    startVideoActivity(true);
                                }
                                break;
                            case 1:
                                startVideoActivity(false);
                                break;
                        }
                    }
                });
    }


    /**
     * An empty or null list of missing permissions starts recording. A non-empty list leaves the
     * request unanswered.
     */
    @Override
    public void noPermission(List<String> list) {
        if (list == null || list.size() == 0) {
            startVideoActivity(true);
        }
    }
}
