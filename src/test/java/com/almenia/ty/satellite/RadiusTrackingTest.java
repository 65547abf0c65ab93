/*
 * Runs the radius search end to end. The test fills in StarterActivity_Radius, presses Track,
 * waits for MainActivity to be started, opens it with that same intent, and waits for its
 * background task and map. The expected circle centre comes from GOES 16's longitude as computed
 * by the app's own tracker. That longitude is either typed as coordinates or given as the device
 * location. The test also checks that bad coordinates are refused with a toast, that a place with
 * nothing in range shows the empty layout, and that back before the map is ready closes the
 * screen.
 */
package com.almenia.ty.satellite;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.almenia.ty.satellite.OptionsActivities.StarterActivity_Radius;
import com.almenia.ty.satellite.SGP4.SGP4SatData;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadiusTrackingTest {

    /**
     * A geostationary satellite, so its longitude barely changes between computing it here and
     * tracking it in the app.
     */
    static final String SAT = "GOES 16";

    /** Longitude of a satellite of stubs/tle/tleGEO.txt now, by the app's tracker. */
    static double longitudeOf(String name) throws Exception {
        // The file path is relative to the working directory. indexOf gives -1 for a missing name,
        // which makes l.get(i) throw. The two lines after the name line are the TLE lines.
        List<String> l = Files.readAllLines(Paths.get("stubs/tle/tleGEO.txt"));
        int i = l.indexOf("0 " + name);
        Satellite sat = new Satellite(l.get(i), l.get(i + 1), l.get(i + 2));
        sat.setData(new SGP4SatData(l.get(i), l.get(i + 1), l.get(i + 2)));
        // trackSat fills in the position that getLongitude then returns.
        new SGP4track(RuntimeEnvironment.getApplication()).trackSat(sat);
        return sat.getLongitude();
    }

    /** The radius screen with 500 km and Geostationary picked; typed coordinates when lat is given. */
    static StarterActivity_Radius starter(String lat, String lon) {
        StarterActivity_Radius s = Robolectric.buildActivity(StarterActivity_Radius.class).setup().get();
        ((Spinner) s.findViewById(R.id.radius_spinner)).setSelection(3);
        ((Spinner) s.findViewById(R.id.radius_category_spinner)).setSelection(2);
        // With lat null the location box stays unchecked, so the screen falls back on the device
        // location.
        if (lat != null) {
            s.findViewById(R.id.radius_location_check).performClick();
            ((EditText) s.findViewById(R.id.radius_latitude)).setText(lat);
            ((EditText) s.findViewById(R.id.radius_longitude)).setText(lon);
        }
        s.findViewById(R.id.radius_track_button).performClick();
        return s;
    }

    /** Presses Track, waits for the download and opens the started MainActivity until its map is loaded. */
    static MainActivity track(String lat, String lon) throws Exception {
        TestSupport.serveTle();
        StarterActivity_Radius s = starter(lat, lon);
        // A one-element array lets the lambda hand the started intent back to this method.
        Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> (started[0] = shadowOf(s).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        // Waits until asyncTask exists and has finished, then idles 2 s more so the map updates it
        // posted can run.
        TestSupport.idleUntil(() -> main.asyncTask != null && main.asyncTask.getStatus() == AsyncTask.Status.FINISHED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return main;
    }

    static GoogleMap map(MainActivity main) {
        return ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static Marker marker(GoogleMap map, String name) {
        for (Marker m : map.getMarkers()) {
            // Matching the name plus a newline requires the title's first line to be exactly the
            // name, so a longer name sharing the prefix is not taken.
            if (m.getTitle().startsWith(name + "\n")) {
                return m;
            }
        }
        throw new AssertionError(name + " not marked");
    }

    static void assertCircleAt(GoogleMap map, double lon) {
        assertEquals(1, map.getCircles().size());
        Circle circle = map.getCircles().get(0);
        assertEquals(500000, circle.getRadius(), 0);
        // Latitude must be 0 in both tests, from the typed "0" or from a Location whose latitude
        // was never set. The camera must be centred on the circle too.
        assertEquals(0, circle.getCenter().latitude, 1e-6);
        assertEquals(lon, circle.getCenter().longitude, 1e-3);
        assertEquals(lon, map.getCameraPosition().target.longitude, 1e-3);
    }

    @Test
    public void typedPlaceMarksTheSatelliteOverIt() throws Exception {
        double lon = longitudeOf(SAT);
        // Locale.US keeps a dot as the decimal separator whatever the default locale is. Four
        // decimals round by at most 0.00005°, well inside the 1e-3 tolerance.
        MainActivity main = track("0", String.format(Locale.US, "%.4f", lon));
        GoogleMap map = map(main);
        Marker marker = marker(map, SAT);
        assertEquals(1, map.getMarkers().size());
        assertEquals(1, map.getPolylines().size());
        assertTrue(map.getPolylines().get(0).getPoints().size() > 10);
        assertCircleAt(map, lon);

        View mapView = main.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        android.graphics.Point p = map.getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // Tapping the marker's screen point must open its info window, whose name field starts
        // with the satellite's name line.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
        TextView name = marker.getInfoWindowView().findViewById(R.id.info_sat_name);
        assertTrue(name.getText().toString().startsWith(SAT + "\n"));

        // Turning the switch must hide every orbit line.
        main.findViewById(R.id.menu_main_switch).performClick();
        for (Polyline line : map.getPolylines()) {
            assertFalse(line.isVisible());
        }
    }

    @Test
    public void deviceLocationCentresTheCircle() throws Exception {
        double lon = longitudeOf(SAT);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(lon);
        // The fix carries the current time and only a longitude, so it places the device at 0°
        // latitude on the satellite's meridian.
        here.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        GoogleMap map = map(track(null, null));
        marker(map, SAT);
        assertCircleAt(map, lon);
    }

    @Test
    public void badCoordinatesAreRefusedAndAnEmptyPlaceIsTold() throws Exception {
        TestSupport.serveTle();
        List<StarterActivity_Radius> refused = new ArrayList<>();
        for (String[] bad : new String[][]{{"", "10"}, {"0", "east"}}) {
            refused.add(starter(bad[0], bad[1]));
            // Resetting the toasts means the second bad pair must raise a toast of its own.
            assertEquals(refused.get(0).getString(R.string.starter_invalid_coords), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // At 45°N no geostationary satellite lies within 500 km, since such satellites sit over
        // the equator about 5,000 km away. So no markers appear and the empty layout shows.
        MainActivity main = track("45", "0");
        // The refused screens are checked only after the valid run, so any late start would have
        // had time to appear.
        for (StarterActivity_Radius s : refused) {
            assertNull(shadowOf(s).getNextStartedActivity());
        }
        assertTrue(map(main).getMarkers().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_objects_layout).getVisibility());

        // Back before the map is ready closes the screen
        MainActivity early = Robolectric.buildActivity(MainActivity.class, main.getIntent()).create().get();
        early.onBackPressed();
        assertTrue(early.isFinishing());
    }
}
