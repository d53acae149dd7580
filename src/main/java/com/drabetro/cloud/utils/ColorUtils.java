/*
 * Helpers that split an ARGB color int into bytes, replace its alpha, or format it as a "#RRGGBB"
 * string.
 */
package com.drabetro.cloud.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils
{

    public static int withAlpha(int alpha, int color)
    {
        int[] rgbComponents = toRgbComponents(color);
        return Color.argb(alpha, rgbComponents[0], rgbComponents[1], rgbComponents[2]);
    }

    public static String toHexColor(int color)
    {
        // The hex string has 8 digits only when the alpha is at least 0x10. For example,
        // 0xFF336699 gives "ff336699" and then "#336699", while a lower alpha, such as 0x00336699,
        // yields just "#".
        String hex = Integer.toHexString(color);
        if (!TextUtils.isEmpty(hex) && hex.length() == 8)
        {
            hex = "#" + hex.substring(2);
        } else
        {
            hex = "#";
        }
        return hex;
    }

    public static int[] toRgbComponents(int color)
    {
        // Masks and shifts each byte. For example, 0xFF336699 gives red 0x33 = 51, green 0x66 =
        // 102 and blue 0x99 = 153, and the alpha byte is dropped.
        int red = (0xFF0000 & color) >> 16;
        int green = (0x00FF00 & color) >> 8;
        int blue = (0x0000FF & color);
        return new int[]{red, green, blue};
    }
}
