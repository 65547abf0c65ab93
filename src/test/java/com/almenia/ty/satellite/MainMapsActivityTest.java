/*
 * Walks MainMapsActivity through choosing a zone on the map and tracking the satellites in it. A
 * tap drops a draggable marker, the first confirm draws a 500 km circle, and a second confirm
 * opens a category panel whose confirm starts tracking. Time moves only when the test advances
 * Robolectric's paused main looper, so every wait is a fixed step of fake time. The test then
 * checks that a destroyed screen stops moving its marker, that the refresh menu restarts the
 * screen, and that back leads to LauncherActivity.
 */
package com.almenia.ty.satellite;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMapsActivityTest {

    /**
     * Runs the main-looper tasks that fall due within the next ms milliseconds of fake time.
     * Delayed posts run only when this is called.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void zoneTapConfirmRadiusCategoryTracksTheSatellitesInIt() throws Exception {
        TestSupport.serveTle();
        ActivityController<MainMapsActivity> controller = Robolectric.buildActivity(MainMapsActivity.class).setup();
        MainMapsActivity activity = controller.get();
        idleFor(100);
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = fragment.getMap();
        View confirm = activity.findViewById(R.id.maps_confirm_button);

        // ASTRA 1KR, geostationary over 19.2 E, is the only satellite of tleGEO.txt in 500 km
        LatLng astra = new LatLng(0, 19.2);
        // Converts the satellite's ground point to screen pixels, so the tap lands where the zone
        // should be centred.
        Point p = map.getProjection().toScreenLocation(astra);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_UP is sent, and the assertions expect that event alone to place the marker
        // and show the confirm button.
        fragment.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
        assertEquals(1, map.getMarkers().size());
        assertEquals("Hold to Drag Marker", map.getMarkers().get(0).getTitle());
        assertEquals(View.VISIBLE, confirm.getVisibility());

        confirm.performClick();
        idleFor(1000);
        assertEquals(1, map.getCircles().size());
        assertEquals(500000, map.getCircles().get(0).getRadius(), 0);
        // The confirm button is hidden 1 s after the first confirm and must be back 5 s later, so
        // its hidden period lies between 1 s and 6 s of fake time.
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        idleFor(5000);
        assertEquals(View.VISIBLE, confirm.getVisibility());

        confirm.performClick();
        idleFor(1000);
        Spinner category = activity.findViewById(R.id.category_spinner);
        assertTrue(category.isShown());
        // The panel that must later be GONE is the spinner's grandparent view.
        View panel = (View) category.getParent().getParent();
        category.setSelection(2);
        idleFor(100);
        activity.findViewById(R.id.maps_confirm_button_spinner).performClick();
        // Polls in 300 ms steps of fake time until tracking has drawn an orbit polyline.
        TestSupport.idleUntil(() -> {
            idleFor(300);
            return !map.getPolylines().isEmpty();
        });

        assertEquals(View.GONE, panel.getVisibility());
        // The tapped zone marker has been replaced, leaving only the satellite's marker.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertTrue(marker.getTitle(), marker.getTitle().startsWith("ASTRA 1KR"));
        assertEquals(0, marker.getPosition().latitude, 0.5);
        assertEquals(19.2, marker.getPosition().longitude, 0.5);
        Polyline orbit = map.getPolylines().get(0);
        assertEquals(0xff03a9f4, orbit.getColor());
        assertTrue(orbit.isVisible());

        // Once the screen is destroyed, and a move under way has ended, its marker no longer moves
        controller.pause().stop().destroy();
        // The test waits 12 s before taking a sample, so a move that is already under way can end;
        // only movement after that point counts.
        idleFor(12000);
        LatLng at = marker.getPosition();
        idleFor(30000);
        assertEquals(at, marker.getPosition());

        // Refresh must start a new MainMapsActivity.
        shadowOf(activity).clickMenuItem(R.id.menu_main_refresh);
        assertEquals(MainMapsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
