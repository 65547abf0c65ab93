/*
 * Refreshes the named TLE file and parses it into satellites on a background thread, then, on the
 * UI thread, inserts each satellite into the adapter and indexes its name in the trie. The
 * progress bar is shown before the work starts and hidden after the results are added.
 * isFinishedDownloading turns true only after the adapter has been notified.
 */
package com.almenia.ty.satellite.Async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.almenia.ty.satellite.SGP4.SGP4track;
import com.almenia.ty.satellite.Satellite;
import com.almenia.ty.satellite.SatelliteAdapter;
import com.almenia.ty.satellite.Utils.Trie;

import java.util.ArrayList;

/**
 * Brings the TLE file (the one execute is given) up to date, reads it, then fills the adapter and
 * the search trie on the UI thread.
 */
public class AsyncUpdate extends AsyncTask<String, Void, ArrayList<Satellite>> {
    private static final int UPDATE_FREQ = 20;
    private final Context context;
    private final View view;
    private final SatelliteAdapter adapter;
    private final Trie trie;
    private final ProgressBar progressBar;
    private volatile boolean finishedDownloading = false;

    public AsyncUpdate(Context context, View view, SatelliteAdapter adapter, Trie trie, ProgressBar progressBar) {
        this.context = context;
        this.view = view;
        this.adapter = adapter;
        this.trie = trie;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<Satellite> doInBackground(String... fileNames) {
        // A failed download only posts a toast, so parsing still goes ahead with whatever file is
        // on disk, and a missing file gives an empty list.
        AsyncDownload.update(context, view, fileNames[0]);
        SGP4track track = new SGP4track(context);
        track.init(fileNames[0]);
        return track.getSatellites();
    }

    @Override
    protected void onPostExecute(ArrayList<Satellite> satellites) {
        for (Satellite sat : satellites) {
            // The trie stores the position that addSatellite returns, so search results point at
            // adapter positions rather than at indexes in satellites.
            trie.insert(sat.getName(), adapter.addSatellite(sat, UPDATE_FREQ));
        }
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // Set last, so a caller polling the flag sees true only once both the adapter and the trie
        // are complete.
        finishedDownloading = true;
    }

    public boolean isFinishedDownloading() {
        return finishedDownloading;
    }
}
