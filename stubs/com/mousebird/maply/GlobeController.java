// Stand-in for WhirlyGlobe-Maply's GlobeController: the globe's view.
package com.mousebird.maply;

import android.app.Activity;

public class GlobeController extends MaplyBaseController {

    public GlobeController(Activity activity) {
        super(activity);
    }

    /** Longitude and latitude in radians, height in earth radii; howLong is in seconds. */
    public void animatePositionGeo(double x, double y, double z, double howLong) {
    }
}
