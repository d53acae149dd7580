/*
 * Loads images through two libraries: Glide for loadImage and loadImageWithPlaceholder, and
 * Universal Image Loader for the DisplayImageOptions variants. The cache methods act on Glide
 * only: clearCache empties its memory and disk caches, and getCacheSize measures its photo cache
 * folder. loadImageWithPlaceholder checks a stored preference and the network type before deciding
 * whether to fetch the url at all.
 */
package com.drabetro.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadHelper {


    /**
     * The context must be an Activity because of the cast. The memory cache is cleared on the main
     * thread, while the disk cache is cleared on a new background thread.
     */
    public static void clearCache(final Context context) {
        ((Activity) context).runOnUiThread(() -> Glide.get(context).clearMemory());
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    public static void displayImage(Context context, String imageUrl, ImageView imageView, int errorResId, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    public static void loadImage(String url, ImageView target) {
        Glide.with(target.getContext())
                .load(url)
                .into(target);
    }

    public static void displayImageWithOptions(String url, ImageView target, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, target, options);
    }

    /**
     * Any exception from the folder-size calculation propagates to the caller.
     */
    public static long getCacheSize(Context context) throws Exception {
        return ClearDataUtils.getFolderSize(Glide.getPhotoCacheDir(context));
    }
    public static void loadImageWithPlaceholder(String url, ImageView target, int placeholder) {
        Context context = target.getContext();
        // When the "isloadimage" preference (default false) is true and the device is not on
        // Wi-Fi, only the placeholder resource is shown and the url is never requested.
        if (XmlUtils.getInstance(context).getKeyBooleanValue("isloadimage", false)&& !AppUtil.isWifi(context)) {
            Glide.with(context)
                    .load(placeholder)
                    .into(target);
        } else {
            // The source data is cached on disk, and the placeholder is shown both while loading
            // and on error.
            Glide.with(context)
                    .load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(target);
        }
    }
}
