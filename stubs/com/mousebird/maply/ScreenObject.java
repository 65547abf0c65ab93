// Stand-in for WhirlyGlobe-Maply's ScreenObject: the textures placed on a billboard.
package com.mousebird.maply;

import java.util.ArrayList;
import java.util.List;

public class ScreenObject {

    private final List<MaplyTexture> textures = new ArrayList<>();

    public void addTexture(MaplyTexture texture, float[] color, float width, float height) {
        textures.add(texture);
    }

    public List<MaplyTexture> getTextures() {
        return textures;
    }
}
