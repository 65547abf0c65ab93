package com.almenia.ty.satellite;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.almenia.ty.satellite.SGP4.SGP4track;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Fragment for Search functionality
 */

public class SearchFragmentOne extends Fragment {
    protected boolean isFinishedDownloading;
    protected SearchView searchView;
    protected Trie searchTrie;
    protected RecyclerView recyclerView;
    SatelliteAdapter adapter;
    protected SGP4track track;
    protected String fileName = "tle.txt";
    protected ArrayList<Satellite> satellites;
    ArrayList<Satellite> origSats;
    protected ProgressBar progressBar;
    int lastLength;
    Stack<ArrayList<Satellite>> stack;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

/*
    When the fragment starts in the view pager, the TLE file is downloaded if it is outdated.
    The track object is initialized to read the satellites from the file
    Hidden progressBar is revealed so user can see progress
*/

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflate.inflate(R.layout.fragment_satellite_one, container, false);
        searchView = view.findViewById(R.id.searchView);
        progressBar = view.findViewById(R.id.progress_search_one);
        recyclerView = view.findViewById(R.id.rvSearch);

        track = new SGP4track(getContext());

        searchTrie = new Trie();
        new AsyncDownload().execute(fileName);

        return view;
    }

    /*
    Initializes the adapter, sets the recyclerview with originally sorted list
    and sets up the search query listener
    */

    public void init(){
        track.init(fileName);
        origSats = track.getSatellites();
        satellites = copySat(origSats);
        adapter = new SatelliteAdapter(satellites, getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        stack = new Stack<>();
        lastLength = 0;
        searchTrie = initTrie(satellites);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
               return false;
            }
            /*
            Real time search system that uses a stack
            where if the user deletes a character, it just switches to the previous
            arraylist of that and normalizes
             */
            @Override
            public boolean onQueryTextChange(String newText) {

                int newTextLength = newText.length(); // get current search length

                //if search field is empty, just reset to original list
                if(newTextLength == 0){
                    stack.clear();
                    adapter.setList(copySat(origSats));
                    lastLength = 0;
                }
                //if current search is less than previous, search lies on the stack
                else if(newTextLength < lastLength){
                    // Drops the lists for the longer query, however many characters went; the
                    // stack holds one list per character, so its top is then this length's list.
                    while(stack.size() > newTextLength) stack.pop(); //pop off current lists...they're useless now
                    ArrayList<Satellite> temp = stack.pop(); //get last unpopped list
                    adapter.setList(temp); //display that list
                    // Pushes a copy, not the shown list, so later removeAt calls on the adapter
                    // cannot change the stacked state.
                    stack.push(copySat(temp)); //add that to the stack because its the top
                    lastLength = newTextLength; //reset last length to current length
                }
                else{ //adding to the previous search, not minusing
                    // A paste adds several characters at once, so each shorter prefix is filtered
                    // first and the stack keeps one list per character.
                    for(int i = lastLength + 1; i < newTextLength; i++) onQueryTextChange(newText.substring(0, i));
                    lastLength = newTextLength; // reset last length to current length

                    satellites = adapter.getList(); //the current list is the one to filter

                    // Rebuilt each time because indexes must match positions in the currently
                    // shown list, not the original.
                    searchTrie = initTrie(satellites); //constsruct the trie

                    ArrayList<Integer> indexes = searchTrie.startsWith(newText.toLowerCase()); //get indexes of search

                    if(indexes == null){ //if nothing matched
                        // An empty list keeps the stack depth equal to the query length so
                        // backspacing still pops the right level.
                        stack.push(new ArrayList<Satellite>()); //put nothing on stack
                        adapter.setList(new ArrayList<Satellite>()); //display nothing in recyclerview
                    }
                    else{
                        // using indexes of search and removing the ones
                        // that don't match from the current list to create a new list
                        for(int i = satellites.size()-1; i >= 0; i--){
                            // Linear contains on each step makes this loop quadratic in the list
                            // size.
                            boolean found = indexes.contains(i);
                            if(!found){
                                adapter.removeAt(i);
                            }
                        }
                        stack.push(copySat(adapter.getList())); //add the goodness to the stack
                    }

                }


                return true;
            }
        });

        System.out.println("Finished downloading TLE ");
    }

    //creates new copy of arraylst for stack
    public ArrayList<Satellite> copySat(ArrayList<Satellite> orig){
        ArrayList<Satellite> newSat = new ArrayList<>();
        if(orig != null) {
            for (Satellite sat : orig) {
                newSat.add(sat.clone());
            }
        }
        return newSat;
    }

    //takes list and builds a trie based off of their names
    public Trie initTrie(ArrayList<Satellite> satellites){
        Trie trie = new Trie();
        for(int i = 0; i < satellites.size(); i++){
            // Skips the first two characters of each name and lowercases it; a name shorter than
            // two throws. The query is lowercased to match.
            trie.insertSat(satellites.get(i).getName().substring(2).toLowerCase(), i);
        }
        return trie;
    }


    private class AsyncDownload extends AsyncTask<String, Void, Void> {

        private boolean isFileOld;


        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        // file containing satellites is downloaded if it is outdated
        // ensures that file is up to date
        @Override
        protected Void doInBackground(String... tleFile) {
            String fileName = tleFile[0];
            DownloadTLE down = new DownloadTLE(getContext(), fileName);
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



        // after background thread
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the background check, so init can touch views.
            isFinishedDownloading = true;
            progressBar.setVisibility(View.GONE);
            // The list, trie and search listener exist only after this; typing before then does
            // nothing.
            init();
        }

    }




}
