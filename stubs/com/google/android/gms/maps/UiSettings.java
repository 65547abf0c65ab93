// Stand-in for Google Maps' UiSettings.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean scrollGestures = true;

    /**
     * Only scroll changes here; Google Maps switches every gesture.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }
}
