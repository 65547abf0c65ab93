// Stand-in for Google Maps' CircleOptions.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    LatLng center;
    double radius;
    int strokeColor = 0xff000000;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double meters) {
        radius = meters;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /**
     * Colour dropped here; Google Maps fills the circle with it.
     */
    public CircleOptions fillColor(int color) {
        return this;
    }
}
