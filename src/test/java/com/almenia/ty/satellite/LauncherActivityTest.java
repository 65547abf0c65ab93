/*
 * Drives LauncherActivity under Robolectric and checks two behaviours. The track button refuses to
 * go on until a search method is chosen, and then starts the radius starter screen. A rating
 * dialog appears on the fifth launch and not before.
 */
package com.almenia.ty.satellite;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.almenia.ty.satellite.OptionsActivities.StarterActivity_Radius;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Sends a down touch and then an up touch at (1,1), so the press goes through the view's touch
     * dispatch instead of calling performClick directly.
     */
    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void trackNeedsAChoiceThenStartsIt() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View track = launcher.findViewById(R.id.button_track);

        press(track);
        assertEquals("Select one of the search methods to continue", ShadowToast.getTextOfLatestToast());
        // While no method is chosen, the press may only raise the toast and must start no
        // activity.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        launcher.findViewById(R.id.button_Radius).performClick();
        press(track);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(StarterActivity_Radius.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void asksForARatingAfterFiveLaunches() {
        // The launch count has to build up across separate activity instances within this one
        // test, because Robolectric gives each test fresh app state. Launches 1 to 4 must leave no
        // dialog.
        for (int launch = 1; launch <= 4; launch++) {
            Robolectric.buildActivity(LauncherActivity.class).setup();
        }
        assertNull(ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
