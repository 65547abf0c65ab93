/*
 * Runs a repeating satellite refresh: every 15 seconds it re-propagates each satellite in a map
 * with SGP4track. Then, on the UI thread, it adds, restyles or drops map markers and ground-track
 * polylines by each satellite's distance from the user. doInBackground only posts a
 * self-rescheduling Runnable to a Handler created in the constructor, so the cycle keeps going
 * after doInBackground returns and stops only once the task is cancelled. Each tracked entry goes
 * through publishProgress to onProgressUpdate, which edits the shared satMap and the
 * caller-supplied polyLines list.
 */
package com.almenia.ty.satellite.Async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.almenia.ty.satellite.Satellite;
import com.almenia.ty.satellite.Utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AsyncRefresh extends AsyncTask<HashMap<Satellite, Double>, Map.Entry<Satellite, Double>, Void> {

    private Context context;
    private MarkerOptions defaultMarkerOptions;
    private MarkerOptions inCircleMarkerOptions;
    private MarkerOptions issMarkerOptions;
    /**
     * Distance from the user inside which a satellite gets a highlighted marker and path; compared
     * with the same Util.distanceFromCenter result as each entry's own cutoff value.
     */
    private int radius;
    /**
     * The map passed to execute; entries removed in onProgressUpdate are skipped by later
     * 15-second passes.
     */
    private HashMap<Satellite, Double> satMap;
    private SGP4track track;
    private GoogleMap myMap;
    /**
     * Last satellite handled; written both by the Runnable loop and by onProgressUpdate, so it
     * only holds meaning for the current step.
     */
    private Satellite sat;
    private ArrayList<Polyline> polyLines;
    private AsyncTask asyncTask;
    /**
     * Set to true by the constructor; read only when a new polyline is built.
     */
    private boolean lineShouldBeVisible = false;
    private int lineColor;
    /**
     * Preference value captured at construction and copied into lineColor in onPreExecute, so
     * later preference changes don't reach this task.
     */
    private int lineColorPreference;

    //handler to every 15 seconds calls code
    private Handler myHandler;

    private double userLatitude;
    private double userLongitude;

    public AsyncRefresh(Context context, SGP4track track, int radius, GoogleMap myMap, double lat, double lng, AsyncTask asyncTask, ArrayList<Polyline> polyLines) {
        // A no-argument Handler binds to the looper of the thread running the constructor, so the
        // Runnable posted from doInBackground runs there rather than on the worker thread.
        myHandler = new Handler();
        lineShouldBeVisible = true;

        this.context = context;
        this.track = track;
        this.radius = radius;
        this.myMap = myMap;
        this.asyncTask = asyncTask;
        this.polyLines = polyLines;

        userLatitude = lat;
        userLongitude = lng;

        // Falls back to the given opaque color when no newLineColor preference is stored.
        lineColorPreference = PreferenceManager.getDefaultSharedPreferences(context).getInt("newLineColor", 0xFF03A9F4);

        // Flat markers anchored at their center so the icon sits on the satellite position; the
        // three options differ only in icon.
        defaultMarkerOptions = new MarkerOptions().flat(true).anchor(.5f, .5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_black_24));
        inCircleMarkerOptions = new MarkerOptions().flat(true).anchor(.5f, .5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_white_24));
        issMarkerOptions = new MarkerOptions().flat(true).anchor(.5f, .5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_iss_white));
    }

    //use a handler to every 15s run this code
    //call trackSat on every entry in Map
    @Override
    protected Void doInBackground(HashMap<Satellite, Double>... hashMap) {
        satMap = hashMap[0];

        if(!isCancelled()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Checked on each tick: once the task is cancelled the Runnable is not posted
                    // again, which ends the cycle.
                    if (isCancelled())
                        myHandler.removeCallbacks(this);
                    else {
                        Log.i("MAIN", "DING!");
                        for (Map.Entry<Satellite, Double> entry : satMap.entrySet()) {

                            sat = entry.getKey();
                            track.trackSat(sat);
                            publishProgress(entry);

                        }
                        //Re-run
                        myHandler.postDelayed(this, 15 * 1000);
                    }
                }
            };
            //start immediately
            myHandler.postDelayed(runnable, 0);
        }
        // Returns right after posting, so onPostExecute can run while the Handler cycle keeps
        // calling publishProgress.
        return null;
    }

    @Override
    protected void onProgressUpdate(Map.Entry<Satellite, Double>... entry) {
        Map.Entry<Satellite, Double> satEntry = entry[0];
        sat = satEntry.getKey();

        if(sat != null) {
            if (!isCancelled()) {
                double satLat = sat.getLatitude();
                double satLng = sat.getLongitude();
                double dist = Util.distanceFromCenter(satLat, satLng, userLatitude, userLongitude);

                // Cases are tested in order. With radius 1000 and an entry value of 2000, an
                // unmarked satellite at 2500 is dropped, one at 800 gets a marker and path, and
                // one at 1500 matches nothing and stays in satMap. A marked one at 1000 or more
                // loses its highlight. At exactly 1000 an unmarked satellite is highlighted, since
                // the tests use <= and >=.
                if (sat.getMarker() == null && dist > satEntry.getValue()) {
                    //remove from list to get /info for
                    satMap.remove(sat);
                } else if (sat.getMarker() == null && dist <= radius) {
                    //show new track
                    if (sat.getName().equals("0 ISS (ZARYA)")) {
                        // Only the exact name 0 ISS (ZARYA) gets the ISS icon; position() changes
                        // the shared options object, but it is set again before each addMarker.
                        sat.setMarker(myMap.addMarker(issMarkerOptions.position(new LatLng(satLat, satLng))));
                    } else {
                        sat.setMarker(myMap.addMarker(inCircleMarkerOptions.position(new LatLng(satLat, satLng))));
                    }

                    //display lines by default unless setting says differently
                    ArrayList<LatLng> latLngArrayList = track.getSatellitePath(sat, 30);
                    // Geodesic so segments follow the globe's curvature; the color is the one
                    // copied in onPreExecute.
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .addAll(latLngArrayList)
                            .geodesic(true).width(3).color(lineColor);
                    if (!lineShouldBeVisible) {
                        polylineOptions.visible(false);
                    }

                    Polyline p = myMap.addPolyline(polylineOptions);
                    sat.setPolyLine(p);
                    // Kept in the caller-supplied list as well as on the satellite.
                    polyLines.add(p);

                    //add info
                    sat.trackSat(track, sat, asyncTask);

                } else if (sat.getMarker() != null && dist >= radius) {
                    //remove from list to get /info for
                    satMap.remove(sat);

                    //revert to the default icon
                    try {
                        // An IllegalArgumentException here is only logged, so the polyline below
                        // is still removed.
                        sat.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_black_24));

                    } catch (IllegalArgumentException e) {
                        Log.i("REFRESH", "Illegal Argument Exception on satName: " + sat.getName());
                    }

                    sat.getPolyLine().remove();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground; until then lineColor is 0.
        lineColor = lineColorPreference;
    }

    @Override
    protected void onPostExecute(Void result) {

    }

    /**
     * Affects only polylines created after the call, not ones already on the map.
     */
    public void setLineShouldBeVisible(boolean val){
        this.lineShouldBeVisible = val;
    }
}
