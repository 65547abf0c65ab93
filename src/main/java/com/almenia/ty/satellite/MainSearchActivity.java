/*
 * Shows one satellite, passed in the launching intent's extras under "satellite", live on a hybrid
 * map with its ground track, a footprint circle and a stats panel. onCreate reads preferences,
 * parses orbital figures from the satellite's second element line and asks for the map; onMapReady
 * then starts AsyncSat, whose first trackSat call runs off the UI thread and whose onPostExecute
 * draws the marker, path and circle. Two main-thread handler loops follow: one calls incrementJD
 * every second, the other re-tracks every 1.5 s, animating marker and circle and moving the
 * camera. Both loops stop rescheduling once the task is cancelled on back press or destroy. A
 * slide-up overlay with a settings page is toggled from the menu or its close button, and
 * checkPrefs reapplies the stats and footprint preferences each time.
 */
package com.almenia.ty.satellite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.almenia.ty.satellite.MarkerAnimate.LatLngInterpolator;
import com.almenia.ty.satellite.MarkerAnimate.MarkerAnimation;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.almenia.ty.satellite.SearchFragments.SearchFragmentSettings;

import java.util.ArrayList;

public class MainSearchActivity extends AppCompatActivity implements OnMapReadyCallback {
    private final String LOG_CONSTANT = "MainSearch";

    /**
     * Latest position in degrees, altitude in km and speed, copied from the satellite in
     * onPostExecute and on each location tick; moveMapCamera reads the position.
     */
    private double satLat = 0;
    private double satLong = 0;
    private double satAlt = 0;
    private double satSpd = 0;

    private Bundle extras;
    private LayoutInflater inflater;
    /**
     * Set in onMapReady and null until then, so the cancel calls in onBackPressed and onDestroy
     * check it first.
     */
    private AsyncTask asyncTask;

    /**
     * Used only for the first camera move; later moves keep the map's current zoom.
     */
    private int zoom = 8;

    private boolean hasZoomedYet = false;
    /**
     * Driven by the action bar switch; when false, moveMapCamera still builds a position but does
     * not animate the camera.
     */
    private boolean cameraMovementEnabled = true;
    private LatLng latLng;
    private CameraPosition cameraPosition;

    /**
     * Footprint circle, null until the first onPostExecute, so checkPrefs skips it until then.
     */
    private Circle coverage;
    private GoogleMap myMap;
    private SGP4track track;
    private Satellite mySatellite;
    private SupportMapFragment mapFragment;

    private Switch menuSwitch;
    private TextView textViewLat;
    private TextView textViewLong;
    private TextView actionbarTitle;

    private ImageButton statsButton;
    private Fragment statsFragment;
    private TextView textOrbitType;
    private TextView textAltitude;
    private TextView textSpeed;
    private TextView textEccentricity;
    private TextView textPeriod;
    private TextView textApogee;
    private TextView textPerigee;
    private TextView textInclination;

    /**
     * Overlay views inflated once in onStart; inflateSettings toggles both between GONE and
     * VISIBLE.
     */
    private View addContainer;
    private View addOutline;

    private boolean transparentStatsPref = false;
    private boolean transparentFootprintPref = false;
    /**
     * ARGB colour for the track line, read once here; AsyncSat copies it when the task object is
     * built.
     */
    private int lineColorPreference;
    private SharedPreferences prefs;

    /**
     * Shared builders: each placement sets a new position on the same options object before
     * addMarker.
     */
    private MarkerOptions defaultMarkerOptions;
    private MarkerOptions issMarkerOptions;

    private boolean lineShouldBeVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        // The custom action bar view holds the title and the follow switch looked up below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.activity_main_search_actionbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        extras = getIntent().getExtras();
        // The intent must carry a serialized Satellite under "satellite"; extras and the satellite
        // are used without null checks.
        mySatellite = (Satellite) extras.getSerializable("satellite");
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Drops the first two characters, so "0 ISS (ZARYA)" shows as "ISS (ZARYA)"; a result
        // longer than 16 characters keeps 15 and gains " ...".
        String title = mySatellite.getName().substring(2);
        if (title.length() > 16) {
            title = title.substring(0, 15) + " ...";
        }
        actionbarTitle = findViewById(R.id.menu_main_title);
        actionbarTitle.setText(title);


        // setPropJD runs here, before onMapReady can start AsyncSat and its incrementJD and
        // trackSat calls.
        track = new SGP4track(this);
        track.setPropJD();

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Falls back to an opaque colour (alpha 0xff) when none has been saved.
        lineColorPreference = prefs.getInt("newLineColor", 0xff03a9f4);

        transparentFootprintPref = prefs.getBoolean("pref_footprint", false);
        transparentStatsPref = prefs.getBoolean("pref_stats", false);

        defaultMarkerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_white_24));
        issMarkerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.satellite_iss_white));


        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.search_map);
        mapFragment.getMapAsync(this);
        myMap = mapFragment.getMap();
        textViewLat = findViewById(R.id.text_latitude);
        textViewLong = findViewById(R.id.text_longitude);

        menuSwitch = findViewById(R.id.menu_main_switch);
        // Checked means follow mode: the camera tracks the satellite and scrolling is off so the
        // user cannot pan away; unchecked allows panning and stops camera moves.
        menuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cameraMovementEnabled = true;
                    myMap.getUiSettings().setScrollGesturesEnabled(false);
                } else {
                    cameraMovementEnabled = false;
                    myMap.getUiSettings().setScrollGesturesEnabled(true);
                }
            }
        });
        statsFragment = getSupportFragmentManager().findFragmentById(R.id.stats_fragment);
        // The fragment's view must already exist here, since it is dereferenced at once.
        View fragView = statsFragment.getView();
        statsButton = fragView.findViewById(R.id.stats_activate);
        textOrbitType = fragView.findViewById(R.id.text_1b);
        textAltitude = fragView.findViewById(R.id.text_2b);
        textSpeed = fragView.findViewById(R.id.text_3b);
        textEccentricity = fragView.findViewById(R.id.text_4b);
        textPeriod = fragView.findViewById(R.id.text_5b);
        textApogee = fragView.findViewById(R.id.text_6b);
        textPerigee = fragView.findViewById(R.id.text_7b);
        textInclination = fragView.findViewById(R.id.text_8b);

        // Orbit figures that do not change are filled once here; altitude and speed come later
        // from AsyncSat.
        initStats();
    }

    @Override
    public void onStart(){
        super.onStart();

        // The overlay is inflated into the root view on the first onStart only, so returning to
        // the activity keeps its one copy, pager and settings fragment.
        if (addContainer == null) {
            View inflatedView = getLayoutInflater().inflate(R.layout.content_add_satellite, (ViewGroup) findViewById(android.R.id.content).getRootView());
            ViewPager viewPager = inflatedView.findViewById(R.id.pager);
            setupViewPager(viewPager);

            TabLayout tabLayout = inflatedView.findViewById(R.id.tab_layout);
            tabLayout.setupWithViewPager(viewPager);


            addOutline = inflatedView.findViewById(R.id.add_dark);
            addContainer = inflatedView.findViewById(R.id.add_main_layout);

            ImageButton closeButton  = addOutline.findViewById(R.id.close_button);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inflateSettings();
                }
            });
        }

        // Every start, including a return from another screen, hides the overlay and reapplies
        // preferences.
        addOutline.setVisibility(View.GONE);
        addContainer.setVisibility(View.GONE);
        checkPrefs();
    }
    @Override
    public void onBackPressed() {
        if (asyncTask != null) {
            // cancel(true) makes isCancelled true, which both repeating runnables check before
            // working or rescheduling.
            asyncTask.cancel(true);
        }
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // Leaving by Home, finish or rotation stops the repeating runnables the same way.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_search, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.menu_settings:
                Log.i(LOG_CONSTANT, "menu_settings press");
                inflateSettings();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void inflateSettings() {

        Animation alphaIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in);
        Animation alphaOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_out);
        Animation translateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_in_bottom);
        Animation translateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_out_bottom);

        // INVISIBLE also counts as hidden, so the overlay opens from either state; otherwise it
        // slides and fades out and is set GONE.
        if (addContainer.getVisibility() == View.GONE || addContainer.getVisibility() == View.INVISIBLE) {
            addContainer.setVisibility(View.VISIBLE);
            addContainer.startAnimation(translateIn);
            addOutline.setVisibility(View.VISIBLE);
            addOutline.startAnimation(alphaIn);
        } else {
            addContainer.startAnimation(translateOut);
            addContainer.setVisibility(View.GONE);
            addOutline.startAnimation(alphaOut);
            addOutline.setVisibility(View.GONE);
        }
        // Reapplies preferences the settings page may have changed, on both opening and closing.
        checkPrefs();
    }
    private void checkPrefs() {

        transparentFootprintPref = prefs.getBoolean("pref_footprint", false);
        transparentStatsPref = prefs.getBoolean("pref_stats", false);

        // Transparent stats means a flat background and low elevation, otherwise the blue drawable
        // and high elevation; setElevation needs API 21, so older versions get only the background
        // change.
        if (transparentStatsPref) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                statsButton.setElevation(3);
            }
            statsButton.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                statsButton.setElevation(20);
            }
            statsButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_background_blue_left));
        }
        if (coverage != null) {
            // A true footprint preference hides the circle rather than removing it.
            if (transparentFootprintPref) {
                coverage.setVisible(false);
            } else {
                coverage.setVisible(true);
            }
        }
    }



    /**
     * One Settings page; the tab layout set up in onStart takes its single tab title from here.
     */
    private void setupViewPager(ViewPager viewPager) {
        final SearchFragmentSettings settingsFragment = new SearchFragmentSettings();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(settingsFragment, "Settings");
        viewPager.setAdapter(adapter);
    }

    public void initStats() {
        String line2 = mySatellite.getLine2();

        // Fields come from fixed columns of the element line: mean motion in revs per day,
        // inclination in degrees, and eccentricity stored without its decimal point, so "0006703"
        // becomes 0.0006703.
        double meanMotion = Double.parseDouble(line2.substring(52, 63));
        double inclination = Double.parseDouble(line2.substring(8, 16));
        double eccentricity = 0.0000001 * Double.parseDouble(line2.substring(26, 33));

        // For 15.5 revs per day: 24/15.5 = 1.548 h, whole hours 1, remainder 0.548 × 60 = 32.9
        // min, total 92.9 min.
        double hoursPerOrbit = 24.0 / meanMotion;
        int hoursPerOrbitInt = (int) hoursPerOrbit;
        double minutesPerOrbitRemainder = 60 * (hoursPerOrbit - hoursPerOrbitInt);
        double minutesPerOrbitFinal = minutesPerOrbitRemainder + (hoursPerOrbitInt * 60);

        // semi-major axis in km from mean motion (revolutions per day)
        double semiMajorAxisKilometers = Math.pow(8.681663653E06 / meanMotion, 2.0 / 3);
        // Heights subtract a 6371 km Earth radius; at 15.5 revs per day the axis is about 6795 km,
        // so e = 0.0005 gives a perigee near 420 km.
        double perigee = (semiMajorAxisKilometers * (1.0 - eccentricity)) - 6371;
        double apogee = (semiMajorAxisKilometers * (1.0 + eccentricity)) - 6371;

        String orbitType = "";

        // Order matters: high eccentricity wins first, so n = 1.0 with e = 0.3 is HEO; then about
        // one rev a day and near-circular is GEO, over 11.25 revs a day is LEO, and a 600–800 min
        // period (n = 2.0 gives 720) is MEO; anything else leaves the label empty.
        if (eccentricity > 0.25) {
            orbitType = "HEO";
        } else if (0.99 <= meanMotion && meanMotion <= 1.01 && eccentricity < 0.01) {
            orbitType = "GEO";
        } else if (meanMotion > 11.25 && eccentricity < 0.25) {
            orbitType = "LEO";
        } else if (600 <= minutesPerOrbitFinal && minutesPerOrbitFinal <= 800 && eccentricity < 0.25) {
            orbitType = "MEO";
        }
        textOrbitType.setText(orbitType);
        textPeriod.setText(String.format("%.1f min", minutesPerOrbitFinal));
        textInclination.setText(String.format("%.2f°", inclination));
        textEccentricity.setText(String.format("%.4f", eccentricity));
        textApogee.setText(String.format("%.0f km", apogee));
        textPerigee.setText(String.format("%.0f km", perigee));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Starts zoomed out over 0,0; the first jump to the satellite at zoom 8 happens in
        // moveMapCamera.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        map.moveCamera(CameraUpdateFactory.zoomTo(1));
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // All gestures go off and only zoom comes back on; scrolling is then governed by the
        // follow switch.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.setInfoWindowAdapter(infoWindowAdapter);
        // Toggles the info window by hand and returns true to consume the click, so the map's
        // default of showing it and centring the camera does not run.
        map.setOnMarkerClickListener( new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                return true;
            }
        });
        // Tracking starts only once the map is ready.
        asyncTask = new AsyncSat().execute(mySatellite);
    }
    GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View v = inflater.inflate(R.layout.activity_main_info_window, null);
            TextView infoText = v.findViewById(R.id.info_sat_name);
            // The title, rewritten on every location tick, holds name, coordinates and altitude on
            // separate lines.
            infoText.setText(marker.getTitle());
            return v;
        }
    };


    /**
     * Called every 1.5 s from the location loop, so the camera moves every 3 s; the first move
     * uses zoom, later ones keep whatever zoom the user chose.
     */
    public void moveMapCamera() {
        // only every second call moves the camera
        if (wait){
            wait = false;
        } else {
            wait = true;
            latLng = new LatLng(satLat, satLong);
            if (!hasZoomedYet) {
                hasZoomedYet = true;
                cameraPosition = new CameraPosition.Builder().target(latLng).zoom(zoom).build();
            } else {
                cameraPosition = new CameraPosition.Builder().target(latLng).zoom(myMap.getCameraPosition().zoom).build();
            }

            if (cameraMovementEnabled) {
                myMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }
    /**
     * Flips on each moveMapCamera call; false means the next call moves the camera.
     */
    boolean wait = false;

    /**
     * Its handlers are created when the task is built on the main thread in onMapReady, so the
     * runnables they post run on the main thread and can touch views and the map.
     */
    private class AsyncSat extends AsyncTask<Satellite, Void, Satellite> {

        Satellite sat;
        ArrayList<LatLng> latLngArrayList;
        Polyline polyline;
        Handler jdHandler = new Handler();
        Handler locationHandler = new Handler();
        PolylineOptions polylineOptions = new PolylineOptions();
        /**
         * Captured at construction, so a later colour change does not affect this task's line.
         */
        int lineColor = lineColorPreference;
        Marker mMarker;

        @Override
        protected Satellite doInBackground(Satellite... satInput) {
            // Runs on a worker thread: schedules the once-per-second incrementJD loop, then
            // computes the first position; the result is null if cancelled first, and
            // onPostExecute draws only for a non-null result.
            Satellite result = null;
            sat = satInput[0];

            if (!isCancelled()) {
                jdHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCancelled()) {
                            track.incrementJD();
                            // Reschedules itself only while this task is not cancelled.
                            jdHandler.postDelayed(this, 1000);
                        }
                    }
                }, 1000);

                if (!isCancelled()) {
                    track.trackSat(sat);
                    result = sat;
                }
            }
            return result;
        }


        protected void onPreExecute() {
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Satellite satInput) {
            sat = satInput;
            // Runs on the UI thread with the first computed position; everything drawn here is
            // later moved by the location loop.
            if (sat != null) {
                satLat = sat.getLatitude();
                satLong = sat.getLongitude();
                satAlt = sat.getAltitude();
                satSpd = sat.getSpeed();

                textViewLat.setText(String.format("%.2f", satLat));
                textViewLong.setText(String.format("%.2f", satLong));
                textAltitude.setText(String.format("%.1f km", satAlt));
                textSpeed.setText(String.format("%.0f m/s", satSpd));

                // An exact name match picks the ISS icon; any other satellite gets the generic
                // one.
                if (sat.getName().equals("0 ISS (ZARYA)")) {
                    sat.setMarker(myMap.addMarker(issMarkerOptions.position(new LatLng(satLat, satLong))));
                } else {
                    sat.setMarker(myMap.addMarker(defaultMarkerOptions.position(new LatLng(satLat, satLong))));
                }

                // Path from the tracker for this satellite with an argument of 120, drawn as a 3
                // px geodesic line.
                latLngArrayList = track.getSatellitePath(sat, 120);

                polylineOptions = new PolylineOptions();
                polylineOptions.addAll(latLngArrayList);
                polylineOptions.geodesic(true).width(3).color(lineColor);
                if (!lineShouldBeVisible) {
                    polylineOptions.visible(false);
                }
                polyline = myMap.addPolyline(polylineOptions);

                double earthRadiusMeters = 6378000;
                // The satellite gives its altitude in km.
                double altitude = satAlt * 1000.0;

                // This is the ground radius of the visible cap. The half-angle at the satellite is
                // asin(R/(R+h)). The Earth-centre angle is its complement, acos(R/(R+h)), and the arc
                // it spans on the ground, R times that angle, is used as the radius.
                double coverageRadius = earthRadiusMeters * Math.acos(earthRadiusMeters / (earthRadiusMeters + altitude));

                // At 420 km altitude, R/(R+h) = 0.9382 and its acos is 0.3533 rad, giving a radius
                // of about 2,253 km; fill alpha 0x66 makes the red about 40% opaque.
                coverage = myMap.addCircle(new CircleOptions().center(new LatLng(satLat, satLong)).radius(coverageRadius).strokeColor(Color.TRANSPARENT).fillColor(0X66A30000));

                // Runs after the circle exists so the footprint preference applies to it at once.
                checkPrefs();

                // Drops the same two-character prefix as the title in onCreate; final so the
                // runnable can use it.
                final String satName = sat.getName().substring(2);

                final LatLngInterpolator locationInterpolator = new LatLngInterpolator.Linear();
                mMarker = sat.getMarker();

                // First tick after 3 s, then every 1.5 s; each animates marker and circle over 1.5
                // s, so one glide ends as the next begins.
                locationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks the activity's task field, so a cancel from onBackPressed or
                        // onDestroy stops the loop before it reschedules.
                        if (!asyncTask.isCancelled()) {
                            track.trackSat(sat);
                            satLat = sat.getLatitude();
                            satLong = sat.getLongitude();
                            satAlt = sat.getAltitude();
                            satSpd = sat.getSpeed();

                            textViewLat.setText(String.format("%.2f", satLat));
                            textViewLong.setText(String.format("%.2f", satLong));
                            textAltitude.setText(String.format("%.1f km", satAlt));
                            textSpeed.setText(String.format("%.0f m/s", satSpd));

                            MarkerAnimation.animateMarkerToGB(mMarker, coverage, new LatLng(sat.getLatitude(), sat.getLongitude()), locationInterpolator, 1500);
                            mMarker.setTitle(satName + "\n" + String.format("%.2f", satLat) + ", " + String.format("%.2f", satLong) + "\n" + "Alt: " + String.format("%.2f",satAlt) + "km");
                            locationHandler.postDelayed(this, 1500);
                            moveMapCamera();
                        }
                    }
                }, 3000);
            }
        }
    }
}
