// Stand-in for WhirlyGlobe-Maply's MaplyTexture: the image handed to the controller.
package com.mousebird.maply;

import android.graphics.Bitmap;

public class MaplyTexture {

    private final Bitmap bitmap;

    MaplyTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
