/*
 * Lists the satellite names saved in the satSet preference in a RecyclerView through GlobeAdapter
 * in MANAGE mode. The names are copied into a list once, when the view is built. GlobeFragment
 * calls refreshAdapter whenever this tab is selected, and that asks the adapter to reload.
 */
package com.almenia.ty.satellite.WhirlySatellite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.SGP4.SGP4track;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GlobeManageFragment extends Fragment {

    private RelativeLayout view;
    private ArrayList<String> satNames;
    private RecyclerView recyclerView;
    private GlobeAdapter adapter;
    private SharedPreferences prefs;
    private Set<String> satSet;
    private final String PREFS_NAME = "PrefsFile";
    private final String ADAPTER_TYPE = "MANAGE";
    private SharedPreferences.Editor editor;
    private SGP4track track;

    private String fileName = "tleAmateur.txt";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_globe_manage, container, false);
        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Same preference file and key as GlobeFragment; a missing set is seeded with the ISS
        // name, so both screens start from the same default.
        satSet = prefs.getStringSet("satSet", null);

        if (satSet == null) {
            satSet = new HashSet<String>();
            satSet.add("0 ISS (ZARYA)");
            editor.putStringSet("satSet", satSet);
            editor.apply();
        }

        recyclerView = view.findViewById(R.id.recyler);

        satNames = new ArrayList<>();
        // The set has no defined order, so the list order can differ from one launch to the next.
        satNames.addAll(satSet);

        initializeRecycler();

        return view;
    }

    public void refreshAdapter() {
        // Guards against calls made before onCreateView has built the adapter, such as a tab
        // change before this page exists.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void initializeRecycler() {
        adapter = new GlobeAdapter(getContext(), satNames, ADAPTER_TYPE);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
