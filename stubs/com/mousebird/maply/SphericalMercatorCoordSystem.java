// Stand-in for WhirlyGlobe-Maply's SphericalMercatorCoordSystem.
package com.mousebird.maply;

public class SphericalMercatorCoordSystem extends CoordSystem {
}
