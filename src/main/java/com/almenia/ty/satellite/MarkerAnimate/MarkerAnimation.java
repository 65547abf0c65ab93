package com.almenia.ty.satellite.MarkerAnimate;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerAnimation {

    /**
     * Moves the marker, and the circle's centre when one is given, from the marker's position to
     * finalPosition over durationMs, one step about every 16 ms on the main thread.
     */
    public static void animateMarkerToGB(final Marker marker, final Circle circle, final LatLng finalPosition,
                                         final LatLngInterpolator latLngInterpolator, final int durationMs) {
        // The start is read once, at call time; later moves of the marker do not change the path.
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Driven by elapsed time, so late frames skip ahead instead of slowing the motion.
                // The clamp makes the last step land exactly on finalPosition.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) durationMs);
                LatLng position = latLngInterpolator.interpolate(t, startPosition, finalPosition);
                marker.setPosition(position);
                if (circle != null) {
                    circle.setCenter(position);
                }
                if (t < 1f) {
                    // Stops rescheduling once t reaches 1.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
