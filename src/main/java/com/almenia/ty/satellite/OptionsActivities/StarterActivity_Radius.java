/*
 * Collects a radius, a category and either the device location or typed coordinates, and packs
 * them into an Intent for MainActivity. That activity starts only after the category's TLE file
 * has been checked and, when missing or old, downloaded on a background thread. Checking the
 * location box disables the coordinate fields, and typed coordinates that fail to parse stop the
 * flow with a toast.
 */
package com.almenia.ty.satellite.OptionsActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.almenia.ty.satellite.Async.AsyncDownload;
import com.almenia.ty.satellite.MainActivity;
import com.almenia.ty.satellite.R;

/**
 * Radius choice: radius, category and place (device location or typed coordinates), then
 * downloads the category's TLE file and opens MainActivity.
 */
public class StarterActivity_Radius extends AppCompatActivity {

    /**
     * Given to the download task so that a failed download can post its toast on this screen.
     */
    private View root;
    private Spinner radiusSpinner;
    private Spinner categorySpinner;
    private CheckBox locationCheck;
    private EditText latitudeText;
    private EditText longitudeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starter_radius);

        root = findViewById(R.id.starter_radius_root);
        radiusSpinner = findViewById(R.id.radius_spinner);
        radiusSpinner.setAdapter(spinnerAdapter(R.array.starter_radius_labels));
        categorySpinner = findViewById(R.id.radius_category_spinner);
        categorySpinner.setAdapter(spinnerAdapter(R.array.category_array));
        latitudeText = findViewById(R.id.radius_latitude);
        longitudeText = findViewById(R.id.radius_longitude);

        locationCheck = findViewById(R.id.radius_location_check);
        // Registered after the layout is inflated, so it does not fire for the checkbox's starting
        // state. The fields keep the enabled state the layout gives them until the box is toggled.
        locationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                latitudeText.setEnabled(!isChecked);
                longitudeText.setEnabled(!isChecked);
            }
        });

        findViewById(R.id.radius_track_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track();
            }
        });
    }

    private ArrayAdapter<CharSequence> spinnerAdapter(int arrayId) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private void track() {
        // An unchecked box means typed coordinates. With the box checked, latitude and longitude
        // are still sent, as 0, alongside usingCustomCoords set to false.
        boolean usingCustomCoords = !locationCheck.isChecked();
        double latitude = 0, longitude = 0;
        if (usingCustomCoords) {
            try {
                // Blank text also throws NumberFormatException, so empty fields are rejected the
                // same way as malformed ones.
                latitude = Double.parseDouble(latitudeText.getText().toString());
                longitude = Double.parseDouble(longitudeText.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this, R.string.starter_invalid_coords, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // starter_category_files is indexed by the category spinner's position, so it must stay
        // parallel to category_array.
        String fileName = getResources().getStringArray(R.array.starter_category_files)
                [categorySpinner.getSelectedItemPosition()];

        Intent intent = new Intent(this, MainActivity.class);
        // The radius travels as the spinner's label text, not as a number.
        intent.putExtra("radius", radiusSpinner.getSelectedItem().toString());
        intent.putExtra("fileName", fileName);
        intent.putExtra("usingCustomCoords", usingCustomCoords);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        // Returns at once. MainActivity starts later from onPostExecute on the UI thread, whether
        // or not the download succeeded.
        new TrackDownload(this, intent).execute(fileName);
    }

    // Opens MainActivity once the TLE file is in place
    private class TrackDownload extends AsyncDownload {

        private final Intent intent;

        TrackDownload(Context context, Intent intent) {
            // root is passed as the view on which AsyncDownload posts its failure toast.
            super(context, root);
            this.intent = intent;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The superclass call marks the download finished before the next screen is started.
            super.onPostExecute(result);
            startActivity(intent);
        }
    }
}
