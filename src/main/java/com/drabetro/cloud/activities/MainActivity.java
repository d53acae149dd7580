/*
 * Joins the launcher screen to one VideoUploadHandler. The select_video button asks that handler
 * to choose a video. A VideoEntity that arrives on EventBus goes back to the same handler for
 * upload, together with the screen's progress bar. Text the handler sends through the main-looper
 * Handler lands in the result view. The activity stays registered on EventBus from the end of
 * onCreate until onDestroy.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.jssdk.VideoUploadHandler;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

/**
 * The launcher: its button chooses a video, which is uploaded, and each videoSelect result's JSON
 * is shown below the progress bar.
 */
public class MainActivity extends BaseFragmentActivity {

    private VideoUploadHandler videoUploadHandler;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progress);
        TextView result = findViewById(R.id.result);
        // The Handler is bound to the main looper, so setText always runs on the UI thread,
        // whichever thread sends the message.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            // Only what 200 is shown, and its obj must be a String. The callback returns true
            // either way, so any other message is taken and dropped.
            if (msg.what == 200) {
                result.setText((String) msg.obj);
            }
            return true;
        });
        videoUploadHandler = new VideoUploadHandler(this, handler);
        findViewById(R.id.select_video).setOnClickListener(v -> videoUploadHandler.selectVideo());
        // Registering last means no event can reach onEventMainThread before videoUploadHandler is
        // assigned.
        EventBus.getDefault().register(this);
    }

    /** The video picked or recorded in VideoUploadActivity. */
    public void onEventMainThread(VideoEntity video) {
        videoUploadHandler.uploadVideo(this, video, progressBar, 0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering releases the bus's hold on this activity, so a later VideoEntity is not
        // delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
