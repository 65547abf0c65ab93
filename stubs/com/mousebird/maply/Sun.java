// Stand-in for WhirlyGlobe-Maply's Sun: the sun's direction from the earth's centre at a date, as
// a unit vector in earth-fixed axes (x to 0°E, y to 90°E, z to the north pole), from the usual
// low-precision solar formulas.
package com.mousebird.maply;

import java.util.Date;

public class Sun {

    private final Point3d direction;

    public Sun(Date date) {
        double n = date.getTime() / 86400000.0 - 10957.5; // days since J2000.0
        double g = Math.toRadians(357.528 + 0.9856003 * n);
        double lambda = Math.toRadians(280.460 + 0.9856474 * n + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double eps = Math.toRadians(23.439 - 0.0000004 * n);
        double ra = Math.atan2(Math.cos(eps) * Math.sin(lambda), Math.cos(lambda));
        double dec = Math.asin(Math.sin(eps) * Math.sin(lambda));
        // Sub-solar longitude: right ascension minus Greenwich sidereal time.
        double lon = ra - Math.toRadians(280.46061837 + 360.98564736629 * n);
        direction = new Point3d(Math.cos(dec) * Math.cos(lon), Math.cos(dec) * Math.sin(lon), Math.sin(dec));
    }

    public Point3d getDirection() {
        return direction;
    }
}
