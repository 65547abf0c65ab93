/*
 * Checks SGP4track's positions against known orbits. A geostationary satellite must hold its
 * station, altitude and speed, including when its longitude wraps past 180°. The ISS must trace a
 * ground track that swings beyond ±50°, returns near its starting latitude, and moves a few
 * degrees as the clock is stepped.
 */
package com.almenia.ty.satellite;

import com.almenia.ty.satellite.SGP4.SGP4SatData;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.almenia.ty.satellite.MainSearchActivityTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SGP4trackTest {

    private final SGP4track track = new SGP4track(RuntimeEnvironment.getApplication());

    /**
     * Gives the central angle in degrees between two points on a sphere, by the spherical law of
     * cosines. For example, (0,0) to (0,90) gives acos(0) = 90.
     */
    private static double degreesBetween(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        return Math.toDegrees(Math.acos(Math.sin(p1) * Math.sin(p2)
                + Math.cos(p1) * Math.cos(p2) * Math.cos(Math.toRadians(lng2 - lng1))));
    }

    @Test
    public void geostationaryStaysOverItsStation() throws Exception {
        Satellite skynet = served("tleGEO.txt", "0 SKYNET 5A");
        track.trackSat(skynet);
        assertEquals(0, skynet.getLatitude(), 0.1);
        assertEquals(94.8, skynet.getLongitude(), 0.5);
        assertEquals(35786, skynet.getAltitude(), 20);
        // 35,786 km and about 3.07 km/s are the altitude and speed of a geostationary orbit.
        assertEquals(3075, skynet.getSpeed(), 5);

        // the same orbit with its node 85.5° further east sits at 180.3°E, that is 179.7°W
        Satellite east = new Satellite(skynet.getName(), skynet.getLine1(), skynet.getLine2().replace(" 270.1234 ", " 355.6234 "));
        east.setData(new SGP4SatData(east.getName(), east.getLine1(), east.getLine2()));
        track.trackSat(east);
        assertEquals(-179.7, east.getLongitude(), 0.5);
    }

    @Test
    public void issGroundTrackAndClock() throws Exception {
        Satellite iss = served("tleAmateur.txt", "0 ISS (ZARYA)");
        track.trackSat(iss);
        double lat = iss.getLatitude(), lng = iss.getLongitude();
        assertTrue(iss.getAltitude() + "", iss.getAltitude() > 380 && iss.getAltitude() < 460);
        assertTrue(iss.getSpeed() + "", iss.getSpeed() > 7600 && iss.getSpeed() < 7700);

        List<LatLng> path = track.getSatellitePath(iss, 1000);
        assertEquals(1000, path.size());
        // The first path point is the position trackSat has just computed.
        assertEquals(lat, path.get(0).latitude, 1e-6);
        assertEquals(lng, path.get(0).longitude, 1e-6);
        double north = -90, south = 90;
        for (LatLng p : path) {
            north = Math.max(north, p.latitude);
            south = Math.min(south, p.latitude);
        }
        // Both extremes beyond 50° show that the path spans the full north–south swing of the
        // ~51.6° orbit.
        assertTrue(north + " " + south, north > 50 && south < -50);
        LatLng end = path.get(999);
        assertEquals(lat, end.latitude, 1.5);
        // Wraps the longitude shift into -180..180: an end of -170 and a start of 170 give (-340 +
        // 540) % 360 - 180 = 20. A shift of about 23.3° is what Earth's rotation gives over one
        // ~93-minute orbit (93 × 360 / 1436).
        assertEquals(-23.3, (end.longitude - lng + 540) % 360 - 180, 1.5);

        for (int i = 0; i < 60; i++) {
            track.incrementJD();
        }
        track.trackSat(iss);
        double moved = degreesBetween(lat, lng, iss.getLatitude(), iss.getLongitude());
        // The ISS covers about 3.9° of arc per minute, so a move of 3 to 5° means the 60 steps add
        // up to roughly one minute.
        assertTrue(moved + "", moved > 3 && moved < 5);
    }
}
