// Stand-in for WhirlyGlobe-Maply's RemoteTileInfo: where tiles would come from.
package com.mousebird.maply;

public class RemoteTileInfo {

    final String baseURL, ext;
    final int minZoom, maxZoom;

    public RemoteTileInfo(String baseURL, String ext, int minZoom, int maxZoom) {
        this.baseURL = baseURL;
        this.ext = ext;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }
}
