// Stand-in for WhirlyGlobe-Maply's ShapeSphere (location in radians, radius and height in earth
// radii).
package com.mousebird.maply;

public class ShapeSphere extends Shape {

    private float radius, height;

    /**
     * Location dropped here, unlike the real sphere.
     */
    public void setLoc(Point2d loc) {
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
