/*
 * Makes an inline picture from a video. getVideoBitmap reads one frame and scales it to the size
 * asked for. bitmapToBase64 compresses any bitmap to JPEG and returns it as a single line of
 * Base64 text.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AppImageUtils
{
    /**
     * A frame of the video at path, scaled to width x height, or null when no frame can be read.
     */
    public static Bitmap getVideoBitmap(Context context, String path, int width, int height)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(path);
            // getFrameAtTime can return null, and that case is checked so createScaledBitmap never
            // receives null.
            Bitmap frame = retriever.getFrameAtTime();
            // Scales to exactly width x height without keeping the aspect ratio. For example, a
            // 40x30 frame asked at 800x800 is stretched. The true flag turns on filtering.
            return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (Exception e)
        {
            return null;
        } finally
        {
            try
            {
                retriever.release();
            } catch (Exception ignored)
            {
            }
        }
    }

    public static String bitmapToBase64(Bitmap bitmap)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90, which drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the text free of line breaks, so it can sit in a single JSON string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
