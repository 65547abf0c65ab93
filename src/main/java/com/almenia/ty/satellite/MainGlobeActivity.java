/*
 * Shows the globe layout and installs its toolbar, titled "Globe View" in white text, as this
 * activity's action bar.
 */
package com.almenia.ty.satellite;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class MainGlobeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_globe);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Globe View");
        mToolbar.setTitleTextColor(Color.WHITE);
        // Once registered, the toolbar serves as this activity's action bar, showing its title and
        // options menu.
        setSupportActionBar(mToolbar);

    }
}
