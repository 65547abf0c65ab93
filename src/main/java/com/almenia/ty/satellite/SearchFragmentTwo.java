/*
 * Shows the satellites from one TLE file in a list, with no search. onCreateView inflates the
 * layout, creates the SGP4track and starts AsyncDownload with the file name. On a background
 * thread the task asks DownloadTLE whether the file is old and downloads it if so. onPostExecute
 * then runs on the main thread and calls initializeRecycler, which has track read the file and
 * hands its satellites to a SatelliteAdapter. The list is therefore filled only after the file
 * check and any download have finished.
 */
package com.almenia.ty.satellite;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenia.ty.satellite.SGP4.SGP4track;

import java.util.ArrayList;

/**
 * Lists the satellites of the amateur TLE file, without search
 */

public class SearchFragmentTwo extends Fragment {
    private RecyclerView recyclerView;
    private String fileName = "tleAmateur.txt";
    private SGP4track track;
    private boolean isFinishedDownloading;
    private ArrayList<Satellite> satellites;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.fragment_satellite_two, container, false);
        recyclerView = view.findViewById(R.id.rvPopular);
        recyclerView.setHasFixedSize(true);
        track = new SGP4track(getContext());
        new AsyncDownload().execute(fileName);

        return view;
    }

    /**
     * This touches views, so it runs from onPostExecute on the main thread, after track was
     * created in onCreateView.
     */
    public void initializeRecycler(){
        track.init(fileName);
        satellites = track.getSatellites();
        SatelliteAdapter adapter = new SatelliteAdapter(satellites, getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        System.out.println("Finished downloading TLE ");
    }


    private class AsyncDownload extends AsyncTask<String, Void, Void> {
        private boolean isFileOld;


        @Override
        protected Void doInBackground(String... tleFile) {
            String fileName = tleFile[0];
            DownloadTLE down = new DownloadTLE(getContext(), fileName);
            // When this is false, no download runs and the file already on hand is read.
            isFileOld = down.checkTLEFile();
            if (isFileOld) {
                System.out.println("Downloading TLE ");
                down.download();
                isFinishedDownloading = false;
            } else {
                System.out.println("Not Downloading TLE ");
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            isFinishedDownloading = true;
            initializeRecycler();
        }

    }

}
