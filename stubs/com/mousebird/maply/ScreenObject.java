// Stand-in for WhirlyGlobe-Maply's ScreenObject: the textures placed on a billboard, which
// nothing draws here.
package com.mousebird.maply;

public class ScreenObject {

    public void addTexture(MaplyTexture texture, float[] color, float width, float height) {
    }
}
