// Stand-in for the iFlytek cloud speech engine (not served, and not rebuilt here): the called members only.
// startSpeaking logs the text and reports begin and completion to the listener on the main thread;
// a pause holds the completion back until resume, and stop or destroy drops it. A destroyed synthesizer speaks no more.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable completion;
    private boolean destroyed;

    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        if (destroyed) {
            return -1;
        }
        Log.i("SpeechSynthesizer", text);
        handler.post(listener::onSpeakBegin);
        completion = () -> {
            completion = null;
            listener.onCompleted(null);
        };
        handler.post(completion);
        return 0;
    }

    public void pauseSpeaking() {
        handler.removeCallbacks(completion);
    }

    public void resumeSpeaking() {
        if (completion != null) {
            handler.removeCallbacks(completion);
            handler.post(completion);
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        completion = null;
    }

    public boolean destroy() {
        stopSpeaking();
        destroyed = true;
        return true;
    }
}
