/*
 * Walks the user through picking a point on a satellite-type Google map, pinching a circle to set
 * a search radius in meters, and choosing a satellite category, then tracks the satellites from
 * the chosen TLE file and draws the ones inside the circle. onMapReady sets up the map and calls
 * stageOne. The confirm button's listener then moves from stage 1 to stageTwo and from stage 2 to
 * stageThree, and the spinner's button starts AsyncMap once the category download reports it has
 * finished. AsyncMap fills updateMap and polyLines and hands them, with the shared SGP4track, to
 * an AsyncRefresh task when the auto-refresh switch is on. Lifecycle and menu handlers cancel
 * these tasks so their repeating callbacks stop.
 */
package com.almenia.ty.satellite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.almenia.ty.satellite.Async.AsyncRefresh;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.almenia.ty.satellite.Utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class MainMapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Filled from track after track.init has read the chosen TLE file, then passed to AsyncMap as
     * its only argument.
     */
    private ArrayList<Satellite> satellites;
    /**
     * One tracker per activity, shared by AsyncMap (trackSat, getSatellitePath and the one-second
     * incrementJD clock) and by every AsyncRefresh started here.
     */
    private SGP4track track;
    private GoogleMap mMap;
    /**
     * Holds the running AsyncMap; cancelling it is what ends the one-second clock runnable, and it
     * is also handed to AsyncRefresh and to Satellite.trackSat.
     */
    private AsyncTask asyncTask;
    private AsyncRefresh asyncRefresh;
    private View inflated;
    private Switch refreshSwitch;
    private ProgressBar progressBar;
    private ProgressBar progressCircle;
    /**
     * Maps satellites inside the radius, or less than 2,500 km beyond its edge, to their distance
     * from the centre; AsyncMap replaces it on each run and AsyncRefresh receives it as its input.
     */
    private HashMap<Satellite, Double> updateMap;
    private LayoutInflater inflater;
    private RelativeLayout backgroundLayout, foreground, spinnerLayout, container;
    private RelativeLayout childLayout;
    private TextView mapsText;
    private Button confirmButton, spinnerButton;
    private ScaleGestureDetector mScaleDetector;
    private Marker point;
    private LatLng latLng;
    private Circle circle;
    private double userLatitude, userLongitude; // Center of radius for zone
    /**
     * Half the display width in pixels, the largest on-screen circle radius allowed before
     * stageTwo zooms out; for a 1080 px wide display this is 540.
     */
    private int widthPX;



    /**
     * widthMinPX is a quarter of widthPX (135 for a 1080 px display), below which stageTwo zooms
     * in; newRadius is the pinched radius in meters, only committed to radius in stageThree; time
     * counts milliseconds for the stageTwo button timer.
     */
    private int widthMinPX, newRadius, circleColorPreference, lineColorPreference, time;
    /**
     * Reassigned by stageTwo for its radius timer and by onSpinnerConfirm for its download poll,
     * so only the latest runnable is reachable through it.
     */
    private Handler handler;
    private final int PATH_POINTS = 30; // Number of points a line will have
    /**
     * Name of the TLE file to download and track; the spinner listener overwrites it on each
     * selection.
     */
    private String fileNameTLE = "tle.txt";
    /**
     * Templates reused for every marker; position() changes the template itself just before each
     * addMarker call.
     */
    private MarkerOptions inCircleMarkerOptions, issMarkerOptions, pointMarker;
    /**
     * Most recent category download; onSpinnerConfirm polls its finished flag before tracking
     * starts.
     */
    private AsyncDownload asyncDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CUSTOM ACTIONBAR
        setContentView(R.layout.activity_main_maps);
        // The custom action bar layout replaces the title, which is hidden on the next lines.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.activity_main_actionbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        track = new SGP4track(this);

        // Colors and transparency for lines, markers, and radius
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        // Colors are stored as ARGB ints; the literals are used only when the preference key is
        // absent.
        lineColorPreference = prefs.getInt("newLineColor", 0xff03a9f4);
        circleColorPreference = prefs.getInt("newCircleColor", 0xffffffff);

        Log.i("MAPS", "" + lineColorPreference);
        // %x prints the same color as hexadecimal for comparison with the decimal log line above.
        System.out.printf("COLOR 0x%x \n", lineColorPreference);

        // Inside the Radius: setflat(true), setAnchor(0.5f, 0.5f)
        inCircleMarkerOptions = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_white_24));

        // Used only for the satellite whose name is exactly "0 ISS (ZARYA)"; all others use the
        // plain in-circle icon.
        issMarkerOptions = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_iss_white));


        // Point Marker set anywhere in the world
        pointMarker = new MarkerOptions()
                .flat(true)
                .draggable(true)
                .title("Hold to Drag Marker")
                .icon(BitmapDescriptorFactory.defaultMarker(210));

        // LayoutInflater to inflate additional layouts
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Layout with progress bar stub, which is inflated on load
        ViewStub stub = findViewById(R.id.progress_stats_stub);
        // inflate() swaps the stub for the progress layout, which stays hidden until
        // AsyncMap.onPreExecute shows it.
        inflated = stub.inflate();
        inflated.setVisibility(View.GONE);
        // The progress bar is part of the inflated layout, so it can only be found after the stub
        // is inflated.
        progressBar = findViewById(R.id.progress_bar);

        // Set output map to GoogleMap
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later with the ready map, and that callback is what starts
        // stageOne.
        mapFragment.getMapAsync(this);
        mMap = mapFragment.getMap();

        // ProgressBar spinner for slow connections
        progressCircle = findViewById(R.id.progress_circle);

        // Display dimensions
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Integer division: a 1080 px wide display gives 540, and widthMinPX becomes 135.
        widthPX = size.x/2;
        widthMinPX = widthPX/4;
    }

    // OVERRIDE METHODS
    @Override
    protected void onStart() {
        // Restarts live updates only when an earlier refresh task exists and the switch is still
        // on; on the first start asyncRefresh is null, so nothing runs here.
        super.onStart();

        if(asyncRefresh != null &&
                refreshSwitch.isChecked()) {
            asyncRefresh = (AsyncRefresh) new AsyncRefresh(getApplicationContext(), track, radius, mMap,
                    userLatitude, userLongitude, asyncTask, polyLines).execute(updateMap);
        }

    }
    @Override
    protected void onStop() {
        // Cancels the refresh task while the activity is not visible; onStart creates a new one if
        // the switch is still on.
        super.onStop();

        if(asyncRefresh != null)
            asyncRefresh.cancel(true);
    }

    @Override
    protected void onDestroy() {
        // The clock and the live updates repost themselves until the task is cancelled
        if(asyncTask != null)
            asyncTask.cancel(true);
        // Called last so that both repeating tasks are stopped before the activity is torn down.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Both tasks are cancelled before leaving, so their repeating callbacks do not outlive the
        // activity, which is then replaced by LauncherActivity.
        if(asyncTask != null)
            asyncTask.cancel(true);
        if(asyncRefresh != null)
            asyncRefresh.cancel(true);

        finish();
        Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The switches are looked up on the activity after the menu is inflated, so they must
        // exist in the inflated menu's views by then.
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);

        Switch orbitSwitch = findViewById(R.id.menu_main_switch);
        // Toggling orbits shows or hides every stored polyline and tells a running refresh task to
        // do the same for the lines it manages.
        orbitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // changePolyLines also records lineShouldBeVisible, so lines that AsyncMap
                    // adds later follow the switch.
                    changePolyLines(true);
                    if(asyncRefresh != null)
                        asyncRefresh.setLineShouldBeVisible(true);
                }
                else {
                    changePolyLines(false);
                    if(asyncRefresh != null)
                        asyncRefresh.setLineShouldBeVisible(false);
                }
            }
        });

        // Auto refresh when map is loaded
        refreshSwitch = findViewById(R.id.menu_main_switch_auto);
        // Gives AsyncRefresh an empty map if the switch is turned on before AsyncMap has run;
        // AsyncMap replaces it in onPreExecute.
        updateMap = new HashMap<>();
        refreshSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // Each check starts a new AsyncRefresh with the current radius, centre, task
                    // and polyline list; the previous one is not cancelled here.
                    asyncRefresh = (AsyncRefresh) new AsyncRefresh(getApplicationContext(), track, radius,
                            mMap, userLatitude, userLongitude, asyncTask, polyLines).execute(updateMap);
                    Toast.makeText(getApplicationContext(), "Refreshing every 15 seconds", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(asyncRefresh != null)
                        asyncRefresh.cancel(true);
                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        // The refresh item cancels both tasks and relaunches this activity with its own intent, so
        // the whole flow starts again from stageOne.
        switch(item.getItemId()) {
            case R.id.menu_main_refresh:
                if(asyncTask != null)
                    asyncTask.cancel(true);
                if(asyncRefresh != null)
                    asyncRefresh.cancel(true);

                Intent intent = getIntent();
                finish();
                startActivity(intent);
                break;
            default:
                // Any other item is handled by the superclass, whose result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    // SETUP USER INTERACTION IN MAP FRAGMENT
    // CUSTOM INFOWINDOW
    GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default info-window frame and fills it with the view from
            // getInfoContents.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // A new view is inflated on each call and shows only the marker's title.
            View v = inflater.inflate(R.layout.activity_main_info_window, null);
            TextView name = v.findViewById(R.id.info_sat_name);
            name.setText(marker.getTitle());

            return v;
        }
    };

    // ASYNC DOWNLOAD TLE
    private class AsyncDownload extends com.almenia.ty.satellite.Async.AsyncDownload {

        public AsyncDownload(Context context) {
            // backgroundLayout is assigned in stageOne, which runs before the spinner that creates
            // downloads exists.
            super(context, backgroundLayout);
        }

        @Override
        protected void onPreExecute() {
            // The circular progress shows while the TLE file downloads, for slow connections.
            progressCircle.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Sets the flag that onSpinnerConfirm polls before it starts tracking.
            setFinishedDownloading(true);
            System.out.println("Finished downloading TLE ");
            progressCircle.setVisibility(View.GONE);
        }
    }

    // ASYNCTRACK
    private class AsyncMap extends AsyncTask<ArrayList<Satellite>, Satellite, Void> {

        /**
         * Starts at 1 and is replaced with the list size in doInBackground; progress is a double
         * so the percentage below is not truncated by integer division.
         */
        private int satellitesLength = 1;
        private double progress = 0.0;
        /**
         * The color is read once, when the task is constructed.
         */
        private int lineColor = lineColorPreference;
        /**
         * Counts satellites drawn inside the circle; zero triggers the "no satellites" overlay in
         * onPostExecute.
         */
        private int numInCircle = 0;
        /**
         * Created when the task is constructed, which happens on the main thread, so its runnables
         * run on the main looper rather than in doInBackground.
         */
        private Handler mHandler = new Handler();

        @Override
        protected void onPreExecute() {
            // Show progress and reset the map of nearby satellites
            inflated.setVisibility(View.VISIBLE);
            updateMap = new HashMap<>();
        }

        @Override
        protected Void doInBackground(ArrayList<Satellite>... satellite) {
            // Only the first list passed to execute is used.
            ArrayList<Satellite> AsyncSatellite = satellite[0];

            satellitesLength = AsyncSatellite.size();

            // The clock runnable reposts itself every 1000 ms and keeps running after
            // doInBackground returns, until this task is cancelled.
            if(!isCancelled()) {
                // Increment Julian date every second
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isCancelled()) {
                            track.incrementJD();
                            mHandler.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
                // Loop for neccessary satellites
                for (Satellite sat : AsyncSatellite) {
                    if (!isCancelled()) {
                        // track.trackSat updates sat off the main thread; publishProgress then
                        // hands it to onProgressUpdate on the UI thread.
                        track.trackSat(sat);
                        progress++;
                        publishProgress(sat);
                    } else {
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Satellite... satInput) {

            // Each publish carries one satellite.
            Satellite sat = satInput[0];

            if(sat != null) {
                // Latitude and longitude values for bulk of code
                double satLat = sat.getLatitude();
                double satLong = sat.getLongitude();

                // Distance between spacecraft and center of circle for bulk of code
                double distanceFromCenter = Util.distanceFromCenter(satLat, satLong, userLatitude, userLongitude);

                if(distanceFromCenter <= radius) { // Add satellite in zone to HashMap
                    numInCircle++;
                    updateMap.put(sat, distanceFromCenter);

                    // Add marker for spacecraft
                    if(sat.getName().equals("0 ISS (ZARYA)")) // ISS Icon
                        sat.setMarker(mMap.addMarker(issMarkerOptions.position(new LatLng(satLat, satLong))));
                    else
                        sat.setMarker(mMap.addMarker(inCircleMarkerOptions.position(new LatLng(satLat, satLong))));

                    // Get path points and create polyLine
                    ArrayList<LatLng> latLngArrayList = track.getSatellitePath(sat, PATH_POINTS);
                    // The path has PATH_POINTS points and is drawn geodesic, so each segment
                    // follows the globe rather than a straight screen line.
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.addAll(latLngArrayList);
                    polylineOptions.geodesic(true).width(3).color(lineColor);
                    if(!lineShouldBeVisible) // Ensures line appears correctly
                        polylineOptions.visible(false);
                    // Polylines are added to the map on the UI thread, because onProgressUpdate
                    // runs there.
                    Polyline polyline = mMap.addPolyline(polylineOptions);

                    // Set polyline to keep track for when we hide/show it
                    sat.setPolyLine(polyline);
                    // Keeping every line in polyLines lets changePolyLines and AsyncRefresh show
                    // or hide them all together.
                    polyLines.add(polyline);

                    // Track the satellite
                    sat.trackSat(track, sat, asyncTask);
                } else if(distanceFromCenter - radius < 2500000) {
                    // Keep sat when it is within 2500km outside the circle
                    updateMap.put(sat, distanceFromCenter);
                }

                // Example: after 50 of 200 satellites, 50.0 / 200 * 100 gives 25.
                int intProgress = (int) (progress / satellitesLength * 100);
                progressBar.setProgress(intProgress);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress layout is hidden even when the task ran to the end without finding
            // anything.
            inflated.setVisibility(View.GONE);

            // With no satellites in the circle, a notice fades in and, 5000 ms later, fades out
            // and is set to GONE.
            if(numInCircle == 0) {
                // If no satellites are found
                Animation alphaIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);
                final Animation alphaOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);
                // With attachToRoot true, inflate returns backgroundLayout itself, so the lookup
                // below searches the whole background for the notice.
                final View view = inflater.inflate(R.layout.no_satellites_found_layout, backgroundLayout, true);
                final View container = view.findViewById(R.id.no_objects_layout);
                container.startAnimation(alphaIn);

                // Fade out
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.startAnimation(alphaOut);
                        container.setVisibility(View.GONE);
                    }
                }, 5000);
            }

            if(refreshSwitch != null)
                if (refreshSwitch.isChecked()) { // IMPORTANT: Check for null first
                    // Any running refresh is cancelled first, so only one refresh works from the
                    // freshly filled updateMap.
                    if (asyncRefresh != null)
                        asyncRefresh.cancel(true);
                    asyncRefresh = (AsyncRefresh) new AsyncRefresh(getApplicationContext(), track,
                            radius, mMap, userLatitude, userLongitude, asyncTask, polyLines).execute(updateMap);
                }
        }
    }

    // STAGE 0
    public void stageOne() {

        // Stage 1 lets the user tap anywhere to place one draggable marker; the confirm button
        // then calls stageTwo through onButtonClickListener.
        currentStage = 1;

        backgroundLayout = findViewById(R.id.background);

        // INFLATE CHILD
        childLayout = (RelativeLayout) inflater.inflate(R.layout.activity_main_maps_text, backgroundLayout, true);
        // These views are reused by stageTwo and by the confirm listener until stageThree replaces
        // the container.
        container = childLayout.findViewById(R.id.maps_container);
        mapsText = childLayout.findViewById(R.id.maps_text);
        confirmButton = childLayout.findViewById(R.id.maps_confirm_button);

        // ANIMATION
        final Animation animIn = AnimationUtils.loadAnimation(MainMapsActivity.this, R.anim.translate_alpha_in);

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                // Clearing first removes the previous marker, so only the latest tap is kept as
                // the point.
                mMap.clear();
                mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

                pointMarker.position(latLng);
                point = mMap.addMarker(pointMarker);

                // First tap brings up confirmation button
                if(confirmButton.getVisibility() == View.INVISIBLE) {
                    confirmButton.startAnimation(animIn);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // The same listener serves stage 1 and stage 2 and picks the next step from currentStage.
        confirmButton.setOnClickListener(onButtonClickListener);
    }

    // STAGE 1

    // Methods for keeping track of temporary lines/circles when setting radius
    public void addCircle() {
        // Uses the current latLng and radius, so latLng must be set before this is called, as
        // stageTwo does.
        isCircleOnMap = true;
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(radius);
        circleOptions.strokeColor(circleColorPreference);
        // The circle is kept so ScaleListener can resize it as the user pinches.
        circle = mMap.addCircle(circleOptions);
    }

    // Search radius in meters
    private int radius = 100000;

    // LISTENERS FOR PINCH AND SHRINK GESTURES
    // ScaleGestureDetector
    private float mScaleFactor = 1.f;

    /**
     * Stage 2 uses the marker's position as the circle centre, turns off map gestures, sends
     * touches on the foreground to the scale detector, and starts two timers: one shows the
     * confirm button, the other keeps the circle on screen.
     */
    public void stageTwo() {

        currentStage = 2;
        foreground = findViewById(R.id.foreground);

        mMap.clear();
        // Disable Google Maps gestures to prevent infinite scaling
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);

        // Ensure no mapclick events are allowed at the time of zone selection
        mMap.setOnMapClickListener(null);

        // Default circle size
        radius = 500000;
        // newRadius equals radius until the first pinch; the button timer below watches for this
        // equality to change.
        newRadius = radius;

        latLng = point.getPosition();
        addCircle();

        // Zoom level 5, centred on the chosen point, is the starting view for sizing the radius.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 5.0f));

        Animation animIn = AnimationUtils.loadAnimation(MainMapsActivity.this, R.anim.translate_alpha_in);
        animIn.setStartOffset(500);
        mapsText.setText(R.string.maps_text_stage_two);
        mapsText.startAnimation(animIn);
        mapsText.setVisibility(View.VISIBLE);

        // BUTTON CONFIRM OPERATIONS
        confirmButton.setText("Confirm Radius");

        // ScaleListener multiplies the base radius of 500000 by the accumulated scale factor.
        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        // TOUCH EVENT LISTENER FOR SCREEN
        foreground.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScaleDetector.onTouchEvent(event);
                // Returning true consumes every touch, so the map underneath receives none while
                // the radius is being set.
                return true;
            }
        });

        // Time the animation and call stageTwoB
        time = 0;
        handler = new Handler();
        Runnable radiusRunnable = new Runnable() {
            @Override
            public void run() {
                time += 300;

                // The button appears once the user has pinched or 5000 ms have passed: with no
                // pinch, time reaches 5100 on the 17th run and stageTwoB is called.
                if(newRadius == 500000 && time < 5000) {
                    handler.postDelayed(this, 300);
                } else {
                    handler.removeCallbacks(this);
                    stageTwoB();
                }
            }
        };
        handler.postDelayed(radiusRunnable, 300);


        // Keep circle in view during set radius
        // Init
        final Handler screenHandler = new Handler();
        // Starting 1500 ms in and repeating every 300 ms, the circle's radius is converted to
        // pixels and the camera zooms out 0.5 when it is wider than widthPX, or in 0.5 when it is
        // under widthMinPX; this stops once stageThree sets stage 3.
        Runnable screenRunnable = new Runnable() {
            @Override
            public void run() {
                if(currentStage == 3)
                    screenHandler.removeCallbacks(this);
                else {
                    // Coordinates projected to x,y position
                    int circleRadius = Util.convertZoneRadiusToPixels(mMap, latLng.latitude, latLng.longitude, newRadius);

                    if (circleRadius > widthPX)
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(mMap.getCameraPosition().zoom - 0.5f));

                    else if (circleRadius < widthMinPX)
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(mMap.getCameraPosition().zoom + 0.5f));

                    screenHandler.postDelayed(this, 300);
                }
            }
        };
        screenHandler.postDelayed(screenRunnable, 1500);



    }
    /**
     * Shows the confirm button for stage 2; setSelected(false) clears the selected look it got
     * when it was clicked in stage 1.
     */
    public void stageTwoB() {
        Animation animIn = AnimationUtils.loadAnimation(MainMapsActivity.this, R.anim.translate_alpha_in);
        animIn.setStartOffset(0);
        confirmButton.startAnimation(animIn);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setSelected(false);
    }

    // STAGE 2
    // Category Spinner

    public void stageThree() {

        // Stage 3 commits the centre and radius, replaces the text overlay with the category
        // spinner, gives map zoom and scroll back to the user, and removes the pinch handling.
        currentStage = 3;

        confirmButton.setVisibility(View.GONE);
        container.setVisibility(View.GONE);

        // The old container is removed before the spinner layout is inflated, and container is
        // then pointed at the new layout's maps_container, which onSpinnerConfirm animates.
        backgroundLayout.removeView(container);

        // The only place the zone centre is set; every AsyncMap and AsyncRefresh reads these
        // values.
        userLatitude = latLng.latitude;
        userLongitude = latLng.longitude;

        childLayout = (RelativeLayout) inflater.inflate(R.layout.activity_main_maps_spinner, backgroundLayout, true);
        spinnerLayout = childLayout.findViewById(R.id.category_spinner_layout);

        // ANIMATION
        Animation animIn = AnimationUtils.loadAnimation(MainMapsActivity.this, R.anim.translate_alpha_in);
        animIn.setStartOffset(500);
        spinnerLayout.startAnimation(animIn);

        container = childLayout.findViewById(R.id.maps_container);
        spinnerButton = childLayout.findViewById(R.id.maps_confirm_button_spinner);


        // Enable Google Maps gestures
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setScrollGesturesEnabled(true);

        // Remove touch events
        foreground.setOnTouchListener(null);
        mScaleDetector = null;
        // The pinched radius becomes the search radius used for the distance checks.
        radius = newRadius;

        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(
                this, R.array.category_array, R.layout.spinner_item);

        // specify the layout to use when the list of choices appears
        categoryAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);

        // Apply the adapter to the spinner
        Spinner categorySpinner = findViewById(R.id.category_spinner);
        categorySpinner.setAdapter(categoryAdapter);
        // Preselects position 1, which the listener maps to tleNoDebris.txt.
        categorySpinner.setSelection(1);

        // Each selection starts a new download of the matching file.
        categorySpinner.setOnItemSelectedListener(onItemSelectedListener);

        // BUTTON ANIMATION AND LISTENER
        animIn = AnimationUtils.loadAnimation(MainMapsActivity.this, R.anim.translate_alpha_in);
        // The spinner's confirm button fades in after a 2000 ms delay.
        animIn.setStartOffset(2000);
        spinnerButton.startAnimation(animIn);
        spinnerButton.setVisibility(View.VISIBLE);
        spinnerButton.setOnClickListener(onSpinnerConfirm);
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // Implement camera animation
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0.0, 0.0)));
        // Starts centred on latitude and longitude 0 at zoom 1, showing the whole world.
        map.moveCamera(CameraUpdateFactory.zoomTo(1.0f));

        // Set map style to satellite map
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // Enable google maps gestures for setup
        map.getUiSettings().setAllGesturesEnabled(false);
        // All gestures are turned off and only zoom and scroll are turned back on, so rotate and
        // tilt stay disabled.
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setScrollGesturesEnabled(true);

        map.setInfoWindowAdapter(infoWindowAdapter);

        // Returning true consumes the click, so the map's default click handling is skipped and
        // the listener alone toggles the info window.
        map.setOnMarkerClickListener( new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Hide or enabler infowindows
                if(marker.isInfoWindowShown())
                    marker.hideInfoWindow();
                 else marker.showInfoWindow();

                return true;
            }
        });

        // stageOne runs only once the map is ready, because it installs a click listener on mMap.
        stageOne();
    }

    // TRACK/MARKER/PATH HELPER METHODS //

    private ArrayList<Polyline> polyLines = new ArrayList<>();
    /**
     * Read by AsyncMap when adding a line, so new lines match the orbit switch.
     */
    private boolean lineShouldBeVisible = true;


    // METHODS TO SET VISIBILITY
    public void changePolyLines(boolean makeVisible) {
        // Updates the flag and every stored line together, so existing and future lines agree.
        if(makeVisible) {
            lineShouldBeVisible = true;
            for (Polyline line : polyLines)
                line.setVisible(true);
        } else {
            lineShouldBeVisible = false;
            for (Polyline line : polyLines)
                line.setVisible(false);
        }
    }

    private boolean isCircleOnMap = false;

    // LISTENERS
    // Base functionality for ongoing fragments
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
            // Maps the spinner position to a file name; any position past 6 falls back to tle.txt.
            switch(pos) {
                case 0:
                    fileNameTLE = "tle.txt";
                    break;
                case 1:
                    fileNameTLE = "tleNoDebris.txt";
                    break;
                case 2:
                    fileNameTLE = "tleGEO.txt";
                    break;
                case 3:
                    fileNameTLE = "tleLEO.txt";
                    break;
                case 4:
                    fileNameTLE = "tleMEO.txt";
                    break;
                case 5:
                    fileNameTLE = "tleHEO.txt";
                    break;
                case 6:
                    fileNameTLE = "classfd.txt";
                    break;
                default:
                    fileNameTLE = "tle.txt";
                    break;
            }
            // A new download starts on each selection, and asyncDownload always refers to the
            // latest one.
            asyncDownload = new AsyncDownload(getApplicationContext());
            asyncDownload.execute(fileNameTLE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Each scale step multiplies the accumulated factor, clamps it to 0.1–5 and applies it to
     * radius. With radius 500000, a factor of 1.5 gives 750000 m and "750km"; the clamp keeps the
     * result between 50 km and 2500 km. The factor is a field, so it carries over between pinches.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Adjust value of scaler factor
            mScaleFactor *= detector.getScaleFactor();
            // Don't let object be too small or large
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            // Use value to adjust radius
            newRadius = (int) (radius * mScaleFactor);
            circle.setRadius(newRadius);

            // Integer division truncates the label: 123456 m shows as 123km.
            mapsText.setText("Use pinch and expand gestures to set search radius.\nRadius: " + newRadius/1000 + "km");

            return true;
        }
    }

    View.OnClickListener onButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The selected state marks the button as used; stageTwoB clears it when stage 2 shows
            // the button again.
            confirmButton.setSelected(true);

            final Animation animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_alpha_out);
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding the text and button only after the exit animation ends keeps them
                    // visible while they slide out.
                    mapsText.setVisibility(View.INVISIBLE);
                    confirmButton.setVisibility(View.INVISIBLE);

                    // Call next stage here
                    if(currentStage == 1)
                        stageTwo();
                    else if(currentStage == 2)
                        stageThree();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The next stage begins from the animation's end callback, not directly from the
            // click.
            container.startAnimation(animOut);

        }
    };

    View.OnClickListener onSpinnerConfirm = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tracking starts from the end of the exit animation, and that animation only starts
            // once the latest download is finished.
            spinnerButton.setSelected(true);

            final Animation animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_alpha_out);
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    spinnerLayout.setVisibility(View.GONE);
                    spinnerButton.setVisibility(View.GONE);
                    container.setVisibility(View.GONE);

                    // Initialize track and get ArrayList of Satellites --> Begin tracking
                    track.init(fileNameTLE);
                    satellites = track.getSatellites();
                    // Kept in asyncTask so onDestroy, onBackPressed and the refresh item can
                    // cancel it.
                    asyncTask = new AsyncMap().execute(satellites);

                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Catch any of the processes that haven't finished
            if(asyncDownload.isFinishedDownloading()) {
                container.startAnimation(animOut);
            } else {
                handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if(asyncDownload.isFinishedDownloading()) {
                            container.startAnimation(animOut);
                            handler.removeCallbacks(this);
                        }
                        else {
                            handler.postDelayed(this, 300);
                        }
                    }
                };
                handler.postDelayed(r, 300);
            }

        }
    };

    /**
     * 0 until stageOne runs, then 1, 2 or 3; the confirm listener reads it to pick the next stage,
     * and stage 3 stops the zoom-adjust runnable.
     */
    private int currentStage = 0;
}
