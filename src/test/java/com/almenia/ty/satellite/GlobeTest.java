/*
 * Drives the globe screen with Robolectric and native graphics, reading the private globe
 * controller out of the map fragment by reflection. The first test waits for the saved set, only
 * the ISS, to be drawn. It then adds SKYNET 5B through a category in the add panel, checks that
 * the satellite is saved and drawn, and removes it on the manage tab. Last, it checks that the ISS
 * stops moving once the activity is destroyed. A second test checks that a prefix search still
 * finds a name after an empty search and a removal.
 */
package com.almenia.ty.satellite;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.almenia.ty.satellite.Utils.Trie;
import com.almenia.ty.satellite.WhirlySatellite.GlobeAdapter;
import com.almenia.ty.satellite.WhirlySatellite.GlobeAddFragment;
import com.almenia.ty.satellite.WhirlySatellite.GlobeManageFragment;
import com.mousebird.maply.ComponentObject;
import com.mousebird.maply.GlobeController;
import com.mousebird.maply.GlobeMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlobeTest {

    /**
     * Each poll advances the main looper by 100 ms of fake time so that posted UI and globe work
     * runs, and then tests the condition. idleUntil repeats this.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Each object on the globe, named by the height of its billboards (ISS ~425 km, geostationary ~28900 km once damped). */
    private static List<String> onGlobe(GlobeController globe) {
        List<String> names = new ArrayList<>();
        for (ComponentObject object : globe.getObjects()) {
            // Each object must hold exactly two billboards, and the name comes from the Z of the
            // second one's centre, in metres.
            assertEquals(2, object.getBillboards().size());
            double km = object.getBillboards().get(1).getCenter().getZ() / 1000;
            // A Z of 425000 gives 425 km and "ISS", and 30000000 gives 30000 km and "GEO". Any
            // other height is kept as its kilometre value, so a failure shows it.
            names.add(km > 380 && km < 455 ? "ISS" : km > 20000 ? "GEO" : km + " km");
        }
        // Sorting keeps the comparison independent of the order in which the globe returns
        // objects.
        Collections.sort(names);
        return names;
    }

    /**
     * Looks in whichever attached fragment is an instance of the given tab class, and fails when
     * no such fragment is attached.
     */
    private static RecyclerView list(MainGlobeActivity activity, Class<?> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.recyler);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    /**
     * Searches only the rows that are currently laid out, so a row that is not on screen is
     * reported as not listed.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.satellite_item_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void savedSetIsOnTheGlobeAndThePanelAddsAndRemoves() throws Exception {
        TestSupport.serveTle();
        ActivityController<MainGlobeActivity> controller = Robolectric.buildActivity(MainGlobeActivity.class).setup();
        MainGlobeActivity activity = controller.get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.globe_fragment);
        // globeControl is private in GlobeMapFragment, so reflection is needed to read it.
        Field field = GlobeMapFragment.class.getDeclaredField("globeControl");
        field.setAccessible(true);
        GlobeController globe = (GlobeController) field.get(fragment);

        // The saved set is drawn asynchronously, so the test waits until the globe holds any
        // object at all.
        waitFor(() -> !globe.getObjects().isEmpty());
        assertEquals(Arrays.asList("ISS"), onGlobe(globe));

        shadowOf(activity).clickMenuItem(R.id.add_sat);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_main_layout).getVisibility());
        // The add panel's fragments are attached after the menu click, so the test waits for more
        // than the globe fragment.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 1);
        RecyclerView add = list(activity, GlobeAddFragment.class);
        waitFor(() -> add.getChildCount() > 0);
        assertEquals(13, add.getAdapter().getItemCount());
        ((Spinner) activity.findViewById(R.id.category_spinner)).setSelection(3);
        // Choosing category index 3 reloads the list. Waiting on both the item count and the
        // laid-out children makes sure the row to click exists.
        waitFor(() -> add.getAdapter().getItemCount() == 4 && add.getChildCount() == 4);
        row(add, "SKYNET 5B").performClick();
        // Tapping a row stores the raw name, with its "0 " prefix, in the satSet of the PrefsFile
        // preferences.
        assertTrue(activity.getSharedPreferences("PrefsFile", 0).getStringSet("satSet", null).contains("0 SKYNET 5B"));
        activity.findViewById(R.id.close_button).performClick();
        // Closing the panel draws the added satellite, whose billboard height falls in the GEO
        // band.
        assertEquals(Arrays.asList("GEO", "ISS"), onGlobe(globe));

        shadowOf(activity).clickMenuItem(R.id.add_sat);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView manage = list(activity, GlobeManageFragment.class);
        // The manage tab lists both saved satellites.
        waitFor(() -> manage.getChildCount() == 2);
        // The row's button removes the satellite, and the globe is checked after the menu item is
        // clicked once more.
        row(manage, "SKYNET 5B").findViewById(R.id.satellite_item_button).performClick();
        shadowOf(activity).clickMenuItem(R.id.add_sat);
        assertEquals(Arrays.asList("ISS"), onGlobe(globe));

        // Leaving the globe stops its clock, so the ISS is put back where it was
        controller.pause().stop().destroy();
        // Three seconds of fake time let pending work settle after destroy, and then the ISS
        // position is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        double x = globe.getObjects().get(0).getBillboards().get(1).getCenter().getX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The tolerance is zero, so any movement during the next six seconds fails the test.
        assertEquals(x, globe.getObjects().get(0).getBillboards().get(1).getCenter().getX(), 0);
    }

    @Test
    public void clearingTheSearchKeepsItsSource() {
        ArrayList<String> names = new ArrayList<>(Arrays.asList("0 ISS (ZARYA)", "0 HST"));
        Trie trie = new Trie();
        trie.initStrList(names);
        // The adapter gets its own copy of the names, so removing an entry from it leaves names
        // and the trie's positions unchanged.
        GlobeAdapter adapter = new GlobeAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(names), "ADD");
        // An empty query runs first, as clearing the search box would, and then the ISS is removed
        // from the adapter.
        adapter.modifyList("", names, trie);
        adapter.remove("0 ISS (ZARYA)");
        // The trie keys drop the "0 " prefix and are lowercased, so "hs" matches only "0 HST".
        adapter.modifyList("hs", names, trie);
        assertEquals(Collections.singletonList("0 HST"), adapter.getList());
    }
}
