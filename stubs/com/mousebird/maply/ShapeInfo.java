// Stand-in for WhirlyGlobe-Maply's ShapeInfo: drawing settings for shapes.
package com.mousebird.maply;

public class ShapeInfo {

    private int color, drawPriority;
    private float fade;

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawPriority(int drawPriority) {
        this.drawPriority = drawPriority;
    }

    public void setFade(float fade) {
        this.fade = fade;
    }
}
