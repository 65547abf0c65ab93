/*
 * Shows the launcher screen, where the user picks one of four search modes, reads a description of
 * it, and opens the matching activity with the track button. Clicking a mode button highlights it,
 * stores its name in buttonSelected and slides its text in through infoTranslate; clicking the
 * background clears the choice. startStarterActivity builds the target intent and, on some visits,
 * shows a loaded interstitial first, starting the stored intent only when the ad closes. An
 * AdsBilling instance handles the remove-ads purchase; its result arrives in onActivityResult and
 * sets the shared AdSingleton flag that suppresses interstitials. Rating prompts are configured in
 * onCreate and shown from onStart.
 */
package com.almenia.ty.satellite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kobakei.ratethisapp.RateThisApp;
import com.almenia.ty.satellite.OptionsActivities.StarterActivity_Radius;
import com.almenia.ty.satellite.OptionsActivities.StarterActivity_Satellite;
import com.almenia.ty.satellite.Utils.Anim;
import com.almenia.ty.satellite.Utils.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The App's main activity entry point.
 */
public class LauncherActivity extends AppCompatActivity
        implements View.OnClickListener {

    // Save preferences
    private final String PREFS_NAME = "PrefsFile";

    // Logging tags
    private final String LOG_NAME = "LAUNCHER";

    /**
     * Body text last set by infoTranslate.
     */
    String text = "";
    /**
     * ID of the text on screen. It starts at 3, the launch text, and no button passes 3, so the
     * first pick always changes the text and animates.
     */
    int currentID = 3;
    private TextView bodyText;
    private RelativeLayout background;
    private Animation translateFromLeft;
    private Animation translateFromRight;
    private RelativeLayout radiusButton;
    private RelativeLayout cityButton;
    private RelativeLayout satButton;
    private RelativeLayout mapsButton;
    private ArrayList<RelativeLayout> buttons;
    /**
     * One of radius, city, satellite or maps, or null when nothing is selected;
     * startStarterActivity branches on it.
     */
    private String buttonSelected = null;
    private AdsBilling billing;
    /**
     * Target of the last track press. It is kept in a field so onAdClosed can start it after the
     * interstitial is dismissed.
     */
    private Intent intent;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // Configures the rating prompt before onStart asks whether to show it.
        RateThisApp.Config config = new RateThisApp.Config(3, 5);
        RateThisApp.init(config);

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        // On close, a new ad is requested so that one is loading for the next visit, and then the
        // intent saved by startStarterActivity starts. Navigation therefore waits until the user
        // dismisses the ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                startActivity(intent);
            }
        });
        // First load. Until it finishes, isLoaded stays false, and track presses go straight to
        // the activity without being counted.
        requestNewInterstitial();

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // Create references to all of the layout elements
        background = findViewById(R.id.launcher_background);
        // Tapping empty space deselects every button, so the next track press shows the toast
        // instead of starting anything.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonsClear();
            }
        });
        // Get the animations (move left and right)
        translateFromLeft = AnimationUtils.loadAnimation(this, R.anim.translate_left);
        translateFromRight = AnimationUtils.loadAnimation(this, R.anim.translate_right);
        // Get all of the buttons and create a list with all of them
        bodyText = findViewById(R.id.launcher_body_text);
        radiusButton = findViewById(R.id.button_Radius);
        cityButton = findViewById(R.id.button_City);
        satButton = findViewById(R.id.button_Satellite);
        mapsButton = findViewById(R.id.button_Maps);

        // The initializer captures the current values of the four fields, so the list must be
        // built after the findViewById calls above.
        buttons = new ArrayList<RelativeLayout>() {
            {
                add(radiusButton);
                add(cityButton);
                add(satButton);
                add(mapsButton);
            }
        };

        // Give them an onClick listener
        radiusButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        satButton.setOnClickListener(this);
        mapsButton.setOnClickListener(this);

        // The track button: tint while pressed and start the selected activity
        Button trackButton = findViewById(R.id.button_track);
        // The activity starts on press (ACTION_DOWN), not on release; the tint lasts only until
        // ACTION_UP. Returning false leaves the event unconsumed, so the button's own touch
        // handling still runs.
        trackButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xCC029CE3, PorterDuff.Mode.SRC_ATOP);
                        startStarterActivity();
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }
                return false;
            }
        });
        final Button ads_btn = findViewById(R.id.remove_ads_btn);

        // Billing stuff
        billing = new AdsBilling(getApplicationContext(), this);
        billing.init();
        ads_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(LOG_NAME, "ads_remove button clicked");
                billing.purchaseItem();
            }
        });
        // SHOW the ads_remove button
        final Handler handler = new Handler();
        // Posted to the main looper, so it runs only after onCreate returns; the billing service
        // may not be connected yet, and in that case isPurchased skips its query.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // check to see if its been purchased we want to show the view
                if (!billing.isPurchased()) {
                    Log.v(LOG_NAME, "ads_remove has not been purchased");
                    Anim.AlphaIn(ads_btn);
                    AdSingleton.getInstance().isPurchased = false;
                } else {
                    Log.v(LOG_NAME, "ads_remove not being rendered");
                }
            }
        });


        // Check that Google Play services are available
        if (Util.isPlayServicesAvailable(getApplicationContext(), this)) {
            Log.i(LOG_NAME, "Successfully connected to google play");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Lets the rating library record this start before it decides whether the dialog is due.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind the google play billing service
        if (billing != null && billing.mService != null && billing.isBound()) {
            getApplicationContext().unbindService(billing.mServiceConn);
        }
    }

    @Override
    public void onClick(View v) {
        // Clear all of the 'selected' buttons before we move on
        setButtonsClear();
        // Highlight the selected button
        switch (v.getId()) {
            case R.id.button_Radius:
                radiusButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.background_launcher_button_selected));
                buttonSelected = "radius";
                infoTranslate(2);
                break;
            case R.id.button_City:
                cityButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.background_launcher_button_selected));
                buttonSelected = "city";
                infoTranslate(4);
                break;
            case R.id.button_Satellite:
                satButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.background_launcher_button_selected));
                buttonSelected = "satellite";
                infoTranslate(1);
                break;
            case R.id.button_Maps:
                mapsButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.background_launcher_button_selected));
                buttonSelected = "maps";
                infoTranslate(5);
                break;
        }
    }


    /**
     * Clears the selection and restores the default background on all four buttons; the body text
     * and currentID are left as they are.
     */
    public void setButtonsClear() {
        buttonSelected = null;
        for (RelativeLayout layout : buttons) {
            layout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.background_launcher_button));
        }
    }

    /**
     * Example: with currentID at 3, picking satellite (1) sets its text, slides it in from the
     * left and stores 1. Picking satellite again does nothing. Picking maps (5) next slides its
     * text in from the right.
     */
    public void infoTranslate(int buttonID) {
        // Show the body text for the selected button and animate it in
        //  1: satellite
        //  2: radius
        //  3: launch
        //  4: globe
        //  5: maps

        if (buttonID != currentID) {
            text = "";
            if (buttonID == 1) {
                text = getResources().getString(R.string.launcher_satellite);
            } else if (buttonID == 2) {
                text = getResources().getString(R.string.launcher_radius);
            } else if (buttonID == 3) {
                text = getResources().getString(R.string.launcher_body);
            } else if (buttonID == 4) {
                text = getResources().getString(R.string.launcher_globe);
            } else if (buttonID == 5) {
                text = getResources().getString(R.string.launcher_maps);
            }
            bodyText.setText(text);
            // IDs below 3 enter from the left and IDs above 3 from the right; 3 would set the
            // launch text with no animation.
            if (buttonID < 3) {
                bodyText.startAnimation(translateFromLeft);
            } else if (buttonID > 3) {
                bodyText.startAnimation(translateFromRight);
            }

            // Stored only after the text changes, so repeated clicks on the same button don't
            // restart the animation.
            currentID = buttonID;
        }

    }

    public void startStarterActivity() {
        // With no mode chosen, only a toast appears and intent keeps whatever value it had.
        if (buttonSelected == null) {
            Toast.makeText(LauncherActivity.this, "Select one of the search methods to continue", Toast.LENGTH_SHORT).show();
        } else {
            // The city button opens the globe activity.
            if (buttonSelected.equals("radius")) {
                intent = new Intent(this, StarterActivity_Radius.class);
            } else if (buttonSelected.equals("city")) {
                intent = new Intent(this, MainGlobeActivity.class);
            } else if (buttonSelected.equals("satellite")) {
                intent = new Intent(this, StarterActivity_Satellite.class);
            } else if (buttonSelected.equals("maps")) {
                intent = new Intent(this, MainMapsActivity.class);
            }

            // When no ad is loaded, the visit is not counted and the activity starts at once.
            if (mInterstitialAd.isLoaded()) {
                // count the visits in the preferences and show an ad on every fourth one
                SharedPreferences prefs = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                // The counter defaults to -2, so the first counted visit stores -1 and the second
                // stores 0. Java's % keeps the sign, so -1 % 4 is -1 and no ad shows, while 0 % 4
                // is 0. The second counted visit and every fourth after it (4, 8, ...) therefore
                // show the ad, but only while the shared flag is false.
                int visitNum = prefs.getInt("visit_cnt", -2);
                visitNum += 1;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("visit_cnt", visitNum).apply();
                if (visitNum % 4 == 0 && !AdSingleton.getInstance().isPurchased ) {
                    // show() does not start the intent; onAdClosed does that once the ad is
                    // dismissed.
                    mInterstitialAd.show();
                } else {
                    startActivity(intent);
                }
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_launcher_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; any other item goes to the superclass, and its
        // answer is returned.
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                Intent menuIntent = new Intent(this, MyPreferencesActivity.class);
                startActivity(menuIntent);
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the purchase started in AdsBilling.purchaseItem
        if (requestCode == 1001) {
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            data.getStringExtra("INAPP_DATA_SIGNATURE");

            // Only a successful result sets the shared flag; if the purchase JSON fails to parse,
            // the failure is logged and the flag stays as it was.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    Log.i(LOG_NAME, "You have bought the " + sku);
                    AdSingleton.getInstance().isPurchased = true;
                } catch (JSONException e) {
                    Log.i(LOG_NAME, "Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    private void requestNewInterstitial() {
        // Called once in onCreate and again after every close, each time with the same builder
        // setup that registers a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
