// Stand-in for WhirlyGlobe-Maply's ComponentObject: the billboards or shapes added in one call.
package com.mousebird.maply;

import java.util.List;

public class ComponentObject {

    private final List<Billboard> billboards;
    private final List<Shape> shapes;

    ComponentObject(List<Billboard> billboards, List<Shape> shapes) {
        this.billboards = billboards;
        this.shapes = shapes;
    }

    public List<Billboard> getBillboards() {
        return billboards;
    }

    public List<Shape> getShapes() {
        return shapes;
    }
}
