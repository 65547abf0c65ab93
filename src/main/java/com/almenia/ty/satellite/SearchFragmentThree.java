package com.almenia.ty.satellite;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Spinner;

import com.almenia.ty.satellite.SGP4.SGP4track;

import java.util.ArrayList;
import java.util.Stack;

// Searches specific TLE files, the user can decide which file to search by

public class SearchFragmentThree extends Fragment {
    private SearchView searchView;
    private Trie searchTrie;
    private RecyclerView recyclerView;
    SatelliteAdapter adapter;
    private SGP4track track;
    private ProgressBar progressBar;
    private String fileNameTLE;
    private boolean isFinishedDownloading = false;
    private AsyncDownload asyncDownload;
    int lastLength;
    protected ArrayList<Satellite> satellites;
    ArrayList<Satellite> origSats;
    Stack<ArrayList<Satellite>> stack;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }


    // user has the option to choose file based on the satellite's country of origin

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.fragment_satellite_three, container, false);
        searchView = view.findViewById(R.id.searchView);
        progressBar = view.findViewById(R.id.progress_search_one);
        recyclerView = view.findViewById(R.id.rvSearch);

        track = new SGP4track(getContext());

        searchTrie = new Trie();

        // Spinner is a drop down menu
        // contains all the different serach options
        Spinner categorySpinner = view.findViewById(R.id.category_spinner);
        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.
                createFromResource(getContext(), R.array.country_array,
                R.layout.spinner_item_center);

        categoryAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        categorySpinner.setAdapter(categoryAdapter);

        // listener for when user selects option from drop down
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            // based on position of the drop down, the appropriate TLE file is chosen
            // file name is determine to which tle is going to be downloaded
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // A fresh task on every selection because an AsyncTask can execute only once.
                asyncDownload = new AsyncDownload();
                searchView.clearFocus();

                // Position order must match the entries of country_array; any other position falls
                // to the default name.
                switch(pos){
                    case 0:
                        fileNameTLE = "boxscore_US_TLE.txt";
                        break;
                    case 1:
                        fileNameTLE = "boxscore_CIS_TLE.txt";
                        break;
                    case 2:
                        fileNameTLE = "boxscore_PRC_TLE.txt";
                        break;
                    case 3:
                        fileNameTLE = "boxscore_FR_TLE.txt";
                        break;
                    case 4:
                        fileNameTLE = "boxscore_JPN_TLE.txt";
                        break;
                    case 5:
                        fileNameTLE = "boxscore_IND_TLE.txt";
                        break;
                    case 6:
                        fileNameTLE = "boxscore_ESA_TLE.txt";
                        break;
                        default:
                            fileNameTLE = "boxscore_US_TLE.txt.txt";
                            break;

                }

                asyncDownload.execute(fileNameTLE);  // downloads correct file
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    // real time serach method allowing users to filter through the selected file

    public void init(){
        // Reads the file of the latest selection once its download is done; reselecting rebuilds
        // the adapter, stack and listener.
        track.init(fileNameTLE);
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

            @Override
            public boolean onQueryTextChange(String newText) {


                int newTextLength = newText.length();

                if(newTextLength == 0){
                    stack.clear();
                    adapter.setList(copySat(origSats));
                    lastLength = 0;
                }
                else if(newTextLength < lastLength){
                    // Drops the lists for the longer query, however many characters went; the
                    // stack holds one list per character, so its top is then this length's list.
                    while(stack.size() > newTextLength) stack.pop();
                    ArrayList<Satellite> temp = stack.pop();
                    adapter.setList(temp);
                    stack.push(copySat(temp));
                    lastLength = newTextLength;
                }
                else{
                    // A paste adds several characters at once, so each shorter prefix is filtered
                    // first and the stack keeps one list per character.
                    for(int i = lastLength + 1; i < newTextLength; i++) onQueryTextChange(newText.substring(0, i));
                    lastLength = newTextLength;

                    satellites = adapter.getList();

                    // Indexes from the trie refer to this list, so it must be rebuilt before
                    // filtering.
                    searchTrie = initTrie(satellites);

                    ArrayList<Integer> indexes = searchTrie.startsWith(newText.toLowerCase()); //get indexes of search

                    if(indexes == null){ //if nothing matched
                        // An empty list so each typed character adds one stack level.
                        stack.push(new ArrayList<Satellite>()); //put nothing on stack
                        adapter.setList(new ArrayList<Satellite>()); //display nothing in recyclerview
                    }
                    else{
                        // using indexes of search and removing the ones
                        // that don't match from the current list to create a new list
                        for(int i = satellites.size()-1; i >= 0; i--){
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

    public ArrayList<Satellite> copySat(ArrayList<Satellite> orig){
        ArrayList<Satellite> newSat = new ArrayList<>();
        if(orig != null) {
            for (Satellite sat : orig) {
                newSat.add(sat.clone());
            }
        }
        return newSat;
    }

    public Trie initTrie(ArrayList<Satellite> satellites){
        Trie trie = new Trie();
        for(int i = 0; i < satellites.size(); i++){
            // Drops two leading characters; names under two characters throw.
            trie.insertSat(satellites.get(i).getName().substring(2).toLowerCase(), i);
        }
        return trie;
    }


    private class AsyncDownload extends AsyncTask<String, Void, Void> {
        private boolean isFileOld;

        @Override
        protected void onPreExecute() {
            //set progressbar viewable
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... tleFile) {
            // Only the first argument is used.
            String fileName = tleFile[0];
            DownloadTLE down = new DownloadTLE(getContext(), fileName);
            isFileOld = down.checkTLEFile(); //see if file needs to be downloaded
            if (isFileOld) {
                System.out.println("Downloading TLE ");
                down.download(); //starts download
                // Set false after download, but onPostExecute sets it true right after regardless.
                isFinishedDownloading = false;
            } else {
                System.out.println("Not Downloading TLE ");
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            // A later selection's task reads its own file once that is downloaded.
            if (this != asyncDownload) {
                return;
            }
            isFinishedDownloading = true;
            progressBar.setVisibility(View.GONE);
            // Runs on the UI thread once the file is current.
            init();
        }

    }




}
