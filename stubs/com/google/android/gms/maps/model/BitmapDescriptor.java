// Stand-in for Google Maps' BitmapDescriptor: an icon named by a drawable resource, or a default
// marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource id, or 0 for a default marker. */
    public int getResourceId() {
        return resourceId;
    }
}
