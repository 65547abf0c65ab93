/*
 * Robolectric tests of the satellite search screen, with the local TLE file server up so that
 * lists load from stubs/tle. page selects a tab and waits for that tab's fragment to have a view.
 * rows waits for layout and reads the names in the shown rows, and row picks one of them by name.
 * filter opens the page's filter controls, clicks the given ones in order and confirms. The last
 * test adds the other SearchFragmentOne by hand and checks its adapter against a prefix match over
 * origSats.
 */
package com.almenia.ty.satellite;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.almenia.ty.satellite.OptionsActivities.StarterActivity_Satellite;
import com.almenia.ty.satellite.SearchFragments.SearchFragmentOne;
import com.almenia.ty.satellite.SearchFragments.SearchFragmentThree;
import com.almenia.ty.satellite.SearchFragments.SearchFragmentTwo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * rows reads only rows laid out as child views, so every list it checks must fit this screen
 * height to be read in full.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SearchTabsTest {

    private StarterActivity_Satellite activity;

    @Before
    public void start() throws Exception {
        // The server must be listening before setup, since the tests then wait for lists filled
        // from it; a later call returns at once.
        TestSupport.serveTle();
        activity = Robolectric.buildActivity(StarterActivity_Satellite.class).setup().get();
    }

    private View page(int tab, Class<? extends Fragment> type) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // The class is matched exactly, so a fragment of a subclass does not count.
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass() == type && f.getView() != null));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) return f.getView();
        }
        throw new AssertionError();
    }

    private static List<String> rows(RecyclerView list) throws Exception {
        List<String> names = new ArrayList<>();
        // Waiting until no layout is pending makes the child views show the adapter's latest data;
        // rows scrolled off screen are not children and are missed.
        TestSupport.idleUntil(() -> !list.isLayoutRequested());
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.satellite_item_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) throws Exception {
        // A name that is not shown gives index -1, and getChildAt then returns null, so the
        // caller's click fails.
        return list.getChildAt(rows(list).indexOf(name));
    }

    private static void filter(View page, int... checks) throws Exception {
        page.findViewById(R.id.filter_button).performClick();
        for (int check : checks) page.findViewById(check).performClick();
        page.findViewById(R.id.filter_confirm).performClick();
    }

    @Test
    public void findSatelliteByNameNumberAndFilters() throws Exception {
        View page = page(0, SearchFragmentOne.class);
        RecyclerView list = page.findViewById(R.id.rvSearch);
        SearchView search = page.findViewById(R.id.searchView);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList("ISS (ZARYA)", "HST", "NOAA 19", "WORLDVIEW 1", "COSMOS 2502",
                "FENGYUN 1C DEB", "COSMOS 2251 DEB", "SL-16 R/B"), rows(list));

        // The false leaves the query unsubmitted, so the list follows the text as typed: "cos"
        // matches both COSMOS names regardless of case, and the number 25544 matches only the ISS.
        search.setQuery("cos", false);
        assertEquals(Arrays.asList("COSMOS 2502", "COSMOS 2251 DEB"), rows(list));
        search.setQuery("25544", false);
        assertEquals(Arrays.asList("ISS (ZARYA)"), rows(list));
        search.setQuery("", false);

        filter(page, R.id.filter_debris);
        assertEquals(Arrays.asList("ISS (ZARYA)", "HST", "NOAA 19", "WORLDVIEW 1", "COSMOS 2502"), rows(list));
        filter(page, R.id.filter_debris, R.id.filter_spy);
        assertEquals(Arrays.asList("WORLDVIEW 1", "COSMOS 2502"), rows(list));
        // HST is not shown after the previous pass and row needs it on screen, so this pass must
        // bring it back before its favourite button is clicked.
        filter(page, R.id.filter_spy);
        row(list, "HST").findViewById(R.id.satellite_item_favorite).performClick();
        filter(page, R.id.filter_fav);
        assertEquals(Arrays.asList("HST"), rows(list));

        row(list, "HST").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainSearchActivity.class.getName(), started.getComponent().getClassName());
        // The stored name keeps a two-character prefix that the row leaves out, so the row "HST"
        // carries "0 HST".
        assertEquals("0 HST", ((Satellite) started.getSerializableExtra("satellite")).getName());
    }

    @Test
    public void popularListShowsDescriptions() throws Exception {
        View page = page(1, SearchFragmentTwo.class);
        RecyclerView list = page.findViewById(R.id.rvPopular);
        // The popular list gets its adapter later, so the null check comes before the count of 13.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13);
        List<String> names = rows(list);
        assertEquals("International Space Station", names.get(0));
        assertTrue(names.contains("Hubble Space Telescope"));

        row(list, "International Space Station").findViewById(R.id.satellite_item_button).performClick();
        TextView info = page.findViewById(R.id.info_text);
        assertTrue(info.isShown());
        assertEquals(activity.getString(R.string.ISS), info.getText().toString());
    }

    @Test
    public void countryChoiceListsItsFile() throws Exception {
        View page = page(2, SearchFragmentThree.class);
        ((Spinner) page.findViewById(R.id.category_spinner)).setSelection(5);
        TestSupport.idleUntil(() -> {
            RecyclerView.Adapter<?> a = ((RecyclerView) page.findViewById(R.id.rvSearch)).getAdapter();
            return a != null && a.getItemCount() == 4;
        });
        assertEquals(Arrays.asList("SKYNET 5A", "SKYNET 5B", "INMARSAT 5-F1", "UK-DMC 2"),
                rows(page.findViewById(R.id.rvSearch)));
    }

    /** The older search fragment shows, after each change of the query, the satellites starting with it. */
    @Test
    public void olderSearchFollowsPastedAndCutText() throws Exception {
        // This is the other SearchFragmentOne, in the base package; commitNow attaches it at once,
        // so its view exists when the adapter wait begins.
        com.almenia.ty.satellite.SearchFragmentOne one = new com.almenia.ty.satellite.SearchFragmentOne();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, one).commitNow();
        TestSupport.idleUntil(() -> one.adapter != null);
        SearchView search = one.getView().findViewById(R.id.searchView);
        // The queries grow, jump as a paste would, shrink, clear and return, so each result must
        // come from the full list rather than from the one shown before.
        for (String query : new String[]{"c", "cosmos 25", "cosmos 2", "cosmos ", "co", "", "~", "~~", "~"}) {
            search.setQuery(query, false);
            List<String> want = new ArrayList<>();
            for (Satellite sat : one.origSats) {
                // Expected names drop the first two characters, then match by lower-case prefix:
                // "0 COSMOS 2502" becomes "cosmos 2502", which starts with "cosmos 25", and the
                // empty query matches every satellite.
                if (sat.getName().substring(2).toLowerCase().startsWith(query)) want.add(sat.getName());
            }
            List<String> shown = new ArrayList<>();
            for (Satellite sat : one.adapter.getList()) shown.add(sat.getName());
            assertEquals(query, want, shown);
        }
    }
}
