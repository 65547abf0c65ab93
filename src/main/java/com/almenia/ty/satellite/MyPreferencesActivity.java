/*
 * Binds two spinners to stored colour preferences. Each spinner lists the colour names resource
 * and is preselected at the entry whose value in the parallel colour-values array equals the
 * stored int. A selection writes that value back under the spinner's key at once.
 */
package com.almenia.ty.satellite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Settings: the orbit line and circle colours, stored as ARGB ints under "newLineColor" and
 * "newCircleColor" for the map screens and AsyncRefresh.
 */
public class MyPreferencesActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private int[] colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read in step with settings_color_names, so spinner position i maps to colors[i]. The two
        // arrays must keep the same order and length.
        colors = getResources().getIntArray(R.array.settings_color_values);
        setUpSpinner(R.id.line_color_spinner, "newLineColor", 0xff03a9f4);
        setUpSpinner(R.id.circle_color_spinner, "newCircleColor", 0xffffffff);
    }

    private void setUpSpinner(int spinnerId, final String key, int defaultColor) {
        Spinner spinner = findViewById(spinnerId);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.settings_color_names, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        int stored = prefs.getInt(key, defaultColor);
        // A stored colour missing from the array leaves the spinner at its default selection, and
        // when the value appears twice the last match wins.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == stored) {
                spinner.setSelection(i);
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // apply saves in the background, so the UI thread does not wait for the write.
                prefs.edit().putInt(key, colors[position]).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
