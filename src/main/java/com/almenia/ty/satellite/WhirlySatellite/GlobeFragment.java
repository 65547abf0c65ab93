/*
 * Shows a 3D globe with atmosphere, stars and remote imagery tiles, then puts a marker on it for
 * each satellite whose name is stored in the shared satSet preference. Once the globe controller
 * is up, controlHasStarted builds the scene and starts an AsyncDownload of the TLE file. It polls
 * every 300 ms until the file is ready, then startTracking parses it through SGP4track, starts a
 * one-second clock and creates a SatelliteObject3D for each chosen name. A sliding panel with ADD
 * and MANAGE tabs edits the saved set. Opening the panel snapshots the set, and closing it
 * compares the preferences against that snapshot to add new markers or terminate removed ones.
 */
package com.almenia.ty.satellite.WhirlySatellite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mousebird.maply.Atmosphere;
import com.mousebird.maply.GlobeMapFragment;
import com.mousebird.maply.LayerThread;
import com.mousebird.maply.MaplyBaseController;
import com.mousebird.maply.MaplyStarModel;
import com.mousebird.maply.QuadImageTileLayer;
import com.mousebird.maply.RemoteTileInfo;
import com.mousebird.maply.RemoteTileSource;
import com.mousebird.maply.SphericalMercatorCoordSystem;
import com.mousebird.maply.Sun;
import com.almenia.ty.satellite.Async.AsyncDownload;
import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.almenia.ty.satellite.Satellite;
import com.almenia.ty.satellite.ViewPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GlobeFragment extends GlobeMapFragment {

    private View view, inflatedView, addContainer, addOutline;
    private ViewPager viewPager;
    private GlobeManageFragment globeManageFragment;
    private GlobeAddFragment globeAddFragment;
    private TabLayout tabLayout;
    private Atmosphere atmosphere;
    private LayerThread particleThread;
    private MaplyStarModel particleAdapter;
    /**
     * Single propagator shared by the one-second clock in startTracking and by every
     * SatelliteObject3D update loop, so all markers read positions from the same advancing time.
     */
    private SGP4track track;
    private FragmentActivity mContext;
    private SharedPreferences prefs;
    private final String PREFS_NAME = "PrefsFile";
    /**
     * Null until startTracking runs; checkNewSatellites relies on that to skip the diff before the
     * TLE file has been parsed.
     */
    private ArrayList<Satellite> satellites;
    /**
     * Passed both to AsyncDownload and to track.init, so the file that is downloaded is the one
     * that is parsed.
     */
    private String fileName = "tleNoDebris.txt";
    private AsyncDownload asyncDownload;
    /**
     * handler polls the download every 300 ms and mHandler drives the one-second clock; onDestroy
     * clears both.
     */
    private Handler handler, mHandler;
    private final String LOG_CAT = "GLOBE";
    private LayoutInflater mInflater;
    private Animation translateIn, translateOut, alphaIn, alphaOut;
    private ImageButton closeButton;
    /**
     * Markers keyed by SAT_NAME, the same strings stored in the satSet preference, so a name
     * removed in the panel finds its marker here.
     */
    private HashMap<String, SatelliteObject3D> objects;
    /**
     * satSet mirrors the satSet preference; origSet is the copy taken when the add panel opens,
     * which is compared with the preferences when it closes.
     */
    private Set<String> satSet, origSet;

    @Override
    public void onAttach(Activity activity) {
        // Kept so setupViewPager can reach the support fragment manager; the cast fails unless the
        // host is a FragmentActivity.
        mContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        // Called first because the view returned below is taken from baseControl.
        super.onCreateView(inflater, container, inState);

        mInflater = getActivity().getLayoutInflater();
        track = new SGP4track(getActivity());
        prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        objects = new HashMap<String, SatelliteObject3D>();

        System.out.println("PREFS" + prefs.getAll().toString());

        // Without this, onCreateOptionsMenu is not called and the add_sat item never appears.
        setHasOptionsMenu(true);

        view = baseControl.getContentView();
        // Loaded once here and reused by inflateSatManager and firstTimeNotification every time a
        // view is shown or hidden.
        alphaIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
        alphaOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
        translateIn = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_in_bottom);
        translateOut = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_out_bottom);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Inflates the add panel straight into the root view, so it overlays the globe instead of
        // living inside this fragment's own view.
        inflatedView = mInflater.inflate(R.layout.content_add_satellite, (ViewGroup) view.getRootView());

        viewPager = inflatedView.findViewById(R.id.pager);
        setupViewPager(viewPager);

        tabLayout = inflatedView.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        addOutline = inflatedView.findViewById(R.id.add_dark);
        addContainer = inflatedView.findViewById(R.id.add_main_layout);

        closeButton = addOutline.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflateSatManager();
            }
        });

        // Both start GONE, so the first inflateSatManager call takes the opening branch and sets
        // origSet before any closing call can compare against it.
        addOutline.setVisibility(View.GONE);
        addContainer.setVisibility(View.GONE);

        // A missing key counts as true, so the notification shows on the first start and the false
        // written below suppresses it afterwards.
        if (prefs.getBoolean("first_globe_launch", true)) {
            Log.i(LOG_CAT,"First globe usage");
            firstTimeNotification();
            prefs.edit().putBoolean("first_globe_launch", false).apply();

        }

    }


    @Override
    public void onPause() {
        getActivity().finish();
        super.onPause();
    }

    @Override
    public void onStop() {
        getActivity().finish();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ends the download polling and the clock, which otherwise repost themselves forever.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected MapDisplayType chooseDisplayType() { return MapDisplayType.Globe; }

    @Override
    protected void controlHasStarted() {
        // The sun direction is taken at the current time and passed to the atmosphere once, so the
        // lit side is fixed at the moment the globe started.
        Sun sun = new Sun(new Date());
        sun.getDirection();

        // add the atmosphere
        atmosphere = new Atmosphere(globeControl, MaplyBaseController.ThreadMode.ThreadAny);
        atmosphere.setWaveLength(new float[]{0.65f, 0.57f, 0.475f});
        atmosphere.setSunPosition(sun.getDirection());

        addStars();

        String cacheDirName = "mapbox_satellite";
        // for local disk caching
        File cacheDir=new File(getActivity().getCacheDir(),cacheDirName);
        // The return value is ignored, so a directory that already exists is fine; the tile source
        // caches fetched tiles there.
        cacheDir.mkdir();
        // Highest tile level requested from the server; RemoteTileInfo gets the range 0 to 8.
        int maxZoom = 8;

        RemoteTileInfo remoteTileInfo = new RemoteTileInfo("https://gibs.earthdata.nasa.gov/wmts/epsg3857/best/VIIRS_SNPP_CorrectedReflectance_TrueColor/default/2016-05-24/GoogleMapsCompatible_Level9/{z}/{y}/{x}", "jpeg", 0, maxZoom);
        RemoteTileSource tileSource = new RemoteTileSource(remoteTileInfo);
        tileSource.setCacheDir(cacheDir);

        // Need to shift things to match y/x from remote tile fetcher
        SphericalMercatorCoordSystem coordSys = new SphericalMercatorCoordSystem();
        QuadImageTileLayer baseLayer = new QuadImageTileLayer(globeControl, coordSys, tileSource);

        baseLayer.setImageDepth(1);
        baseLayer.setSingleLevelLoading(false);
        baseLayer.setUseTargetZoomLevel(false);
        // Spherical Mercator tiles stop short of the poles, so the layer fills the polar caps
        // itself.
        baseLayer.setCoverPoles(true);
        baseLayer.setHandleEdges(true);
        // Priority 100 is far below the 1000000 used for satellite billboards, and the
        // atmosphere's ground shader makes the tiles match the sky glow.
        baseLayer.setDrawPriority(100);
        baseLayer.setShaderName(atmosphere.getGroundShader().getName());

        globeControl.addLayer(baseLayer);

        // The globe takes radians; the final 1.0 is the animation length, and the height of 3.0
        // starts with the whole globe in view.
        globeControl.animatePositionGeo(Math.toRadians(-3.6704803), Math.toRadians(40.5023056), 3.0, 1.0);

        // Initialize async background task to download the tle text file
        asyncDownload = (AsyncDownload) new AsyncDownload(getActivity(), null).execute(fileName);

        // execute runs the download in the background, so the file may not be ready yet; if it is,
        // tracking starts at once, otherwise the runnable below rechecks every 300 ms.
        if (asyncDownload.isFinishedDownloading()) {
            startTracking();
        } else {
            handler = new Handler();
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (asyncDownload.isFinishedDownloading()) {
                        startTracking();
                        // This branch does not repost, so polling ends once startTracking has run.
                        handler.removeCallbacks(this);
                    } else {
                        handler.postDelayed(this, 300);
                    }
                }
            };
            handler.postDelayed(r, 300);
        }
    }


    /**
     * The star model is built on its own layer thread after the first surface is ready, and both
     * fields stay null until then; a failure to read the star files is only printed and leaves the
     * globe without stars.
     */
    private void addStars() {
        particleAdapter = null;
        particleThread = null;
        // add the layer to display the particle system
        globeControl.addPostSurfaceRunnable(new Runnable() {
            public void run() {
                // Black clear colour so the space around the globe matches the star background.
                globeControl.setClearColor(Color.BLACK);
                particleThread = globeControl.makeLayerThread(true);
                try {
                    particleAdapter = new MaplyStarModel("starcatalog_orig.txt","star_background.png", getActivity());
                    particleAdapter.addToViewc(globeControl, MaplyBaseController.ThreadMode.ThreadCurrent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run only after the TLE file is complete, because track.init parses it; both callers
     * check isFinishedDownloading first.
     */
    public void startTracking() {
        track.init(fileName);
        // create a handler that increments julian date every second
        satellites = track.getSatellites();
        mHandler = new Handler();
        // Advances the shared tracking time by one step per second until the fragment is destroyed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances the propagator's Julian date; each marker's three-second loop reads
                // positions from this same track.
                track.incrementJD();
                mHandler.postDelayed(this, 1000);
            }
        }, 1000);

        // pulls already added satellites from sat set as strings
        // for each, uses track to offset location to current time
        // if the preference doesn't exist, then set with ISS as default
        satSet = prefs.getStringSet("satSet", null);
        // Writing the default back means GlobeManageFragment, which seeds the same name, finds a
        // set that already exists.
        if (satSet == null) {
            satSet = new HashSet<String>();
            satSet.add("0 ISS (ZARYA)");
            prefs.edit().putStringSet("satSet", satSet).apply();
        }

        // Linear scan over every parsed satellite; saved names with no matching TLE entry get no
        // marker and no warning.
        for (Satellite sat : satellites) {
            if (satSet.contains(sat.getName())) {
                track.trackSat(sat);
                SatelliteObject3D obj = new SatelliteObject3D(getActivity(), sat, globeControl);
                // Starts the marker's own three-second refresh loop; true keeps it running until
                // terminate clears it.
                obj.updateLocation(track, true);
                objects.put(obj.SAT_NAME, obj);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_globe, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.add_sat:
                // The same menu item both opens and closes the panel, as the close button does.
                inflateSatManager();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds Manage and Add tabs to the ViewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // The order of addFragment fixes the tab positions, ADD at 0 and MANAGE at 1, and
        // onPageSelected depends on that.
        globeAddFragment = new GlobeAddFragment();
        globeManageFragment = new GlobeManageFragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(mContext.getSupportFragmentManager());
        adapter.addFragment(globeAddFragment, "ADD");
        adapter.addFragment(globeManageFragment, "MANAGE");

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // if the manage tab gets selected, refresh recyclerview adapter to capture changes in shared prefs
                if (position == 1) {
                    globeManageFragment.refreshAdapter();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Toggles the add panel: opening it snapshots satSet into origSet, and closing it hides the
     * panel and applies whatever the tabs changed in preferences.
     */
    private void inflateSatManager() {
        if (addContainer.getVisibility() == View.GONE || addContainer.getVisibility() == View.INVISIBLE) {
            addContainer.setVisibility(View.VISIBLE);
            addContainer.startAnimation(translateIn);
            addOutline.setVisibility(View.VISIBLE);
            addOutline.startAnimation(alphaIn);

            // records set of previously added sats
            // if no satSet exists, just creates a new one
            if (satSet != null) {
                // A copy rather than the same set, so later reassignment or edits of satSet leave
                // the snapshot unchanged.
                origSet = new HashSet<String>(satSet);
            } else {
                origSet = new HashSet<String>();
            }

        } else {
            addContainer.startAnimation(translateOut);
            // INVISIBLE rather than GONE; the open check above accepts both.
            addContainer.setVisibility(View.INVISIBLE);
            addOutline.startAnimation(alphaOut);
            addOutline.setVisibility(View.INVISIBLE);

            checkNewSatellites();
        }
    }

    private void checkNewSatellites() {

        // Before startTracking has run there is nothing to compare, so panel changes made now are
        // not applied here; startTracking later reads the saved set itself.
        if (satellites == null) {
            Log.i("GlobeFragment:", "checkNewSatellites - satellites == null");
        } else {

            // creates new temporary set for satellites that were not previously tracked
            HashSet<String> tempSet = new HashSet<String>();
            // if preference doesn't exist, use a new empty satSet
            satSet = prefs.getStringSet("satSet", null);
            if (satSet == null) {
                satSet = new HashSet<String>();
            }

            // checks if any of the names in satSet aren't in origSet
            // if so, adds to temp set for tracking
            for (String item : satSet) {
                // Example: origSet {"0 ISS (ZARYA)"} and saved {"0 ISS (ZARYA)", "0 HST"} gives
                // tempSet {"0 HST"}, so only HST gets a new marker.
                if (!origSet.contains(item)) {
                    tempSet.add(item);
                    Log.i(LOG_CAT, "Sat: " + item + " added");
                }
            }

            // checks if any objects were added, and if so, adds them to the map
            if (tempSet.size() != 0) {
                for (Satellite sat : satellites) {
                    if (tempSet.contains(sat.getName())) {
                        track.trackSat(sat);
                        SatelliteObject3D obj = new SatelliteObject3D(getActivity(), sat, globeControl);
                        obj.updateLocation(track, true);
                        objects.put(obj.SAT_NAME, obj);
                    }
                }
            }

            // checks if any objects were removed out of all previously added sats
            // if so, terminates the runnable updater
            for (String item : origSet) {
                // Example: origSet {"0 ISS (ZARYA)", "0 HST"} and saved {"0 HST"} terminates the
                // ISS marker; names that have no marker in objects are skipped.
                if (!satSet.contains(item)) {
                    SatelliteObject3D obj = objects.get(item);
                    if (obj != null) {
                        obj.terminate(prefs);
                        Log.i(LOG_CAT, "Sat: " + item + " removed");
                    }
                }
            }
        }
    }

    /**
     * One-time help overlay; with attachToRoot true, inflate returns the root itself, so the
     * lookups below search the whole root view.
     */
    private void firstTimeNotification() {
        if (view != null) {
            ViewGroup root = (ViewGroup) view.getRootView();
            View inflatedSlide = mInflater.inflate(R.layout.view_globe_notification, root, true);

            final RelativeLayout container = inflatedSlide.findViewById(R.id.notify_layout);
            container.startAnimation(alphaIn);

            Button button = inflatedSlide.findViewById(R.id.okay_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.startAnimation(alphaOut);
                    // Set to GONE right after the fade starts, so the overlay stops taking touches
                    // at once.
                    container.setVisibility(View.GONE);
                }
            });
        }
    }
}
