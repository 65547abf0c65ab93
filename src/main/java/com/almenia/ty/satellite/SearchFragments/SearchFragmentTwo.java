/*
 * Shows a fixed list of satellites from tleAmateur.txt, with descriptions for a set of well-known
 * names. onCreateView builds the description map and the hidden info panel first, then starts the
 * download. When the download task finishes, its onPostExecute calls initializeRecycler, which
 * gives the same file name to SGP4track, takes its satellites and attaches a SatelliteAdapter
 * holding the map and the info panel. The map and panel must therefore exist before the download
 * is started.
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
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.almenia.ty.satellite.Satellite;
import com.almenia.ty.satellite.SatelliteAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFragmentTwo extends Fragment {

    private ArrayList<Satellite> satellites;
    private RecyclerView recyclerView;
    private SGP4track track;
    private RelativeLayout view;
    /**
     * Only this one file is loaded here; it is both the download argument and the name given to
     * track.init.
     */
    private String fileName = "tleAmateur.txt";
    /**
     * Keys include the "0 " prefix, e.g. "0 HST", so they must match satellite names exactly as
     * stored, prefix included.
     */
    private HashMap<String, String> satMap;
    private RelativeLayout infoView;
    private ViewStub infoStub;

    //sets up the view for this fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_satellite_two, container, false);
        satMap = initSatMap();
        infoStub = view.findViewById(R.id.satellite_info_stub);
        // The stub is inflated right away and hidden, so one info panel exists for the adapter to
        // reuse; a ViewStub can be inflated only once.
        infoView = (RelativeLayout) infoStub.inflate();
        infoView.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rvPopular);
        recyclerView.setHasFixedSize(true);
        track = new SGP4track(getContext());
        new AsyncDownload(getContext()).execute(fileName);
        return view;
    }

    // Creates hashmap with the satellite names and the descriptions
    public HashMap<String, String> initSatMap() {
        // Built as an anonymous HashMap subclass; getResources needs the fragment attached, which
        // holds when this is called from onCreateView.
        HashMap<String, String> map = new HashMap<String, String>() {{
            put("0 ISS (ZARYA)", getResources().getString(R.string.ISS));
            put("0 TIANGONG 1", getResources().getString(R.string.TIANGONG_1));
            put("0 HST", getResources().getString(R.string.HST));
            put("0 SIRIUS 1", getResources().getString(R.string.SIRIUS_1));
            put("0 SIRIUS 3", getResources().getString(R.string.SIRIUS_3));
            put("0 OSCAR 7", getResources().getString(R.string.OSCAR_7));
            put("0 OSCAR 10", getResources().getString(R.string.OSCAR_10));
            put("0 OSCAR 17 (DOVE)", getResources().getString(R.string.OSCAR_17));
            put("0 FENGYUN 1C", getResources().getString(R.string.FENGYUN_1C));
            put("0 IBEX", getResources().getString(R.string.IBEX));
            put("0 SPEKTR R", getResources().getString(R.string.SPEKTR_R));
            put("0 VELA 1", getResources().getString(R.string.VELA_1));
            put("0 VANGUARD 1", getResources().getString(R.string.VANGUARD_1));
        }};
        return map;
    }

    public void initializeRecycler() {
        track.init(fileName);
        satellites = track.getSatellites();
        SatelliteAdapter adapter = new SatelliteAdapter(satellites, getContext());
        adapter.setHashMap(satMap);
        adapter.setViewStubLayout(infoView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        System.out.println("Finished downloading TLE ");
    }

    //provides an onPostExecute method
    private class AsyncDownload extends com.almenia.ty.satellite.Async.AsyncDownload {
        public AsyncDownload(Context context) {
            // Passes this fragment's root view to the shared download task.
            super(context, SearchFragmentTwo.this.view);
        }
        @Override
        protected void onPostExecute(Void result) {
            // The list is built only after the download task finishes, so track.init sees the file
            // after the download step.
            initializeRecycler();
        }
    }
}
