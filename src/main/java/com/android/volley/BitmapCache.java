package com.android.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The image loader's memory cache: the most recently used bitmaps, up to an eighth of the memory
 * the app may use.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    /**
     * maxMemory is in bytes, as is sizeOf, so the limit is an eighth of the heap: 32 MB of a 256
     * MB heap.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Must stay in the same unit as the maximum size above.
            return bitmap.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
