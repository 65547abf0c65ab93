// Stand-in for Google Maps' Circle (radius in metres).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {

    private final GoogleMap map;
    private final int strokeColor;
    private LatLng center;
    private double radius;
    private boolean visible = true;

    public Circle(GoogleMap map, CircleOptions options) {
        this.map = map;
        center = options.center;
        radius = options.radius;
        // Fill colour and width are not carried over, unlike Google Maps.
        strokeColor = options.strokeColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void remove() {
        map.getCircles().remove(this);
    }
}
