package com.almenia.ty.satellite.SGP4;

import uk.me.g4dpz.satellite.SatPos;
import uk.me.g4dpz.satellite.SatelliteFactory;
import uk.me.g4dpz.satellite.TLE;

import java.io.Serializable;
import java.util.Date;

/**
 * One satellite's element set. The predict4java propagator is not sent along with a Satellite in
 * an Intent; it is rebuilt from the kept lines on first use.
 */
public class SGP4SatData implements Serializable {
    private final String name, line1, line2;
    /**
     * Transient: after an Intent or any other serialization it is null, and getPropagator rebuilds
     * it from the three lines.
     */
    private transient uk.me.g4dpz.satellite.Satellite propagator;

    public SGP4SatData(String name, String line1, String line2) {
        this.name = name;
        this.line1 = line1;
        this.line2 = line2;
    }

    private uk.me.g4dpz.satellite.Satellite getPropagator() {
        if (propagator == null) {
            // Only called from the synchronized methods below, so it is never built twice at once.
            propagator = SatelliteFactory.createSatellite(new TLE(new String[]{name, line1, line2}));
        }
        return propagator;
    }

    /** Mean motion in revolutions per day. */
    synchronized double getMeanMotion() {
        return getPropagator().getTLE().getMeanmo();
    }

    /**
     * Latitude and longitude in degrees (longitude in -180..180) and altitude in km at the time.
     * Synchronized because the propagator keeps its state between the two calls.
     */
    synchronized double[] position(Date date) {
        uk.me.g4dpz.satellite.Satellite sat = getPropagator();
        sat.calculateSatelliteVectors(date);
        SatPos pos = sat.calculateSatelliteGroundTrack();
        // Java's % keeps the sign, so the value lies in -360..360 before folding: 350 becomes -10
        // and -200 becomes 160.
        double longitude = Math.toDegrees(pos.getLongitude()) % 360;
        if (longitude > 180) {
            longitude -= 360;
        } else if (longitude < -180) {
            longitude += 360;
        }
        return new double[]{Math.toDegrees(pos.getLatitude()), longitude, pos.getAltitude()};
    }
}
