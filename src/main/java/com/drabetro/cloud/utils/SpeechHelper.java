/*
 * Reads long text aloud with the iFlytek SpeechSynthesizer, one segment at a time. setText splits
 * the text into pieces of at most MAX_LENGTH characters. speakNext speaks the piece at
 * currentIndex and advances the index. The listener's onCompleted then calls speakNext again until
 * the queue is finished, marks the reading completed and posts a StatusEvent on the default
 * EventBus. pause and resume keep the synthesizer, while stop destroys it and rewinds, and the
 * next speakNext creates a new one.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.os.Bundle;

import com.drabetro.common.StatusEvent;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SpeechHelper
{
    private Context context;
    private SpeechSynthesizer synthesizer;
    /**
     * Set by speakNext and cleared only by stop. resume works only while this is true.
     */
    private boolean active = false;
    private boolean playing = false;
    /**
     * Set by onCompleted once the last segment has finished, and cleared again by speakNext.
     */
    private boolean completed = false;
    private List<String> textSegments = new ArrayList<>();

    /**
     * Index of the next segment to speak, which is one past the segment currently playing.
     */
    private int currentIndex = 0;

    /**
     * Public, non-final and read only when setText runs, so a change affects only later setText
     * calls.
     */
    public static int MAX_LENGTH = 500; // 每段文本最大长度

    public SpeechHelper(Context context)
    {
        this.context = context;
        initSynthesizer(context);
    }

    /**
     * If createSynthesizer returns null, no parameters are set and synthesizer stays null, and
     * speakNext will try again.
     */
    public void initSynthesizer(Context context)
    {
        //语音配置对象初始化
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        if (synthesizer == null)
        {
            return;
        }
        // 根据合成引擎设置相应参数
        synthesizer.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        synthesizer.setParameter("voice_name", "xiaoyu");
        //设置合成语速
        synthesizer.setParameter("speed", "50");
        //设置合成音调
        synthesizer.setParameter("pitch", "50");
        //设置合成音量
        synthesizer.setParameter("volume", "50");
        //设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
    }


    public boolean isCompleted()
    {
        return completed;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isPlaying()
    {
        return playing;
    }

    public boolean isQueueFinished()
    {
        // A null list counts as finished. For example, with 3 segments the queue is finished once
        // currentIndex reaches 3.
        return textSegments == null || currentIndex >= textSegments.size();
    }

    /**
     * Destroys the synthesizer and rewinds to the first segment. speakNext creates a new one.
     */
    public void stop()
    {
        if (null != synthesizer)
        {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
            synthesizer = null;
            active = false;
            playing = false;
        }
        // The index is rewound even when there is no synthesizer to stop.
        resetIndex();
    }

    public void pause()
    {
        // active stays true here, so resume can continue the same segment.
        if (null != synthesizer)
        {
            synthesizer.pauseSpeaking();
            playing = false;
        }
    }

    public void resetIndex()
    {
        currentIndex = 0;
    }

    public void resume()
    {
        if (null != synthesizer && isActive())
        {
            synthesizer.resumeSpeaking();
            playing = true;
        }
    }

    public void setText(String text)
    {
        // currentIndex is not reset here, so call resetIndex or stop first to start the new text
        // from its first segment.
        textSegments = StringUtils.splitStringToList(text, MAX_LENGTH);
    }

    /**
     * Speaks the segment at currentIndex and then advances the index. An empty segment is skipped
     * without advancing and without starting speech, and so is a finished queue.
     */
    public void speakNext()
    {
        if (synthesizer == null)
        {
            initSynthesizer(context);
        }
        // If re-creating the synthesizer failed, nothing is spoken and the state flags stay as
        // they were.
        if (synthesizer != null && !isQueueFinished() && !StringUtils.isEmpty(textSegments.get(currentIndex)))
        {
            int code = synthesizer.startSpeaking(textSegments.get(currentIndex), listener);
            active = true;
            playing = true;
            completed = false;
            CmsLogUtils.error("speech", "code=" + code);
            // Advancing after startSpeaking lets onCompleted test whether more segments remain.
            // For example, with 2 segments: speak 0 and set the index to 1, then onCompleted
            // speaks 1 and sets it to 2, then the next onCompleted finds the queue finished.
            currentIndex++;
        }
    }

    private SynthesizerListener listener = new SynthesizerListener()
    {
        @Override
        public void onSpeakBegin()
        {
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s)
        {

        }

        @Override
        public void onSpeakPaused()
        {

        }

        @Override
        public void onSpeakResumed()
        {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2)
        {

        }

        @Override
        public void onCompleted(SpeechError speechError)
        {
            // speechError is not examined, so a segment that ends with an error is followed by the
            // next one like a normal completion.
            if (isQueueFinished())
            {
                playing = false;
                completed = true;
                // Subscribers on the default EventBus receive this StatusEvent once the whole
                // queue has been read.
                EventBus.getDefault().post(new StatusEvent(3, 102));
            } else
            {
                speakNext();
                playing = true;
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle)
        {

        }
    };
}
