/*
 * Checks the satellite search and filter rules. SatelliteAdapter.modifyList matches by name or
 * number and has three filter flags. Util provides great-circle distance, altitude-based update
 * intervals, and debris and spy filters.
 */
package com.almenia.ty.satellite;

import android.content.Context;

import com.almenia.ty.satellite.Utils.Trie;
import com.almenia.ty.satellite.Utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    /**
     * Builds lines that hold just the number, which is enough for search by number.
     */
    private static Satellite sat(String name, int id) {
        return new Satellite(name, "1 " + id + "U", "2 " + id + "  51.6393");
    }

    private static List<String> names(List<Satellite> sats) {
        List<String> names = new ArrayList<>();
        for (Satellite s : sats) names.add(s.getName());
        return names;
    }

    /**
     * Builds a new list on each call, so comparisons with sats() use the original order even after
     * a test changes all.
     */
    private static ArrayList<Satellite> sats() {
        return new ArrayList<>(Arrays.asList(sat("0 ISS (ZARYA)", 25544), sat("0 COSMOS 2502", 40358),
                sat("0 COSMOS 2251 DEB", 34454), sat("0 SL-16 R/B", 22285)));
    }

    @Test
    public void searchByNumberPrefixAndFilters() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the favourite is stored before the adapter filters.
        context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit()
                .putStringSet("FAVORITES", Collections.singleton("0 SL-16 R/B")).commit();
        ArrayList<Satellite> all = sats();
        Trie trie = new Trie();
        trie.initSatList(all);
        SatelliteAdapter adapter = new SatelliteAdapter(new ArrayList<>(), context);

        // Matching ignores case and keeps the list's order.
        adapter.modifyList("CoS", all, trie, false, false, false);
        assertEquals(Arrays.asList("0 COSMOS 2502", "0 COSMOS 2251 DEB"), names(adapter.getList()));
        adapter.modifyList("25544", all, trie, false, false, false);
        assertEquals(Arrays.asList("0 ISS (ZARYA)"), names(adapter.getList()));
        adapter.modifyList("iss x", all, trie, false, false, false);
        assertEquals(0, adapter.getItemCount());
        // With the fifth argument true, the debris entry drops out of the match.
        adapter.modifyList("cos", all, trie, false, true, false);
        assertEquals(Arrays.asList("0 COSMOS 2502"), names(adapter.getList()));
        // The fourth argument alone keeps only COSMOS 2502, the same entry Util.removeNonSpy keeps
        // below. The sixth argument keeps only the stored favourite.
        adapter.modifyList("", all, trie, true, false, false);
        assertEquals(Arrays.asList("0 COSMOS 2502"), names(adapter.getList()));
        adapter.modifyList("", all, trie, false, false, true);
        assertEquals(Arrays.asList("0 SL-16 R/B"), names(adapter.getList()));
        adapter.modifyList("", all, trie, false, false, false);
        // An empty query with no flags gives back every satellite, and all itself keeps its
        // contents and order.
        assertEquals(names(sats()), names(adapter.getList()));
        assertEquals(names(sats()), names(all));
    }

    @Test
    public void distanceAndUpdateBands() {
        // One degree of arc on a 6,371 km sphere is 6371000 × π / 180 ≈ 111,195 m. Points 180°
        // apart are half the circumference apart.
        assertEquals(111195, Util.distanceFromCenter(0, 0, 1, 0), 1);
        assertEquals(Math.PI * 6371000, Util.distanceFromCenter(0, 90, 0, -90), 1);
        // Each pair pins a band edge: an altitude at the edge gets the lower band's value and one
        // 0.1 higher gets the next. So 2000 gives 3000, but 2000.1 gives 5000.
        double[] altitudes = {2000, 2000.1, 10000, 10000.1, 22000, 22000.1, 50000, 50000.1};
        int[] durations = {3000, 5000, 5000, 7000, 7000, 12000, 12000, 25000};
        for (int i = 0; i < altitudes.length; i++) {
            assertEquals(durations[i], Util.getUpdateDuration(altitudes[i]));
        }
    }

    @Test
    public void debrisAndSpyFilters() {
        ArrayList<Satellite> all = sats();
        // The null at index 1 must be skipped, and both the DEB entry and the R/B entry are
        // removed.
        all.add(1, null);
        assertEquals(Arrays.asList("0 ISS (ZARYA)", "0 COSMOS 2502"), names(Util.removeDeb(all)));

        Satellite described = sat("0 WORLDVIEW 1", 32060);
        described.setDescription("Imaging");
        all.add(described);
        // removeNonSpy keeps COSMOS 2502 and gives it a description, while an entry that already
        // has one keeps its own.
        ArrayList<Satellite> spies = Util.removeNonSpy(all);
        assertEquals(Arrays.asList("0 COSMOS 2502", "0 WORLDVIEW 1"), names(spies));
        assertEquals("Electronic Intelligence", spies.get(0).getDescription());
        assertEquals("Imaging", spies.get(1).getDescription());
    }
}
