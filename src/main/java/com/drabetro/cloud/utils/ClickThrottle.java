/*
 * Single app-wide click throttle: isNotFastClick returns true, and records the time, only when
 * over 1000 ms have passed since the last accepted click.
 */
package com.drabetro.cloud.utils;

public class ClickThrottle
{
    private static long lastClickTime;

    /**
     * 判断是否快速点击，避免按钮重复点击
     *
     * @return true，不是快速点击; false，是快速点击
     */
    public static boolean isNotFastClick()
    {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) > 1000)
        {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }
}
