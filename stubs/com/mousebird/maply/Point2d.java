// Stand-in for WhirlyGlobe-Maply's Point2d.
package com.mousebird.maply;

public class Point2d {

    private double x, y;

    public Point2d(double x, double y) {
        setValue(x, y);
    }

    public void setValue(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
