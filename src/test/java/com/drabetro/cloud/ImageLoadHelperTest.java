/*
 * Robolectric tests for ImageLoadHelper's Glide and Universal Image Loader paths. They run against
 * a local HTTP server that serves an 8x8 red PNG and counts requests. With the isloadimage
 * preference on, the Glide path fetches nothing and shows the placeholder until a Wi-Fi network is
 * active; after that it fetches, the disk cache grows, and clearCache empties it. The other test
 * checks the decoded pixel. Loads finish asynchronously, so await polls while idling the main
 * looper.
 */
package com.drabetro.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.utils.ImageLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sun.net.httpserver.HttpServer;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadHelperTest {
    /**
     * Built at field initialisation, so each test gets a fresh created and resumed MainActivity,
     * which stopServing destroys.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final Activity activity = controller.get();
    /**
     * Atomic because the server's thread increments it while the test thread reads it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String url;

    @Before
    public void serveAPicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which the URL below reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same PNG, so the "?plain" URL still returns the picture but counts
        // as a separate request.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Sends a fixed length equal to the PNG's size before writing the body.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/red.png";
    }

    @After
    public void stopServing() {
        server.stop(0);
        controller.destroy();
    }

    @Test
    public void glideShowsThePlaceholderOrThePictureAndTheCacheCanBeMeasuredAndCleared() throws Exception {
        // commit writes synchronously, so the preference is in place before the helper reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isloadimage", true).commit();
        ImageView placeholder = sizedImageView();
        ImageLoadHelper.loadImageWithPlaceholder(url, placeholder, R.drawable.placeholder);
        // The view gets a Glide drawable while the server has seen no request, so the image shown
        // came from the placeholder resource and not the URL.
        await(() -> placeholder.getDrawable() instanceof GlideDrawable);
        assertEquals(0, requests.get());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected Wi-Fi network the active one. From here the helper fetches the URL.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ImageLoadHelper.loadImageWithPlaceholder(url, sizedImageView(), R.drawable.placeholder);
        // The new view is not kept; only the request count matters.
        await(() -> requests.get() == 1);

        ImageView view = sizedImageView();
        // A different URL, so this load is not answered from the first one's cache. The count of 2
        // proves a second fetch.
        ImageLoadHelper.loadImage(url + "?plain", view);
        await(() -> view.getDrawable() != null);
        assertEquals(2, requests.get());
        assertTrue(ImageLoadHelper.getCacheSize(activity) > 0);

        // Awaited rather than asserted at once, so the check holds whether the clearing finishes
        // immediately or later.
        ImageLoadHelper.clearCache(activity);
        await(() -> {
            // Any exception from getCacheSize fails the test as an AssertionError, since a
            // BooleanSupplier cannot throw checked exceptions.
            try {
                return ImageLoadHelper.getCacheSize(activity) == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void universalImageLoaderDisplaysThePicture() {
        ImageView view = sizedImageView();
        ImageLoadHelper.displayImageWithOptions(url, view, new DisplayImageOptions.Builder().build());
        await(() -> view.getDrawable() != null);
        // A red pixel at (0,0) shows the served PNG itself was decoded and displayed.
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /**
     * Adds a 100x100 view to the activity and idles the looper so it is laid out. Glide waits for
     * a view's size before it loads.
     */
    private ImageView sizedImageView() {
        ImageView view = new ImageView(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Polls up to 500 times, 10 ms apart, so about 5 s. Each pass idles the main looper so posted
     * callbacks run. The final assert fails if the condition never held.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
