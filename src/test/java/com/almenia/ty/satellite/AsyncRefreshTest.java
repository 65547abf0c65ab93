/*
 * Checks that one refresh pass removes satellites that should not stay. Three geostationary
 * satellites from a locally served TLE file are handed to AsyncRefresh, which is given 0 and GOES
 * 16's current longitude. Afterwards only GOES 16 is left in the map of satellites, and its
 * polyline is the only one on the map.
 */
package com.almenia.ty.satellite;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.almenia.ty.satellite.Async.AsyncRefresh;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsyncRefreshTest {

    /**
     * Names in the file carry a "0 " prefix, so the lookup adds it. The test fails with the bare
     * name when no satellite matches.
     */
    private static Satellite named(SGP4track track, String name) {
        for (Satellite s : track.getSatellites()) {
            if (s.getName().equals("0 " + name)) {
                return s;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void dropsSatellitesThatLeftTheirRange() throws Exception {
        TestSupport.serveTle();
        Context app = RuntimeEnvironment.getApplication();
        // A real download comes first because init reads only from the app's files folder.
        assertTrue(new DownloadTLE(app, "tleGEO.txt").download());
        SGP4track track = new SGP4track(app);
        track.init("tleGEO.txt");
        Satellite here = named(track, "GOES 16"), left = named(track, "HIMAWARI-8"), beyond = named(track, "ASTRA 1KR");
        // Only GOES 16 is propagated, so its longitude is a computed position and not a default.
        track.trackSat(here);

        GoogleMap map = new GoogleMap();
        // The third satellite gets no marker or polyline, so its removal must work without them.
        for (Satellite s : new Satellite[]{here, left}) {
            s.setMarker(map.addMarker(new MarkerOptions().position(new LatLng(0, 0))));
            s.setPolyLine(map.addPolyline(new PolylineOptions()));
        }
        HashMap<Satellite, Double> sats = new HashMap<>();
        sats.put(here, 1e7);
        sats.put(left, 1e7);
        sats.put(beyond, 0.0);

        AsyncRefresh refresh = new AsyncRefresh(app, track, 500000, map, 0, here.getLongitude(), null, new ArrayList<>());
        refresh.execute(sats);
        TestSupport.idleUntil(() -> refresh.getStatus() == AsyncTask.Status.FINISHED);
        // The task reporting FINISHED does not mean its posted map updates have run, so the main
        // looper is drained before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        refresh.cancel(true);

        // The task edits the passed map in place, and only GOES 16 is left.
        assertEquals(Collections.singleton(here), sats.keySet());
        assertEquals(Collections.singletonList(here.getPolyLine()), map.getPolylines());
    }
}
