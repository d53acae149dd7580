package com.drabetro.cloud.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CmsCloudApplication extends Application
{
    /**
     * CmsLogUtils writes to logcat only while this is set. onCreate sets it for a debuggable build.
     */
    public static boolean DEBUG_LOG;

    @Override
    public void onCreate()
    {
        super.onCreate();
        DEBUG_LOG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // ImageLoader.getInstance() throws until it is initialised.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
