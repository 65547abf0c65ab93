// Stand-in for WhirlyGlobe-Maply's MaplyBaseController (a native 3-D renderer): no drawing; it
// keeps what is on the globe (getObjects) and shows a plain view of the clear colour.
package com.mousebird.maply;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MaplyBaseController {

    public enum ThreadMode { ThreadCurrent, ThreadAny }

    public static class TextureSettings {
    }

    private final FrameLayout contentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ComponentObject> objects = new ArrayList<>();

    public MaplyBaseController(Activity activity) {
        contentView = new FrameLayout(activity);
        contentView.setBackgroundColor(0xFF0B0B1A);
    }

    public View getContentView() {
        return contentView;
    }

    public void setClearColor(int color) {
        contentView.setBackgroundColor(color);
    }

    /** The surface is always up here, so the runnable just goes to the main looper. */
    public void addPostSurfaceRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    public LayerThread makeLayerThread(boolean handlesViewUpdates) {
        return new LayerThread();
    }

    public void addLayer(QuadImageTileLayer layer) {
    }

    public MaplyTexture addTexture(Bitmap bitmap, TextureSettings settings, ThreadMode mode) {
        return new MaplyTexture(bitmap);
    }

    public ComponentObject addBillboards(List<Billboard> billboards, BillboardInfo info, ThreadMode mode) {
        return add(new ComponentObject(new ArrayList<>(billboards)));
    }

    public ComponentObject addShapes(List<Shape> shapes, ShapeInfo info, ThreadMode mode) {
        // The shapes are dropped; the object holds an empty billboard list, where the real one
        // draws them.
        return add(new ComponentObject(new ArrayList<Billboard>()));
    }

    public void removeObject(ComponentObject object, ThreadMode mode) {
        objects.remove(object);
    }

    /** The component objects added and not yet removed, live. */
    public List<ComponentObject> getObjects() {
        return objects;
    }

    private ComponentObject add(ComponentObject object) {
        objects.add(object);
        return object;
    }
}
