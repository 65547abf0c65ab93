// Stand-in for WhirlyGlobe-Maply's ComponentObject: what one add call put on the globe, with the
// billboards it holds.
package com.mousebird.maply;

import java.util.List;

public class ComponentObject {

    private final List<Billboard> billboards;

    ComponentObject(List<Billboard> billboards) {
        this.billboards = billboards;
    }

    public List<Billboard> getBillboards() {
        return billboards;
    }
}
