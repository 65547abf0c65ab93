package com.almenia.ty.satellite.SearchFragments;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.almenia.ty.satellite.R;

/*****
 * Settings fragment for adjusting search related settings
 * Adds options provided by the settings_search preferences XML file
 */
public class SearchFragmentSettings extends PreferenceFragmentCompat {

    /**
     * Only the search preferences from settings_search are shown; no root key is used.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.settings_search);
    }

}
