/*
 * Shows a searchable list of satellites in a RecyclerView, with a slide-in filter panel of three
 * toggles for debris, spy and favourites. onCreateView inflates the layout, overlays the filter
 * panel and wires each control, then calls init. init builds an empty shared list, an adapter over
 * it and a Trie over it, and hands the adapter and trie to an AsyncUpdate task that it runs with
 * the file name. Typing in the search box and pressing the filter button both pass the current
 * query, origSats, the trie and the three toggle states to adapter.modifyList.
 */
package com.almenia.ty.satellite.SearchFragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.almenia.ty.satellite.Async.AsyncUpdate;
import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.Satellite;
import com.almenia.ty.satellite.SatelliteAdapter;
import com.almenia.ty.satellite.Utils.Trie;

import java.util.ArrayList;

public class SearchFragmentOne extends Fragment {

    protected RelativeLayout view;
    protected RecyclerView recyclerView;
    protected SearchView searchView;
    protected SatelliteAdapter adapter;
    /**
     * Passed to AsyncUpdate.execute in init as the task's only argument.
     */
    protected String fileName = "tle.txt";
    protected AsyncUpdate asyncUpdate;
    protected RelativeLayout filterLayout;
    protected Animation animIn, animOut;
    /**
     * Last text seen by the search box, kept so the filter button can reapply the same query; it
     * starts empty, so filtering before any typing uses an empty query.
     */
    protected String currentText = "";
    /**
     * Unfiltered source list, created empty in init and given to the adapter and the trie; both
     * modifyList calls pass it as the source to filter from.
     */
    protected ArrayList<Satellite> origSats;
    protected Trie searchTrie;
    protected ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_satellite_one, container, false);
        searchView = view.findViewById(R.id.searchView);
        progressBar = view.findViewById(R.id.progress_search_one);
        recyclerView = view.findViewById(R.id.rvSearch);

        // With attachToRoot true the filter panel is added as a child of the fragment root, which
        // is why filter_layout can be looked up inside view right after.
        inflater.inflate(R.layout.filter_layout, view, true);
        filterLayout = view.findViewById(R.id.filter_layout);
        animIn = AnimationUtils.loadAnimation(getContext(), R.anim.translate_in);
        animOut = AnimationUtils.loadAnimation(getContext(), R.anim.translate_alpha_out);

        final CheckedTextView checkDebris = filterLayout.findViewById(R.id.filter_debris);
        final CheckedTextView checkSpy = filterLayout.findViewById(R.id.filter_spy);
        final CheckedTextView checkFav = filterLayout.findViewById(R.id.filter_fav);
        Button buttonCancel = filterLayout.findViewById(R.id.filter_cancel);
        Button buttonFilter = filterLayout.findViewById(R.id.filter_confirm);
        ImageButton filterButton = view.findViewById(R.id.filter_button);

        setFilterIconListener(filterButton);
        setCheckedListener(checkDebris);
        setCheckedListener(checkSpy);
        setCheckedListener(checkFav);
        setCancelListener(buttonCancel, checkSpy, checkDebris, checkFav);
        setFilterListener(buttonFilter, checkSpy, checkDebris, checkFav);
        // init runs last because the query listener and AsyncUpdate it creates read the checkboxes
        // and views fetched above.
        init(fileName, checkSpy, checkDebris, checkFav);
        return view;
    }

    /**
     * CheckedTextView is toggled by hand here; the new state is only read later, when the query
     * changes or the filter button is pressed.
     */
    protected void setCheckedListener(CheckedTextView textView) {
        View.OnClickListener checkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView check = (CheckedTextView) v;
                if (check.isChecked()) {
                    check.setChecked(false);
                } else {
                    check.setChecked(true);
                }
            }
        };
        textView.setOnClickListener(checkListener);
    }

    /**
     * Clears all three toggles and hides the panel without calling modifyList, so the list keeps
     * its last filtered contents until the next query change or filter press.
     */
    protected void setCancelListener(Button btn, final CheckedTextView checkSpy,
                                  final CheckedTextView checkDebris, final CheckedTextView checkFav) {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSpy.setChecked(false);
                checkDebris.setChecked(false);
                checkFav.setChecked(false);
                filterLayout.startAnimation(animOut);
                filterLayout.setVisibility(View.GONE);
            }
        };
        btn.setOnClickListener(cancelListener);
    }

    protected void setFilterListener(Button filterBtn, final CheckedTextView checkSpy,
                                  final CheckedTextView checkDebris, final CheckedTextView checkFav) {
        View.OnClickListener filterListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filtering is refused with a toast until asyncUpdate reports
                // isFinishedDownloading, and the panel stays open in that case.
                if(!asyncUpdate.isFinishedDownloading()) {
                    Toast.makeText(getContext(), "Cannot filter while downloading!", Toast.LENGTH_SHORT).show();
                } else {
                    if (adapter != null) {
                        adapter.modifyList(currentText, origSats,
                                searchTrie, checkSpy.isChecked(),
                                checkDebris.isChecked(), checkFav.isChecked());
                    }
                    filterLayout.startAnimation(animOut);
                    filterLayout.setVisibility(View.GONE);
                }
            }
        };
        filterBtn.setOnClickListener(filterListener);
    }

    /**
     * Opens or closes the filter panel based on its current visibility, playing translate_in when
     * showing and translate_alpha_out when hiding.
     */
    protected void setFilterIconListener(ImageButton btn) {
        View.OnClickListener filterListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.startAnimation(animOut);
                    filterLayout.setVisibility(View.GONE);
                } else {
                    filterLayout.startAnimation(animIn);
                    filterLayout.setVisibility(View.VISIBLE);
                }

            }
        };
        btn.setOnClickListener(filterListener);
    }

    /**
     * Does nothing when the fragment has no context, leaving adapter, searchTrie and asyncUpdate
     * unset.
     */
    protected void init(String fileName, final CheckedTextView checkSpy,
                     final CheckedTextView checkDebris, final CheckedTextView checkFav) {
        Context context = getContext();
        if (context != null) {
            origSats = new ArrayList<>();
            // create adapter with the satellite list, and bind it to the recyclerView
            adapter = new SatelliteAdapter(origSats, context);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(llm);

            // initialise the Trie with the list of satellites
            searchTrie = new Trie();
            // The trie is initialised from origSats while that list is still empty; the same trie
            // is then given to AsyncUpdate below.
            searchTrie.initSatList(origSats);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling; the list
                    // is refiltered on every text change instead.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Stored first so a later filter press reuses this query; for example typing
                    // "ISS" with only spy checked calls modifyList("ISS", origSats, searchTrie,
                    // true, false, false).
                    currentText = newText;
                    adapter.modifyList(newText, origSats,
                            searchTrie, checkSpy.isChecked(),
                            checkDebris.isChecked(), checkFav.isChecked());
                    return true;
                }
            });

            // Created last, once the adapter, trie and query listener exist, since the task
            // receives the adapter, trie, root view and progress bar.
            asyncUpdate = new AsyncUpdate(getContext(), view, adapter, searchTrie, progressBar);
            asyncUpdate.execute(fileName);
        }
    }
}
