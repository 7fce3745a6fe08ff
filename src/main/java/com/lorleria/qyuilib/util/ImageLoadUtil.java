/*
 * Each request tags the view with its URL and serves a memory-cache hit at once. Otherwise it
 * shows the placeholder and loads on one of three worker threads. The result is cached and posted
 * to the main thread, where it is applied only if the view's tag still holds that URL.
 */
package com.lorleria.qyuilib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.lorleria.qyuilib.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads an image from an http(s) URL or a local file path into an ImageView, off the main thread.
 * The view ends up holding a BitmapDrawable. A view reused for another URL before the load ends
 * keeps only the latest image.
 */
public class ImageLoadUtil {

    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Capacity counts bytes and is an eighth of the maximum heap, so a 256MB heap gives 32MB of
     * bitmaps; taking the min with Integer.MAX_VALUE keeps the value an int.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static void showImage(Context context, String url, ImageView imageView) {
        showImage(context, url, 0, 0, imageView);
    }

    /**
     * placeholderResId shows while loading, errorResId when the image can't be had; 0 means none.
     */
    public static void showImage(final Context context, final String url, int placeholderResId, final int errorResId, final ImageView imageView) {
        // Tagged before any early return, so this call supersedes any load still running for the
        // view.
        imageView.setTag(R.id.qy_image_load_url, url);
        // An empty URL goes straight to the error image without a load.
        if (TextUtils.isEmpty(url)) {
            setResource(imageView, errorResId);
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), cached));
            return;
        }
        setResource(imageView, placeholderResId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap != null) {
                    // Failed loads are not cached, so the next call for that URL tries again; two
                    // calls racing on one URL both load it.
                    cache.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A load finishing after the view was given another URL still fills the
                        // cache but leaves the view alone.
                        if (!url.equals(imageView.getTag(R.id.qy_image_load_url))) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                        } else {
                            setResource(imageView, errorResId);
                        }
                    }
                });
            }
        });
    }

    private static void setResource(ImageView imageView, int resId) {
        // A resource id of 0 clears the image instead of setting a resource.
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    private static Bitmap load(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // The response is closed by try-with-resources; a non-success status, a missing body,
            // a network error or a malformed URL yields null.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                byte[] bytes = body.bytes();
                // Returns null when the bytes aren't a decodable image.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
        }
        // Any other string is read as a file path; a missing or unreadable file gives null.
        return BitmapFactory.decodeFile(url);
    }
}
