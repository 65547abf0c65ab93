/*
 * Follows single satellites in MainSearchActivity, using TLE files fetched through DownloadTLE and
 * parsed by SGP4track. One test tracks the ISS live. It checks the title, the coordinate and stats
 * texts, the marker, the orbit line, the footprint circle and the camera, and then how the follow
 * switch, the settings panel and the lifecycle change them. The other test opens one satellite
 * from each of four orbit files and checks the orbit class shown in the stats. SGP4trackTest also
 * uses the served helper.
 */
package com.almenia.ty.satellite;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.almenia.ty.satellite.SGP4.SGP4track;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainSearchActivityTest {

    /** A satellite of a TLE file downloaded from the TLE server, as the satellite lists read it. */
    static Satellite served(String file, String name) throws Exception {
        // Runs before the download, which must return true. The lookup then returns the first
        // satellite whose name equals name exactly, "0 " prefix included. A missing name raises an
        // AssertionError that names both the satellite and the file.
        TestSupport.serveTle();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(new DownloadTLE(app, file).download());
        SGP4track track = new SGP4track(app);
        track.init(file);
        for (Satellite sat : track.getSatellites()) {
            if (sat.getName().equals(name)) {
                return sat;
            }
        }
        throw new AssertionError(name + " not in " + file);
    }

    /**
     * The satellite travels as the "satellite" intent extra, and setup() takes the activity
     * through create, start and resume.
     */
    private static ActivityController<MainSearchActivity> follow(Satellite sat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSearchActivity.class);
        intent.putExtra("satellite", sat);
        return Robolectric.buildActivity(MainSearchActivity.class, intent).setup();
    }

    /**
     * Counts the views with this id in the tree under view, the root included. The loop's
     * instanceof test stops at leaf views, so a leaf adds only 0 or 1.
     */
    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads a number that carries a unit suffix: "415.2 km" with unit "km" gives 415.2. The suffix
     * is asserted first, so an unexpected text shows up in the failure message.
     */
    private static double number(View root, int id, String unit) {
        String s = text(root, id);
        assertTrue(s, s.endsWith(unit));
        return Double.parseDouble(s.substring(0, s.length() - unit.length()).trim());
    }

    @Test
    public void followsTheIssLive() throws Exception {
        ActivityController<MainSearchActivity> controller = follow(served("tleAmateur.txt", "0 ISS (ZARYA)"));
        MainSearchActivity activity = controller.get();
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.search_map)).getMap();
        // The test waits for the first marker before reading any text, which it expects to be
        // filled by then.
        TestSupport.idleUntil(() -> !map.getMarkers().isEmpty());
        View stats = activity.getSupportFragmentManager().findFragmentById(R.id.stats_fragment).getView();
        View decor = activity.getWindow().getDecorView();

        assertEquals("ISS (ZARYA)", text(decor, R.id.menu_main_title));
        double lat = Double.parseDouble(text(decor, R.id.text_latitude));
        double lng = Double.parseDouble(text(decor, R.id.text_longitude));
        // The bound of 52° follows from the ISS orbit's inclination of about 51.6°.
        assertTrue(lat + "", Math.abs(lat) <= 52);
        assertTrue(lng + "", Math.abs(lng) <= 180);
        double alt = number(stats, R.id.text_2b, "km");
        assertTrue(alt + "", alt > 380 && alt < 460);
        double speed = number(stats, R.id.text_3b, "m/s");
        assertTrue(speed + "", speed > 7600 && speed < 7700);

        Marker marker = map.getMarkers().get(0);
        assertEquals(1, map.getMarkers().size());
        assertEquals(R.drawable.satellite_iss_white, marker.getIcon().getResourceId());
        assertTrue(marker.getTitle(), marker.getTitle().startsWith("ISS (ZARYA)\n"));
        assertEquals(lat, marker.getPosition().latitude, 0.01);
        assertEquals(lng, marker.getPosition().longitude, 0.01);
        // The orbit line must hold exactly 120 points.
        assertEquals(120, map.getPolylines().get(0).getPoints().size());
        assertTrue(map.getPolylines().get(0).isVisible());
        Circle footprint = map.getCircles().get(0);
        assertTrue(footprint.isVisible());
        assertEquals(lat, footprint.getCenter().latitude, 0.01);
        // The ISS sees a cap about 2,200 km in radius
        assertTrue(footprint.getRadius() + "", footprint.getRadius() > 2100e3 && footprint.getRadius() < 2400e3);

        LatLng before = marker.getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds of fake time must change the latitude text and move the marker. The
        // footprint centre and the camera target follow the marker, at zoom 8.
        assertNotEquals(String.format("%.2f", lat), text(decor, R.id.text_latitude));
        assertNotEquals(before, marker.getPosition());
        assertEquals(marker.getPosition(), footprint.getCenter());
        assertEquals(marker.getPosition().latitude, map.getCameraPosition().target.latitude, 1);
        assertEquals(8, map.getCameraPosition().zoom, 0);

        Switch followSwitch = activity.findViewById(R.id.menu_main_switch);
        // Following starts on, with scroll gestures off. Each click of the switch flips both.
        assertTrue(followSwitch.isChecked());
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());
        followSwitch.performClick();
        assertTrue(map.getUiSettings().isScrollGesturesEnabled());
        followSwitch.performClick();
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());

        controller.pause().stop().restart().start().resume();
        // After the restart the settings layout must exist once, not be added a second time.
        assertEquals(1, count(decor, R.id.add_main_layout));
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_main_layout).getVisibility());
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, "Hide footprint", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The matched view holds only the text, so the click goes to its nearest clickable
        // ancestor.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The footprint setting takes effect only when the panel closes: the circle is still
        // visible after the row click and hidden after close.
        assertTrue(footprint.isVisible());
        activity.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.add_main_layout).getVisibility());
        assertFalse(footprint.isVisible());

        // Leaving by Home or rotation, not back, stops the live updates too
        controller.pause().stop().destroy();
        // Two seconds pass before the sample, so a move already under way can end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        before = marker.getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(before, marker.getPosition());
    }

    @Test
    public void statsNameTheOrbitClass() throws Exception {
        // Each case holds a file, an exact name and the expected class. The name doubles as the
        // failure message.
        String[][] cases = {{"tleHEO.txt", "0 MOLNIYA 1-91", "HEO"}, {"tleGEO.txt", "0 SKYNET 5A", "GEO"},
                {"tleMEO.txt", "0 GPS BIIF-1  (PRN 25)", "MEO"}, {"tleAmateur.txt", "0 ISS (ZARYA)", "LEO"}};
        View stats = null;
        for (String[] c : cases) {
            MainSearchActivity activity = follow(served(c[0], c[1])).get();
            stats = activity.getSupportFragmentManager().findFragmentById(R.id.stats_fragment).getView();
            assertEquals(c[1], c[2], text(stats, R.id.text_1b));
        }
        // stats still refers to the last case, the ISS, so these checks depend on the ISS staying
        // last. The ranges of 92 to 93 min and 400 to 440 km fit its low orbit.
        double period = number(stats, R.id.text_5b, "min");
        assertTrue(period + "", period > 92 && period < 93);
        double apogee = number(stats, R.id.text_6b, "km");
        double perigee = number(stats, R.id.text_7b, "km");
        assertTrue(apogee + " " + perigee, perigee >= 400 && perigee < apogee && apogee <= 440);
    }
}
