package com.almenia.ty.satellite.SGP4;

import android.content.Context;
import android.util.Log;

import com.almenia.ty.satellite.Satellite;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Reads a three-line TLE file from the app's files folder and propagates its satellites at the
 * tracker's own clock, which starts at now and is advanced by incrementJD.
 */
public class SGP4track {
    private static final double MU = 398600.4418; // km^3/s^2
    private final Context context;
    // Tracker time in epoch millis; handlers advance it on the main thread while tasks read it.
    private final AtomicLong propTime = new AtomicLong(System.currentTimeMillis());
    private ArrayList<Satellite> satellites = new ArrayList<>();

    public SGP4track(Context context) {
        this.context = context;
    }

    /** Loads fileName (name line, line 1, line 2 per satellite); a missing file gives no satellites. */
    public void init(String fileName) {
        // A fresh list, so calling init again replaces the satellites rather than appending to
        // them.
        satellites = new ArrayList<>();
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String name;
            while ((name = reader.readLine()) != null) {
                // Blank lines between records are skipped before a name is taken.
                if (name.trim().isEmpty()) {
                    continue;
                }
                String line1 = reader.readLine();
                String line2 = reader.readLine();
                // At end of file readLine keeps returning null, so a null line1 also gives a null
                // line2. An incomplete last record is dropped.
                if (line2 == null) {
                    break;
                }
                Satellite sat = new Satellite(name.trim(), line1.trim(), line2.trim());
                sat.setData(new SGP4SatData(sat.getName(), sat.getLine1(), sat.getLine2()));
                satellites.add(sat);
            }
        } catch (IOException e) {
            // Satellites read before the error are kept.
            Log.e("SGP4track", "Could not read " + fileName, e);
        }
    }

    public ArrayList<Satellite> getSatellites() {
        return satellites;
    }

    public void setPropJD() {
        propTime.set(System.currentTimeMillis());
    }

    public void incrementJD() {
        // Each call moves the tracker clock forward one second.
        propTime.addAndGet(1000);
    }

    /** Sets position (degrees, km), orbital speed (m/s) and mean motion (rev/day) at the tracker's time. */
    public void trackSat(Satellite sat) {
        SGP4SatData data = sat.getData();
        double[] pos = data.position(new Date(propTime.get()));
        double meanMotion = data.getMeanMotion();
        sat.setLatitude(pos[0]);
        sat.setLongitude(pos[1]);
        sat.setAltitude(pos[2]);
        sat.setMeanMotion(meanMotion);
        // vis-viva with the radius from the altitude and the semi-major axis from the mean motion
        double n = meanMotion * 2 * Math.PI / 86400.0;
        // Example: 15.5 rev/day gives n ≈ 0.001127 rad/s and a ≈ 6794 km. At 420 km altitude, r ≈
        // 6798 km and the speed is ≈ 7655 m/s.
        double a = Math.cbrt(MU / (n * n));
        // 6378.137 km is the equatorial Earth radius.
        double r = 6378.137 + pos[2];
        sat.setSpeed(Math.sqrt(MU * (2 / r - 1 / a)) * 1000);
    }

    /** Ground track of points positions from the tracker's time over one orbital period. */
    public ArrayList<LatLng> getSatellitePath(Satellite sat, int points) {
        SGP4SatData data = sat.getData();
        // Read once, so every point counts from the same start even while handlers advance the
        // clock.
        long start = propTime.get();
        // 15.5 rev/day gives a period of about 92.9 minutes; 100 points are then about 55.7 s
        // apart. The last point stops one step short of a full period, and zero points give an
        // empty path.
        double periodMillis = 1440.0 / data.getMeanMotion() * 60000;
        ArrayList<LatLng> path = new ArrayList<>();
        for (int i = 0; i < points; i++) {
            double[] pos = data.position(new Date(start + (long) (i * periodMillis / points)));
            path.add(new LatLng(pos[0], pos[1]));
        }
        return path;
    }
}
