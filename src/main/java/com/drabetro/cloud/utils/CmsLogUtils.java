/*
 * Wraps android.util.Log at the verbose, debug, info, warn, error and wtf levels. Each method
 * checks CmsCloudApplication.DEBUG_LOG and logs nothing when it is false.
 */
package com.drabetro.cloud.utils;

import android.util.Log;

import com.drabetro.cloud.base.CmsCloudApplication;

public class CmsLogUtils
{
    /**
     * The plain message variants log under the fixed tag "DRABETRO" and put the caller's tag at the
     * start of the message. The Throwable variants log under the caller's tag instead.
     */
    public static void verbose(String tag, String msg)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.v("DRABETRO", tag + ":" + msg);
        }
    }
    public static void verboseThrowable(String tag, String msg, Throwable tr)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.v(tag, msg, tr);
        }
    }
    public static void debug(String tag, String msg)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            // For example, debug("JSSDK", "done") writes "JSSDK:done" under the tag "DRABETRO".
            Log.d("DRABETRO", tag + ":" + msg);
        }
    }

    public static void debugThrowable(String tag, String msg, Throwable tr)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            // Passing the Throwable to Log writes its stack trace after the message.
            Log.d(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.i("DRABETRO", tag + ":" + msg);
        }
    }

    public static void infoThrowable(String tag, String msg, Throwable tr)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.i(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.w("DRABETRO", tag + ":" + msg);
        }
    }

    public static void warnThrowable(String tag, String msg, Throwable tr)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.w(tag, msg, tr);
        }
    }

    /**
     * The tag argument is not used here. The throwable is logged under "DRABETRO".
     */
    public static void warnException(String tag, Throwable tr)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.w("DRABETRO", tr);
        }
    }

    public static void error(String tag, String msg)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.e("DRABETRO", tag + ":" + msg);
        }
    }

    public static void errorThrowable(String tag, String msg, Throwable tr)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.e(tag, msg, tr);
        }
    }

    public static void wtf(String tag, String msg)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.wtf("DRABETRO", tag + ":" + msg);
        }
    }

    public static void wtfThrowable(String tag, String msg, Throwable tr)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.wtf(tag, msg, tr);
        }
    }

    /**
     * As in warnException, the tag argument is ignored and the throwable is logged under
     * "DRABETRO".
     */
    public static void wtfException(String tag, Throwable tr)
    {
        if (CmsCloudApplication.DEBUG_LOG)
        {
            Log.wtf("DRABETRO", tr);
        }
    }
}
