// Stand-in for WhirlyGlobe-Maply's GlobeController: keeps the viewer's position, moved at once.
package com.mousebird.maply;

import android.app.Activity;

public class GlobeController extends MaplyBaseController {

    private final Point3d positionGeo = new Point3d(0, 0, 3);

    public GlobeController(Activity activity) {
        super(activity);
    }

    /** Longitude and latitude in radians, height in earth radii; howLong is in seconds. */
    public void animatePositionGeo(double x, double y, double z, double howLong) {
        positionGeo.setValue(x, y, z);
    }

    public Point3d getPositionGeo() {
        return positionGeo;
    }
}
