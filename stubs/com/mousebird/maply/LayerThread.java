// Stand-in for WhirlyGlobe-Maply's LayerThread: work runs on the main looper here.
package com.mousebird.maply;

public class LayerThread {
}
