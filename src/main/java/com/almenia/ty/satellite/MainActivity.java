package com.almenia.ty.satellite;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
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

/**
 * Hosts the satellite map: loads the chosen TLE file, plots every satellite within the selected
 * radius of the user's position, and optionally hands the nearby set to AsyncRefresh for periodic
 * updates.
 */
public class MainActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        OnMapReadyCallback {


    private final String LOG_NAME = "MAIN";
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Bundle extras;

    private View container;
    private View noObjView;
    private View inflated;
    private TextView text;
    private ProgressBar progressBar;
    private ViewStub stub;
    private Switch orbitSwitch;
    private Switch refreshSwitch;
    private RelativeLayout backgroundLayout;
    LayoutInflater inflater;


    // This allows the map to be retrieved asynchronously
    SupportMapFragment mapFragment;
    // This is the actual map that will be drawn
    GoogleMap myMap;
    // This is the location of the user at all times
    Location myLocation;
    // Holds the track object that does calculations
    private SGP4track track;
    // Converts the user's current location to a LatLng for easier use
    LatLng latLng;
    // Holds the map's current CameraPosition for camera movements
    CameraPosition cameraPosition;

    // Use this AsyncTask to be able to cancel it in onBackPressed() if you have to
    AsyncTask asyncTask;
    private AsyncRefresh asyncRefresh;

    private ArrayList<Satellite> satellites;
    private ArrayList<Polyline> polyLines = new ArrayList<>();
    private int pathPoints = 30;
    private HashMap<Satellite,Double> updateMap;

    private double userLatitude,userLongitude;
    boolean lineShouldBeVisible = true;
    boolean isCircleOnMap = false;
    int radius = 1000;
    float zoom = 1;
    private boolean usingCustomCoords;
    private String fileName;

    private MarkerOptions defaultMarkerOptions;
    private MarkerOptions inCircleMarkerOptions;
    private MarkerOptions issMarkerOptions;
    private SharedPreferences prefs;
    private int lineColorPreference;
    private int circleColorPreference;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the main screen with a progressbar and the map
        setContentView(R.layout.activity_main);

        // Customize ActionBar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.activity_main_actionbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        backgroundLayout = findViewById(R.id.background_layout);

        // Get input from the previous screen
        extras = getIntent().getExtras();
        // Custom coordinates skip Play Services entirely, so googleApiClient stays null in that
        // mode and onStart/onStop must null-check it.
        usingCustomCoords = extras.getBoolean("usingCustomCoords");

        // This is the input text file that was chosen
        fileName = extras.getString("fileName");
        System.out.println(" *** FILENAME *** : " + fileName);
        // Must run after extras is read, since setRadius reads extras; it also sets zoom, which
        // moveMapCamera uses below.
        setRadius();

        // High and geostationary orbits are long, so more path points are sampled to draw a smooth
        // orbit line.
        if (fileName.equals("tleHEO.txt") || fileName.equals("tleGEO.txt")) {
            pathPoints = 80;
        }
        if (Build.VERSION.SDK_INT > 9)
        {
            // Lets network and disk work run on the main thread for the rest of the app, which
            // track.init below relies on being allowed.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        track = new SGP4track(this);
        // Satellites are loaded synchronously here, so a large file delays the first frame of this
        // screen.
        track.init(fileName);
        satellites = track.getSatellites();

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Colors are stored as ARGB ints; the defaults are an opaque blue line and an opaque white
        // circle.
        lineColorPreference = prefs.getInt("newLineColor",0xff03a9f4);
        circleColorPreference = prefs.getInt("newCircleColor",0xffffffff);

        inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        stub = findViewById(R.id.progress_stats_stub);

        // Inflate ViewStub before get view reference.
        inflated = stub.inflate();
        // Make the actionview invisible
        inflated.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progress_bar);

        // Here we instantiate the fragment and make it manipulatable
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Create the map.
        myMap = mapFragment.getMap();

        if (usingCustomCoords){
            userLatitude = extras.getDouble("latitude");
            userLongitude = extras.getDouble("longitude");
            // Custom coordinates are known immediately, so the camera and circle are set now
            // rather than waiting for onConnected.
            moveMapCamera();
        }
        else {
            // Call up Google Play Services and request for location
            if (checkPlayServices()) {
                buildGoogleApiClient();
                requestLocation();
            }
            // When the app is booted, display the user's lat. and long.; until the client has
            // connected this does nothing, and onConnected displays them.
            displayLocation();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (googleApiClient != null) {
            googleApiClient.connect();
        }

        // Restarts auto-refresh only if it ran before and the switch is still on; refreshSwitch
        // exists only after the menu is created.
        if (asyncRefresh != null && refreshSwitch.isChecked()) {
            asyncRefresh = (AsyncRefresh)new AsyncRefresh(getApplicationContext(),track,radius,myMap,userLatitude,userLongitude,asyncTask,polyLines).execute(updateMap);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Against any potential battery draining, stop making api calls when the app is in the background
        if (googleApiClient != null  &&  googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        if (asyncRefresh != null) {
            // Auto-refresh is cancelled whenever the activity leaves the foreground and is
            // restarted by onStart.
            asyncRefresh.cancel(true);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Closing this activity, so kill the AsyncTask as well; it is null until the map is ready
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        if (asyncRefresh != null) {
            asyncRefresh.cancel(true);
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The clock and the live updates repost themselves until the task is cancelled
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        orbitSwitch = findViewById(R.id.menu_main_switch);

        // This listener uses the boolean that the Switch is holding, and makes the orbital paths visible or not visible
        // when that switch is changed.
        orbitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    changePolyLines(true);
                    if (asyncRefresh != null) {
                        asyncRefresh.setLineShouldBeVisible(true);
                    }
                }
                else {
                    changePolyLines(false);
                    if (asyncRefresh != null) {
                        asyncRefresh.setLineShouldBeVisible(false);
                    }
                }
            }
        });

        refreshSwitch = findViewById(R.id.menu_main_switch_auto);
        // Replaced with a fresh map by every AsyncMap run in onPreExecute, so AsyncRefresh started
        // here sees an empty map until a run fills it.
        updateMap = new HashMap<>();
        refreshSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Creates a new thread that will wait 15 seconds and then run.
                    // When it is done running it's task it will run it again for 'infinity'.
                    // The task creates a new satellite table and passes it to onProgressUpdate.
                    // This is only if the user has the switch checked
                    asyncRefresh = (AsyncRefresh)new AsyncRefresh(getApplicationContext(),track,radius,myMap,userLatitude,userLongitude,asyncTask,polyLines).execute(updateMap);
                    Toast.makeText(getApplicationContext(),"Refreshing every 15 seconds",Toast.LENGTH_SHORT).show();
                }
                else if (asyncRefresh != null) {
                    asyncRefresh.cancel(true);
                }
            }
        }
        );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Each time Refresh is clicked, the AysncTask restarts and uses the newest satellite info
            case R.id.menu_main_refresh:
                // Cancel the running load before clearing the map so it stops adding markers and
                // lines onto the cleared map.
                if (asyncTask != null) {
                    asyncTask.cancel(true);
                }
                polyLines.clear();
                try {
                    myMap.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // myMap.clear() also removed the circle, so the flag is reset and the circle
                // redrawn.
                isCircleOnMap = false;
                addCircle();
                asyncTask = new AsyncMap().execute(satellites);
                // Auto-refresh is restarted only if it already existed, so it picks up the new
                // asyncTask reference.
                if (asyncRefresh != null) {
                    asyncRefresh.cancel(true);
                    if (refreshSwitch.isChecked()) {
                        asyncRefresh = (AsyncRefresh) new AsyncRefresh(getApplicationContext(), track, radius, myMap, userLatitude, userLongitude, asyncTask, polyLines).execute(updateMap);
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Also records the choice so lines drawn later by AsyncMap start hidden or shown to match.
     */
    public void changePolyLines(boolean makeVisible){
        if (makeVisible){
            lineShouldBeVisible = true;
            for (Polyline p : polyLines){
                p.setVisible(true);
            }
        }
        else{
            lineShouldBeVisible = false;
            for (Polyline p : polyLines){
                p.setVisible(false);
            }

        }
    }

    @Override
    public void onMapReady(GoogleMap map){

        // Default satellite markers
        defaultMarkerOptions = new MarkerOptions().
                flat(true).anchor(0.5f,0.5f).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_black_24));

        // New markers icons for in-circle and ISS satellites
        inCircleMarkerOptions = new MarkerOptions().
                flat(true).anchor(0.5f,0.5f).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_white_24));

        issMarkerOptions = new MarkerOptions().
                flat(true).anchor(0.5f,0.5f).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_iss_white));

        // This is what makes the map global: it shows the entire earth immediately
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        // Zoom 1 with center 0,0 shows the whole globe until moveMapCamera animates to the user.
        map.moveCamera(CameraUpdateFactory.zoomTo(1));
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        //makes the plane unscrollable
        map.getUiSettings().setAllGesturesEnabled(false);

        map.setInfoWindowAdapter(infoWindowAdapter);
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }

                // Consume the click so the default behaviour does not recenter the map
                return true;
            }
        });

        // Loading starts only here, so satellite plotting always waits for the map to be ready.
        asyncTask = new AsyncMap().execute(satellites);

    }

    public void moveMapCamera() {
        Handler myHandler = new Handler();
        latLng = new LatLng(userLatitude, userLongitude);
        cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .build();

        // Delayed 2 seconds so the whole-globe view shows briefly before zooming to the user.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                myMap.animateCamera(
                        CameraUpdateFactory.newCameraPosition(cameraPosition));
                myMap.getUiSettings().setZoomControlsEnabled(true);
                myMap.getUiSettings().setScrollGesturesEnabled(true);
                myMap.getUiSettings().setZoomGesturesEnabled(true);

            }
        }, 2000);

        // Guards against drawing a second circle when both onCreate and onConnected move the
        // camera.
        if (!isCircleOnMap) {
            addCircle();
        }
    }

    // Enter the user's lat/long and add a circle around it
    public void addCircle(){
        // Uses latLng set by moveMapCamera; called before that, the center would be null.
        isCircleOnMap = true;
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(radius);

        circleOptions.strokeColor(circleColorPreference);
        myMap.addCircle(circleOptions);


    }

    /**
     * Maps the radius label to meters and a matching zoom, e.g. "100 km" gives 100000 m at zoom
     * 7.8; a null "radius" extra would throw on equals.
     */
    public void setRadius(){
        if (extras != null){
            String data = extras.getString("radius");
            if (data.equals("10 km")){
                radius = 10000;
                zoom = 11.1f;
            }
            else if (data.equals("100 km")){
                radius = 100000;
                zoom = 7.8f;
            }
            else if (data.equals("500 km")){
                radius = 500000;
                zoom = 5.5f;
            }
            else if (data.equals("1000 km")){
                radius = 1000000;
                zoom = 4.5f;
            }
            else if (data.equals("2500 km")){
                radius = 2500000;
                zoom = 3.2f;
            }
            else{ //default case ("1 km" or other unknown)
                radius = 1000;
                zoom = 14f;
            }
        }
    }

    /**
     * Propagates each satellite in the background and draws the ones inside the radius on the UI
     * thread, collecting nearby ones into updateMap for AsyncRefresh.
     */
    private class AsyncMap extends AsyncTask<ArrayList<Satellite>,Satellite,Void> {
        Handler myHandler = new Handler();
        int satellitesLength = 1;
        /**
         * Starts at 1 and rises once per satellite, so progress reaches 100 only after the last
         * publish; e.g. 50 satellites give 2% after the first.
         */
        double progress = 1;
        Satellite sat;

        PolylineOptions polylineOptions = new PolylineOptions();
        ArrayList<LatLng> latLngArrayList;
        Polyline polyline;
        /**
         * Read once when the task is constructed, so a color change applies only to the next load.
         */
        int lineColor = lineColorPreference;

        int numInCircle = 0;

        @Override
        protected void onPreExecute() {

            inflated.setVisibility(View.VISIBLE);
            updateMap = new HashMap<>();
        }

        @Override
        protected Void doInBackground(ArrayList<Satellite>... params) {

            ArrayList<Satellite> AsyncSatellite = params[0]; //Holds our Satellite objects
            satellitesLength = AsyncSatellite.size();  //Set amount of satellites to divide progress bar progress by
            if (isCancelled()){
                return null;
            }

            // Advance the tracker's Julian date once per second until cancelled
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isCancelled()) {
                        track.incrementJD();
                        myHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);

            for (Satellite sat : AsyncSatellite) { //For all Satellites
                if (!isCancelled()){
                    track.trackSat(sat);
                    publishProgress(sat);                //Update location
                    progress++;
                }
                else{
                    return null;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Satellite... params) {
            /*
            This method is running on the UI thread. If a satellite is within our
            radius it gets a marker and an orbital path added to the map.
             */
            sat = params[0];
            if (sat != null) {
                double satLat = sat.getLatitude(); //Gets the satellites latitude
                double satLong = sat.getLongitude();  //Gets the satellites longitude
                double distanceFromCenter = Util.distanceFromCenter(satLat,satLong,userLatitude,userLongitude);

                // If the satellite is within our predetermined radius, mark it
                if (distanceFromCenter <= radius) {
                    numInCircle++;

                    updateMap.put(sat, distanceFromCenter);

                    // The ISS is matched by its exact name line in the TLE file to get its own
                    // icon.
                    if (sat.getName().equals("0 ISS (ZARYA)")) {
                        sat.setMarker(myMap.addMarker(issMarkerOptions.position(new LatLng(satLat, satLong))));
                    }
                    else {
                        sat.setMarker(myMap.addMarker(inCircleMarkerOptions.position(new LatLng(satLat, satLong))));
                    }

                    // Create the polylines
                    latLngArrayList = track.getSatellitePath(sat,pathPoints);
                    // A fresh options object per satellite; reusing one would accumulate every
                    // previous path's points.
                    polylineOptions = new PolylineOptions();
                    polylineOptions.addAll(latLngArrayList); // List of points
                    polylineOptions.geodesic(true).width (3).color(lineColor); // Set the color and width of the line to be displayed

                    // If the boolean is false, hide the polyline
                    if (!lineShouldBeVisible){
                        polylineOptions.visible(false);
                    }

                    // For storage purposes, we add it to an array list
                    polyline = myMap.addPolyline(polylineOptions); // Add the polyline to the map
                    sat.setPolyLine(polyline);
                    polyLines.add(polyline);
                    sat.trackSat(track, sat, asyncTask);
                }
                // Store all Satellites that are within 2,500km outside of our radius for use in our AsyncRefresh()
                else if (distanceFromCenter - radius < 2500000) {
                    updateMap.put(sat, distanceFromCenter);
                }

                // Cast after the division so the double ratio isn't truncated early.
                progressBar.setProgress((int)((progress/satellitesLength)*100)); //Sets progress bar
            }
        }

        @Override
        protected void onPostExecute(Void result) {

            inflated.setVisibility(View.GONE);
            Log.i("MapObjs", "Map Objects: " + numInCircle);
            if (numInCircle == 0){
                Animation alphaIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.alpha_in);
                final Animation alphaOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.alpha_out);

                // The "no satellites" layout is inflated once and reused on later empty loads.
                if (container == null) {

                    noObjView = inflater.inflate(R.layout.no_satellites_found_layout, backgroundLayout, true);
                    container = noObjView.findViewById(R.id.no_objects_layout);
                }
                else{
                    container.setVisibility(View.VISIBLE);
                }

                container.startAnimation(alphaIn);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        container.startAnimation(alphaOut);
                        // GONE is set as the fade-out starts, so the view may vanish before the
                        // animation is seen.
                        container.setVisibility(View.GONE);
                    }
                }, 5000);



            }

        }
    }

    GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default frame and asks getInfoContents for the body.
            return null; // Use default InfoWindow frame
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Getting view from the layout file activity_main_info_window
            final View v = inflater.inflate(R.layout.activity_main_info_window, null);

            TextView infoName = v.findViewById(R.id.info_sat_name);
            infoName.setText(marker.getTitle());
            return v;
        }
    };

    ////////////////////////////////////////////////////// GOOGLE API METHODS ///////////////////////////////////////////

    // The method that kicks off the entire request-a-location process.
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    // Checks to see if the device that's running the app has Google Play Services installed to perform Location API calls.
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any unavailable state returns false, so no location client is built and coordinates stay
        // 0,0.
        if (resultCode != ConnectionResult.SUCCESS) {
            if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else {
                Toast.makeText(getApplicationContext(), "This device does not support Google Play Services", Toast.LENGTH_LONG).show();
                // Unrecoverable: close this screen since location cannot be obtained.
                finish();
            }
            return false;
        }
        return true;
    }

    // Asks the device for its location; the client answers only once connected
    private void displayLocation() {
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            return;
        }
        myLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (myLocation != null) {          // If a location is returned from the call above, change userLatitude and userLongitude
            userLatitude = myLocation.getLatitude();
            userLongitude = myLocation.getLongitude();
            Toast.makeText(this,"Location Received", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Location Unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    // Important because it schedules the user location updates.
    private void requestLocation() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    // Starts receiving location updates for this activity
    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    // When the user moves locations, collect the new location
    public void onLocationChanged(Location location) {
        myLocation = location;
        // displayLocation re-reads the last known location instead of using the one passed in.
        displayLocation();
        System.out.println(" Location updated ");
    }

    // Called after onStart(). If Google Play Services is available, the app can make Location API calls.
    // This is where you can put location collection methods: anything that you want triggered on the startup of the app.
    public void onConnected(Bundle bundle) {
        displayLocation();
        startLocationUpdates();
        moveMapCamera();
    }

    public void onConnectionSuspended(int cause) {
        // Reconnects immediately on suspension without any backoff.
        googleApiClient.connect();
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println(" Connection failed : " + connectionResult.getErrorMessage());
    }

    ////////////////////////////////////////// CONSTANTS ///////////////////////////////////////

    // Minimum displacement needed in order to trigger update
    private static final int DISPLACEMENT = 10;

    // Location update interval- 100 seconds.
    private static final int UPDATE_INTERVAL = 100000;

    // Fastest update interval- 50 seconds.
    private static final int FASTEST_INTERVAL = 50000;

}
