// Stand-in for WhirlyGlobe-Maply's ShapeSphere (location in radians, radius and height in earth
// radii).
package com.mousebird.maply;

public class ShapeSphere extends Shape {

    private Point2d loc;
    private float radius, height;

    public void setLoc(Point2d loc) {
        this.loc = new Point2d(loc.getX(), loc.getY());
    }

    public Point2d getLoc() {
        return loc;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
