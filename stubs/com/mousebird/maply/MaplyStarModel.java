// Stand-in for WhirlyGlobe-Maply's MaplyStarModel: the star background of the native renderer,
// which this stand-in does not draw.
package com.mousebird.maply;

import android.app.Activity;

import java.io.IOException;

public class MaplyStarModel {

    public MaplyStarModel(String fileName, String imageName, Activity activity) throws IOException {
    }

    public void addToViewc(MaplyBaseController control, MaplyBaseController.ThreadMode mode) {
    }
}
