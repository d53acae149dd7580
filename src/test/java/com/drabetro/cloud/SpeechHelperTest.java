/*
 * Drives SpeechHelper through a whole text twice. Each spoken segment is read from log lines under
 * the SpeechSynthesizer tag, and the StatusEvent it posts is collected from EventBus. A
 * 1200-character text comes out as segments of 500, 500 and 200 in order. pause holds after the
 * first segment, resume speaks the rest, and one event marks the end. After stop, speakNext starts
 * again from the first segment.
 */
package com.drabetro.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabetro.cloud.utils.SpeechHelper;
import com.drabetro.common.StatusEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SpeechHelperTest {
    /**
     * Filled by onEvent from EventBus, in posting order.
     */
    private final List<StatusEvent> events = new ArrayList<>();

    /**
     * Must be public and named onEvent for this EventBus to find it when the test registers.
     */
    public void onEvent(StatusEvent event) {
        events.add(event);
    }

    @Test
    public void speaksEverySegmentInOrderThenReportsTheEnd() {
        EventBus.getDefault().register(this);
        // Lengths 500, 500 and 200, so the expected segments are the text cut every 500
        // characters.
        String a = repeat('a', 500), b = repeat('b', 500), c = repeat('c', 200);
        SpeechHelper helper = new SpeechHelper(RuntimeEnvironment.getApplication());
        helper.setText(a + b + c);

        helper.speakNext();
        helper.pause();
        // Segments are spoken only as the main looper runs. With pause issued first, idling lets
        // just one through.
        idle();
        assertEquals(1, spoken().size());
        assertFalse(helper.isPlaying());
        helper.resume();
        idle();
        assertEquals(List.of(a, b, c), spoken());
        // Exactly one event, coming after the last segment.
        assertEquals(1, events.size());
        assertEquals(3, events.get(0).type);
        assertEquals(102, events.get(0).status);
        assertTrue(helper.isCompleted());
        // speakNext on a completed helper followed by stop adds no extra segment: the log holds
        // exactly two rounds.
        helper.speakNext();

        helper.stop();
        helper.speakNext();
        idle();
        assertEquals(List.of(a, b, c, a, b, c), spoken());
        assertEquals(2, events.size());
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        ShadowLog.getLogsForTag("SpeechSynthesizer").forEach(log -> texts.add(log.msg));
        return texts;
    }

    private static String repeat(char letter, int count) {
        // A char array starts as zeros, and each zero becomes the letter. For example, repeat('c',
        // 200) is 200 c's.
        return new String(new char[count]).replace('\0', letter);
    }
}
