/*
 * Shows the inherited satellite search screen with a category spinner that chooses which TLE file
 * to load. onCreateView inflates the layout and fills the fields inherited from SearchFragmentOne:
 * the search box, progress bar, list, trie, filter panel and its animations. It then wires the
 * spinner, filter icon, checkboxes and buttons through the inherited listener helpers. Picking a
 * spinner entry clears the search text and all three filter checkboxes, maps the position to a
 * file name and hands it, with the checkboxes, to the inherited init.
 */
package com.almenia.ty.satellite.SearchFragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;

import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.Utils.Trie;

public class SearchFragmentThree extends SearchFragmentOne {

    //sets up the view for this fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_satellite_three, container, false);
        searchView = view.findViewById(R.id.searchView);
        progressBar = view.findViewById(R.id.progress_search_one);
        recyclerView = view.findViewById(R.id.rvSearch);
        searchTrie = new Trie();

        //inflates filter layout
        inflater.inflate(R.layout.filter_layout, view, true);

        //inflates animations
        filterLayout = view.findViewById(R.id.filter_layout);
        animIn = AnimationUtils.loadAnimation(getContext(), R.anim.translate_in);
        animOut = AnimationUtils.loadAnimation(getContext(), R.anim.translate_alpha_out);

        // These controls are looked up inside filterLayout, which exists only because the filter
        // layout was inflated into view with attachToRoot true just above.
        CheckedTextView checkDebris = filterLayout.findViewById(R.id.filter_debris);
        CheckedTextView checkSpy = filterLayout.findViewById(R.id.filter_spy);
        CheckedTextView checkFav = filterLayout.findViewById(R.id.filter_fav);
        Button buttonCancel = filterLayout.findViewById(R.id.filter_cancel);
        Button buttonFilter = filterLayout.findViewById(R.id.filter_confirm);

        Spinner categorySpinner = view.findViewById(R.id.category_spinner);
        // Spinner entries come from a string array resource, and their order must match the
        // positions in the switch below, which turns a selection into a file name.
        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(getContext(), R.array.country_array,
                R.layout.spinner_item_center);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);

        //assigns adapter to spinner and listener to spinner
        categorySpinner.setAdapter(categoryAdapter);
        // The same three checkbox objects go to every helper, so the spinner, cancel and filter
        // handlers all read and reset one shared set of filter states.
        setSpinnerListener(categorySpinner, checkSpy, checkDebris, checkFav);

        ImageButton filterButton = view.findViewById(R.id.filter_button);
        setFilterIconListener(filterButton);

        setCheckedListener(checkDebris);
        setCheckedListener(checkSpy);
        setCheckedListener(checkFav);
        setCancelListener(buttonCancel, checkSpy, checkDebris, checkFav);
        setFilterListener(buttonFilter, checkSpy, checkDebris, checkFav);

        return view;
    }

    protected void setSpinnerListener(Spinner categorySpinner, final CheckedTextView checkSpy,
                                      final CheckedTextView checkDebris, final CheckedTextView checkFav) {
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View selectedView, int position,
                                       long id) {
                // Clearing focus and text before loading stops a query typed for the old category
                // from filtering the newly chosen file; passing false avoids submitting the empty
                // query.
                searchView.clearFocus();
                searchView.setQuery("", false);
                // All filters are unchecked so each category starts unfiltered.
                checkDebris.setChecked(false);
                checkSpy.setChecked(false);
                checkFav.setChecked(false);
                String fileName;
                // Position picks the file: for example the third entry, position 2, gives
                // boxscore_PRC_TLE.txt, and position 9 gives boxscore_IND_TLE.txt.
                switch (position) {
                    case 0:
                        fileName = "boxscore_US_TLE.txt"; break;
                    case 1:
                        fileName = "boxscore_CIS_TLE.txt"; break;
                    case 2:
                        fileName = "boxscore_PRC_TLE.txt"; break;
                    case 3:
                        fileName = "boxscore_FR_TLE.txt"; break;
                    case 4:
                        fileName = "boxscore_ESA_TLE.txt"; break;
                    case 5:
                        fileName = "boxscore_UK_TLE.txt"; break;
                    case 6:
                        fileName = "boxscore_GER_TLE.txt"; break;
                    case 7:
                        fileName = "boxscore_IT_TLE.txt"; break;
                    case 8:
                        fileName = "boxscore_JPN_TLE.txt"; break;
                    case 9:
                        fileName = "boxscore_IND_TLE.txt"; break;
                    default:
                        fileName = "boxscore_US_TLE.txt.txt";
                }
                // The checkboxes go along with the file name so the inherited init can see the now
                // unchecked filter states.
                init(fileName, checkSpy, checkDebris, checkFav);
            }

            // No selection keeps whatever list is already loaded.
            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        };
        //adds listener to spinner
        categorySpinner.setOnItemSelectedListener(spinnerListener);
    }
}
