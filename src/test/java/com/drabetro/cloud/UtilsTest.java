/*
 * Robolectric checks for small static helpers. CmsLogUtils writes only while
 * CmsCloudApplication.DEBUG_LOG is set. ColorUtils converts ARGB ints, ScreenUtils reports pixels
 * for a given density, and ClickThrottle refuses a second call within one second.
 * ViewGrayscaleUtils puts a saturation filter on a hardware layer, and the test reads it back from
 * View's private layer paint by reflection.
 */
package com.drabetro.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.utils.ClickThrottle;
import com.drabetro.cloud.utils.CmsLogUtils;
import com.drabetro.cloud.utils.ColorUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ViewGrayscaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logsOnlyWhileDebugLogIsSet() {
        // DEBUG_LOG is a plain static, so the test sets it directly in both states without running
        // the Application's onCreate.
        CmsCloudApplication.DEBUG_LOG = false;
        CmsLogUtils.debug("JSSDK", "hidden");
        assertTrue(ShadowLog.getLogsForTag("DRABETRO").isEmpty());

        CmsCloudApplication.DEBUG_LOG = true;
        CmsLogUtils.debug("JSSDK", "shown");
        CmsLogUtils.errorThrowable("JSSDK", "failed", new RuntimeException());
        // Debug lines go to the DRABETRO tag as "tag:message". errorThrowable logs its message
        // unchanged under the given tag.
        assertEquals("JSSDK:shown", ShadowLog.getLogsForTag("DRABETRO").get(0).msg);
        assertEquals("failed", ShadowLog.getLogsForTag("JSSDK").get(0).msg);
    }

    @Test
    public void convertsColours() {
        // The alpha byte is replaced: 0x80 combined with 0xFF336699 gives 0x80336699.
        assertEquals(0x80336699, ColorUtils.withAlpha(0x80, 0xFF336699));
        // 0x33, 0x66 and 0x99 are 51, 102 and 153.
        assertArrayEquals(new int[]{51, 102, 153}, ColorUtils.toRgbComponents(0xFF336699));
        assertEquals("#336699", ColorUtils.toHexColor(0xFF336699));
        // A colour with alpha 0 gives "#" alone, with no digits.
        assertEquals("#", ColorUtils.toHexColor(0x00336699));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void measuresTheScreen() {
        assertEquals(720, ScreenUtils.getScreenWidth(context));
        assertEquals(1280, ScreenUtils.getScreenHeight(context));
    }

    @Test
    public void throttlesClicksWithinOneSecond() throws InterruptedException {
        // The first call must return true, which needs no other call in the last second, because
        // the throttle's state is static.
        assertTrue(ClickThrottle.isNotFastClick());
        assertFalse(ClickThrottle.isNotFastClick());
        // 1100 ms is just past the one-second window.
        Thread.sleep(1100);
        assertTrue(ClickThrottle.isNotFastClick());
    }

    @Test
    public void greysAViewForOneOnly() throws Exception {
        View view = new View(context);
        // Mode 1 means saturation 0, fully grey, drawn through a hardware layer. Mode 0 restores
        // saturation 1, which leaves colours unchanged.
        ViewGrayscaleUtils.applyGrayscale(view, 1);
        assertEquals(View.LAYER_TYPE_HARDWARE, view.getLayerType());
        assertArrayEquals(saturation(0f), layerMatrix(view), 0.001f);

        ViewGrayscaleUtils.applyGrayscale(view, 0);
        assertArrayEquals(saturation(1f), layerMatrix(view), 0.001f);

        // A null view must not throw.
        ViewGrayscaleUtils.applyGrayscale(null, 1);
    }

    /**
     * setSaturation builds the expected 4x5 matrix, which getArray returns as 20 floats.
     */
    private static float[] saturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        return matrix.getArray();
    }

    private static float[] layerMatrix(View view) throws Exception {
        // The private View field holding the paint given with the layer type. It is made
        // accessible so its colour filter can be read.
        Field field = View.class.getDeclaredField("mLayerPaint");
        field.setAccessible(true);
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ((Paint) field.get(view)).getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }
}
