// Stand-in for WhirlyGlobe-Maply's Point3d.
package com.mousebird.maply;

public class Point3d {

    private double x, y, z;

    public Point3d(double x, double y, double z) {
        setValue(x, y, z);
    }

    public void setValue(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + "," + z + ")";
    }
}
