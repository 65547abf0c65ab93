// Stand-in for WhirlyGlobe-Maply's QuadImageTileLayer: keeps its settings; nothing is drawn.
package com.mousebird.maply;

public class QuadImageTileLayer {

    private final RemoteTileSource tileSource;
    private int imageDepth, drawPriority;
    private boolean singleLevelLoading, useTargetZoomLevel, coverPoles, handleEdges;
    private String shaderName;

    /**
     * Controller and coordinate system are ignored and no tiles load; WhirlyGlobe-Maply's layer
     * pages tiles from the source.
     */
    public QuadImageTileLayer(MaplyBaseController control, CoordSystem coordSystem, RemoteTileSource tileSource) {
        this.tileSource = tileSource;
    }

    public void setImageDepth(int imageDepth) {
        this.imageDepth = imageDepth;
    }

    public void setSingleLevelLoading(boolean singleLevelLoading) {
        this.singleLevelLoading = singleLevelLoading;
    }

    public void setUseTargetZoomLevel(boolean useTargetZoomLevel) {
        this.useTargetZoomLevel = useTargetZoomLevel;
    }

    public void setCoverPoles(boolean coverPoles) {
        this.coverPoles = coverPoles;
    }

    public void setHandleEdges(boolean handleEdges) {
        this.handleEdges = handleEdges;
    }

    public void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }

    public void setShaderName(String shaderName) {
        this.shaderName = shaderName;
    }
}
