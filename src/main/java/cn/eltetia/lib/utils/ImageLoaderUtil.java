/*
 * Sets up one app-wide Volley ImageLoader whose memory cache is an LruCache. The cache is measured
 * in bitmap bytes, and init must run before sImageLoader is used.
 */
package cn.eltetia.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class ImageLoaderUtil {

    /**
     * 全局的图片加载器，图片缓存在内存中（最多占可用内存的1/8）
     */
    public static ImageLoader sImageLoader;

    public static void init(Context context) {
        // The limit is in bytes because sizeOf returns getByteCount, e.g. a 256 MB heap allows 32
        // MB of bitmaps; once it is exceeded, the least recently used entries are evicted.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        sImageLoader = new ImageLoader(VolleyUtil.getRequestQueue(context.getApplicationContext(), null), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }
}
