// Stand-in for WhirlyGlobe-Maply's Billboard. The centre is copied, as the real one hands it to
// the renderer: later changes to the caller's point do not move it.
package com.mousebird.maply;

public class Billboard {

    private Point3d center;
    private boolean selectable;

    public void setCenter(Point3d center) {
        this.center = new Point3d(center.getX(), center.getY(), center.getZ());
    }

    /** Longitude and latitude in radians, height in metres. */
    public Point3d getCenter() {
        return center;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Dropped here; the real billboard draws this.
     */
    public void setScreenObject(ScreenObject screenObject) {
    }
}
