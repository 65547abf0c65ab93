// Stand-in for WhirlyGlobe-Maply's CoordSystem.
package com.mousebird.maply;

public class CoordSystem {
}
