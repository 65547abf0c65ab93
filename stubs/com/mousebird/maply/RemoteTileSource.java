// Stand-in for WhirlyGlobe-Maply's RemoteTileSource: with no renderer asking for tiles, it
// fetches nothing.
package com.mousebird.maply;

import java.io.File;

public class RemoteTileSource {

    private final RemoteTileInfo tileInfo;
    private File cacheDir;

    public RemoteTileSource(RemoteTileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }
}
