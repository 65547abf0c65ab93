// Stand-in for Google Maps' Projection: Web Mercator around the camera target, whose world is
// 256 * 2^zoom pixels wide, with the target at the centre of the map view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final double world, centerX, centerY, halfWidth, halfHeight;

    Projection(LatLng target, float zoom, int width, int height) {
        world = 256 * Math.pow(2, zoom);
        centerX = mercatorX(target);
        centerY = mercatorY(target);
        halfWidth = width / 2.0;
        halfHeight = height / 2.0;
    }

    /**
     * Bearing and tilt play no part here, as the camera has neither; the real projection takes
     * both into account.
     */
    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(mercatorX(location) - centerX + halfWidth),
                (int) Math.round(mercatorY(location) - centerY + halfHeight));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - halfWidth + centerX;
        double y = point.y - halfHeight + centerY;
        double n = Math.PI - 2 * Math.PI * y / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / world * 360 - 180);
    }

    private double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360 * world;
    }

    private double mercatorY(LatLng p) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
