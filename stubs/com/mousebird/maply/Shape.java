// Stand-in for WhirlyGlobe-Maply's Shape.
package com.mousebird.maply;

public class Shape {

    private boolean selectable;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
