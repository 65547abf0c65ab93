/*
 * Blends two map positions for marker animation, and the Linear variant moves latitude in a
 * straight line and longitude the shorter way around.
 */
package com.almenia.ty.satellite.MarkerAnimate;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /** Straight line in latitude and longitude, taking the short way across the 180° meridian. */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = a.latitude + (b.latitude - a.latitude) * fraction;
            double lngDelta = b.longitude - a.longitude;
            // From 170 to -170 the raw delta is -340, and adding 360 gives 20, so the marker
            // crosses the 180° line instead of sweeping 340 degrees.
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = a.longitude + lngDelta * fraction;
            // Points past ±180 partway through are wrapped back into range: at fraction 0.75 that
            // example reaches 185, which becomes -175.
            if (lng > 180) {
                lng -= 360;
            } else if (lng < -180) {
                lng += 360;
            }
            return new LatLng(lat, lng);
        }
    }
}
