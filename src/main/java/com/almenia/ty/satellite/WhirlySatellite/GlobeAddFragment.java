/*
 * Lets the user browse a chosen TLE file and add satellites to the saved globe set. Each spinner
 * selection clears the search, maps the position to a file name and starts a new download task.
 * When that task finishes, initializeRecycler gives the file to SGP4track, builds the name lists
 * and an "ADD" GlobeAdapter. Then init builds a trie over the names and hooks the search box to
 * the adapter's filter.
 */
package com.almenia.ty.satellite.WhirlySatellite;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;

import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.almenia.ty.satellite.Satellite;
import com.almenia.ty.satellite.Utils.Trie;

import java.util.ArrayList;

public class GlobeAddFragment extends Fragment {

    private ArrayList<Satellite> satellites;
    private RecyclerView recyclerView;
    private SGP4track track;
    private CoordinatorLayout view;

    /**
     * The last file chosen by the spinner; initializeRecycler reads it, so it must still name the
     * file that was just downloaded.
     */
    private String fileName = "tleAmateur.txt";
    private GlobeAdapter adapter;
    private ArrayList<String> satNames;
    /**
     * Unchanged copy of the names: the adapter removes added rows from satNames, but the trie
     * indexes and filter results refer to positions in origSats.
     */
    private ArrayList<String> origSats;
    private SearchView searchView;
    private Trie searchTrie;
    private final String ADAPTER_TYPE = "ADD";
    private int lastLength = 0;
    private String currentText = "";
    private AsyncDownload asyncDownload;
    //sets up the view for this fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (CoordinatorLayout) inflater.inflate(R.layout.fragment_globe_add, container, false);
        searchView = view.findViewById(R.id.searchView);
        recyclerView = view.findViewById(R.id.recyler);
        track = new SGP4track(getContext());

        Spinner categorySpinner = view.findViewById(R.id.category_spinner);
        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(getContext(), R.array.globe_array,
                R.layout.spinner_item_globe);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View selectedView, int position, long id) {
                // A new task object is made for each selection rather than reusing one.
                asyncDownload = new AsyncDownload(getContext());
                searchView.clearFocus();
                searchView.setQuery("", false);
                // For example position 6 loads classfd.txt and position 1 loads tleNoDebris.txt;
                // any position past 6 falls back to tleAmateur.txt.
                switch (position) {
                    case 0:
                        fileName = "tleAmateur.txt"; break;
                    case 1:
                        fileName = "tleNoDebris.txt"; break;
                    case 2:
                        fileName = "boxscore_US_TLE.txt"; break;
                    case 3:
                        fileName = "boxscore_UK_TLE.txt"; break;
                    case 4:
                        fileName = "boxscore_ESA_TLE.txt"; break;
                    case 5:
                        fileName = "boxscore_CIS_TLE.txt"; break;
                    case 6:
                        fileName = "classfd.txt"; break;
                    default:
                        fileName = "tleAmateur.txt";
                }
                asyncDownload.execute(fileName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });
        return view;
    }

    public void initializeRecycler() {
        track.init(fileName);
        satellites = track.getSatellites();
        // Names are copied into both lists in the same order, so position i in origSats is
        // satellite i from the track.
        satNames = new ArrayList<String>();
        origSats = new ArrayList<String>();
        for (Satellite sat: satellites ) {
            satNames.add(sat.getName());
            origSats.add(sat.getName());
        }

        // A new adapter replaces the old one on each load, so rows removed earlier do not carry
        // over to the next file.
        adapter = new GlobeAdapter(getContext(), satNames, ADAPTER_TYPE);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        System.out.println("Finished downloading TLE ");
        init();
    }

    public void init() {
        // The trie is rebuilt for every loaded file because its indexes only make sense against
        // the current origSats.
        searchTrie = new Trie();
        searchTrie.initStrList(origSats);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on every change.
                return false;
            }

            // filters the list by the current input
            @Override
            public boolean onQueryTextChange(String newText) {
                currentText = newText;
                // Filters against the full origSats, not the shrinking adapter list, so rows come
                // back when the text changes, and empty text restores every name.
                adapter.modifyList(newText, origSats, searchTrie);
                return true;
            }
        });
    }
    private class AsyncDownload extends com.almenia.ty.satellite.Async.AsyncDownload {
        public AsyncDownload(Context context) {
            // No view is passed to the shared download task here, unlike SearchFragmentTwo.
            super(context, null);
        }
        @Override
        protected void onPostExecute(Void result) {
            initializeRecycler();
        }
    }
}
