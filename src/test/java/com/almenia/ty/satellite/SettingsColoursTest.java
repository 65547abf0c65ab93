/*
 * Checks that the colours picked in the settings screen's two spinners reach the map. It selects
 * positions 2 and 3, lets the main looper run, then builds a tracking map through
 * RadiusTrackingTest's helpers. It then compares every polyline's colour and the first circle's
 * stroke colour.
 */
package com.almenia.ty.satellite;

import android.os.Looper;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsColoursTest {

    @Test
    public void chosenColoursDrawTheOrbitsAndCircle() throws Exception {
        MyPreferencesActivity settings = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.line_color_spinner)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.circle_color_spinner)).setSelection(3);
        // Idling runs the posted spinner selection callbacks, so the choices are in place before
        // the map is built.
        shadowOf(Looper.getMainLooper()).idle();

        double lon = RadiusTrackingTest.longitudeOf(RadiusTrackingTest.SAT);
        GoogleMap map = RadiusTrackingTest.map(RadiusTrackingTest.track("0", String.format(Locale.US, "%.4f", lon)));
        // Checked first so that the loop below cannot pass with no lines at all.
        assertFalse(map.getPolylines().isEmpty());
        for (Polyline line : map.getPolylines()) {
            assertEquals(0xfff44336, line.getColor());
        }
        assertEquals(0xff4caf50, map.getCircles().get(0).getStrokeColor());
    }
}
