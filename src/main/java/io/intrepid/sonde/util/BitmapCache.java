/*
 * Supplies random noise bitmaps and shares them by size through a static e_2 keyed by CacheKey.
 * loadNoiseBitmap first asks the e_2 for the requested width and height and passes a hit to n.a
 * without drawing anything. On a miss it returns a chain that draws the bitmap in a lambda given
 * to n.c and attaches a BitmapSaveFunction for the same key. cacheBitmap is the entry for storing
 * a bitmap.
 */
package io.intrepid.sonde.util;

import android.graphics.Bitmap;

import d.e.e_2;

import f.b.n;

import java.util.Random;

class BitmapCache {

    /**
     * Created on first use by either getCachedBitmap or putCachedBitmap, so both go through one
     * shared instance.
     */
    private static e_2<CacheKey, Bitmap> cache;

    private static Bitmap getCachedBitmap(CacheKey key) {
        if (cache == null)
            cache = newLruCache();

        return cache.b(key);
    }

    private static e_2<CacheKey, Bitmap> newLruCache() {
        // maxMemory is in bytes, so dividing by 1024 gives KiB, and the e_2 gets a thirty-second
        // of that: a 256 MiB heap is 262144 KiB, giving 8192.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 32;
        return new e_2<>(cacheSize);
    }

    private static void putCachedBitmap(CacheKey key, Bitmap b) {
        if (cache == null)
            cache = newLruCache();

        cache.a(key, b);
    }

    // Stores the bitmap in the cache and passes it on unchanged
    static Bitmap cacheBitmap(CacheKey key, Bitmap bitmap) throws Exception {
        putCachedBitmap(key, bitmap);
        return bitmap;
    }

    /**
     * Draws at a fifth of the requested size, so 100 by 50 yields 20 by 10. An even nextInt gives
     * 0 (fully transparent) and an odd one, negative included, gives color. Sizes below 5 scale to
     * 0, which Bitmap.createBitmap rejects with IllegalArgumentException.
     */
    private static Bitmap createNoiseBitmap(int width, int height, int color) {
        final int scaledWidth = width / 5;
        final int scaledHeight = height / 5;
        final Bitmap noiseBitmap = createBlankBitmap(scaledWidth, scaledHeight);
        final Random r = new Random();
        for (int x = 0; x < scaledWidth; x++) {
            for (int y = 0; y < scaledHeight; y++) {
                noiseBitmap.setPixel(x, y, r.nextInt() % 2 == 0 ? 0 : color);
            }
        }
        return noiseBitmap;
    }

    private static Bitmap createBlankBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    static n<Bitmap> loadNoiseBitmap(int width, int height, int color) {
        // Only width and height form the key, so color plays no part in the lookup.
        CacheKey cacheKey = new CacheKey(width, height);
        Bitmap cachedBitmap = getCachedBitmap(cacheKey);
        if (cachedBitmap != null) {
            return n.a(cachedBitmap);
        } else {
            return n
                    .c(() -> createNoiseBitmap(width, height, color))
                    .d(new BitmapSaveFunction(cacheKey))
                    .b(f.b.h0.a.a())
                    .a(f.b.a0.b.a.a());
        }
    }

    static class CacheKey {

        int width;
        int height;

        CacheKey(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object other) {
            if (other != null && other instanceof CacheKey) {
                final CacheKey otherCacheKey = (CacheKey) other;
                return width == otherCacheKey.width && height == otherCacheKey.height;
            }

            return false;
        }

        @Override 
        public int hashCode() {
            // Combines both fields so equal keys always hash equal: width 2, height 3 gives
            // (17*31+2)*31+3 = 16402.
            int result = 17;
            result = 31 * result + width;
            result = 31 * result + height;
            return result;
        }
    }
}
