/*
 * Pass-through step that stores each bitmap in BitmapCache under the key given at construction,
 * then returns that same bitmap unchanged.
 */
package io.intrepid.sonde.util;

import android.graphics.Bitmap;

import f.b.d0.e_2;

public final class BitmapSaveFunction implements e_2<Bitmap, Bitmap> {
    private final BitmapCache.CacheKey owner;

    public BitmapSaveFunction(BitmapCache.CacheKey owner) {
        this.owner = owner;
    }

    @Override
    public final Bitmap a(Bitmap bitmap) throws Exception {
        BitmapCache.cacheBitmap(this.owner, bitmap);
        return bitmap;
    }
}
