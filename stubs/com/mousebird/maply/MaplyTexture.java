// Stand-in for WhirlyGlobe-Maply's MaplyTexture: the image handed to the controller.
package com.mousebird.maply;

import android.graphics.Bitmap;

public class MaplyTexture {

    MaplyTexture(Bitmap bitmap) {
    }
}
