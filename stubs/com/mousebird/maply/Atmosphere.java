// Stand-in for WhirlyGlobe-Maply's Atmosphere: keeps its settings; nothing is drawn.
package com.mousebird.maply;

public class Atmosphere {

    private final Shader groundShader = new Shader("Atmosphere Ground Shader");
    private float[] waveLength;
    private Point3d sunPosition;

    /**
     * Arguments ignored; WhirlyGlobe-Maply draws an atmosphere shell on the globe.
     */
    public Atmosphere(GlobeController control, MaplyBaseController.ThreadMode mode) {
    }

    public void setWaveLength(float[] waveLength) {
        this.waveLength = waveLength;
    }

    public void setSunPosition(Point3d sunPosition) {
        this.sunPosition = sunPosition;
    }

    public Shader getGroundShader() {
        return groundShader;
    }
}
