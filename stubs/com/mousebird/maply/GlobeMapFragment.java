// Stand-in for WhirlyGlobe-Maply's GlobeMapFragment: makes the controller, returns its content
// view and then calls controlHasStarted on the main looper, as the real one does once its
// surface is up.
package com.mousebird.maply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class GlobeMapFragment extends Fragment {

    public enum MapDisplayType { Globe, Map }

    protected GlobeController globeControl;
    protected MaplyBaseController baseControl;

    protected abstract MapDisplayType chooseDisplayType();

    protected void controlHasStarted() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        // Always a globe here; the real fragment asks chooseDisplayType.
        globeControl = new GlobeController(getActivity());
        baseControl = globeControl;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    controlHasStarted();
                }
            }
        });
        return globeControl.getContentView();
    }
}
