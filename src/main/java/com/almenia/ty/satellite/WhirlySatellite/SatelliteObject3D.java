/*
 * Draws one tracked satellite on the globe as a pair of billboards, an icon and a name label, and
 * keeps them following the satellite. The constructor turns the satellite's position into globe
 * coordinates in setCoords and then adds the billboards. updateLocation starts a three-second loop
 * that propagates with the shared SGP4track, recomputes the coordinates and replaces the
 * billboards through moveObjects. terminate removes the billboards, drops the name from the saved
 * set and stops that loop.
 */
package com.almenia.ty.satellite.WhirlySatellite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;

import com.mousebird.maply.Billboard;
import com.mousebird.maply.BillboardInfo;
import com.mousebird.maply.ComponentObject;
import com.mousebird.maply.GlobeController;
import com.mousebird.maply.MaplyBaseController;
import com.mousebird.maply.MaplyTexture;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.Point3d;
import com.mousebird.maply.ScreenObject;
import com.mousebird.maply.Shape;
import com.mousebird.maply.ShapeInfo;
import com.mousebird.maply.ShapeSphere;
import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.almenia.ty.satellite.Satellite;
import com.almenia.ty.satellite.Utils.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SatelliteObject3D {

    /**
     * Set from the satellite name; GlobeFragment uses it as the key in its objects map, and
     * terminate removes it from satSet.
     */
    public String SAT_NAME = "";
    /**
     * Earth radius in metres; DEGREES_TO_RADIAN turns the satellite's degrees into the radians the
     * globe uses.
     */
    private final double EARTH_RADIUS = 6371e3, DEGREES_TO_RADIAN = (Math.PI) / 180;
    private Context mContext;
    private Satellite mSatellite;
    private Billboard mTextBillboard, mSatBillboard;
    private GlobeController mGlobeController;
    private ComponentObject objBill, objSphere;
    private BillboardInfo info;
    private ShapeSphere mSphere;
    private Point3d mLocation3d, mLocation3dText;
    private Point2d mLocation2d;
    /**
     * x and y are longitude and latitude in radians, z is a display height in metres, and textY is
     * the label's shifted latitude.
     */
    private double x = 0.0, y = 0.0, z = 0.0, textY = 0.0;
    private SGP4track mTrack;
    private Handler mHandler;
    private Boolean isActive;


    public SatelliteObject3D(Context context, Satellite satellite, GlobeController globeController) {
        this.mContext = context;
        this.mSatellite = satellite;
        this.mGlobeController = globeController;

        SAT_NAME = mSatellite.getName();

        // The points must exist before setCoords, which only sets their values, and before
        // setBillboards, which uses them as centres.
        mLocation3d = new Point3d(x, y, z);
        mLocation3dText = new Point3d(x, y, z);
        mLocation2d = new Point2d(x, y);

        setCoords();
        setBillboards();
    }

    private void setBillboards() {
        if (mContext != null) {
            // Drops the first two characters, so "0 ISS (ZARYA)" is labelled "ISS (ZARYA)"; a name
            // shorter than two characters would throw here.
            Bitmap bmText = Util.textAsBitmap(mSatellite.getName().substring(2), 100.0f, Color.WHITE);

            Bitmap bmSat;

            if (mSatellite.getName().equals("0 ISS (ZARYA)")) {
                bmSat = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_iss);
            } else if (mSatellite.getName().equals("0 HST")) {
                bmSat = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_hst);
            } else {
                bmSat = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.image_sat); }

            // set billboard attributes
            info = new BillboardInfo();
            // Priority far above the imagery layer's 100, with depth read and write on so the
            // billboards are depth-tested against the globe.
            info.setDrawPriority(1000000);
            info.setZBufferRead(true);
            info.setZBufferWrite(true);
            info.setShaderName("billboardorienteye");

            // set location of billboards
            mTextBillboard = new Billboard();
            mTextBillboard.setCenter(mLocation3dText);
            mTextBillboard.setSelectable(true);

            mSatBillboard = new Billboard();
            mSatBillboard.setCenter(mLocation3d);
            mSatBillboard.setSelectable(true);

            System.out.println(mSatellite.getName() + " " + mLocation3d.toString());

            MaplyTexture billTex = mGlobeController.addTexture(bmText, new MaplyBaseController.TextureSettings(), MaplyBaseController.ThreadMode.ThreadAny);
            MaplyTexture billSat = mGlobeController.addTexture(bmSat, new MaplyBaseController.TextureSettings(), MaplyBaseController.ThreadMode.ThreadAny);


            ScreenObject screenObject = new ScreenObject();
            // The label quad is 0.3 by 0.15, twice as wide as tall, while the icon below is square
            // at 0.25.
            screenObject.addTexture(billTex, new float[]{1.0f, 1.0f, 1.0f, 1.0f}, 0.3f, 0.15f);
            mTextBillboard.setScreenObject(screenObject);

            ScreenObject screenObjectSat = new ScreenObject();
            screenObjectSat.addTexture(billSat, new float[]{1.0f, 1.0f, 1.0f, 1.0f}, 0.25f, 0.25f);
            mSatBillboard.setScreenObject(screenObjectSat);


            // list for pairing the two billboards together and adding them
            List<Billboard> bills = new ArrayList<>();
            bills.add(mTextBillboard); bills.add(mSatBillboard);
            // Both billboards share one ComponentObject, so moveObjects and terminate remove them
            // together.
            objBill = mGlobeController.addBillboards(bills, info, MaplyBaseController.ThreadMode.ThreadCurrent);
        }
    }


    private void setSphere() {
        List<Shape> shapes = new ArrayList<>();

        // set location of sphere as calculated by plotting altitude over static ISS
        mSphere = new ShapeSphere();
        mSphere.setLoc(mLocation2d);
        mSphere.setRadius(0.02f);
        mSphere.setSelectable(true);
        mSphere.setHeight((float) (z/EARTH_RADIUS));
        shapes.add(mSphere);

        // use ShapeInfo to add on a white sphere
        ShapeInfo shapeInfo = new ShapeInfo();
        shapeInfo.setColor(Color.WHITE);
        shapeInfo.setDrawPriority(1000000);
        shapeInfo.setFade(1.0f);

        objSphere = mGlobeController.addShapes(shapes, shapeInfo, MaplyBaseController.ThreadMode.ThreadCurrent);

        // hides the sphere shape object after rendering once
        mGlobeController.removeObject(objSphere, MaplyBaseController.ThreadMode.ThreadCurrent);
    }

    private void setCoords() {
        x = mSatellite.getLongitude() * DEGREES_TO_RADIAN;
        y = mSatellite.getLatitude() * DEGREES_TO_RADIAN;

        // altitude processed to result in static result from ISS at all altitudes
        z = mSatellite.getAltitude() * 1000;
        final double a = -0.000006;
        final double h = mSatellite.getAltitude();
        // Example: at h = 400 km the factor exp(a·(h−400)) is 1, so z = 400000 m; at h = 800 km it
        // is about 0.9976, so z is about 798082 m, which slightly lowers higher orbits.
        z = (Math.exp(a * (h-400))) * h * 1000;

        // offset to prevent overlap of billboards
        textY = ((mSatellite.getLatitude() + 6.0) * DEGREES_TO_RADIAN);

        // The label sits 6 degrees of latitude north of the icon; for latitude 51.6 that is 57.6
        // degrees, about 1.005 rad.
        mLocation3d.setValue(x, y, z);
        mLocation3dText.setValue(x, textY, z);
        mLocation2d.setValue(x, y);
    }

    // Updates the satellite's 3D position every few seconds by calling setCoords and moveObjects
    public void updateLocation(SGP4track track, Boolean isActivityActive) {
        // Each call starts a separate handler loop; the flag stored here is read on every run, so
        // terminate stops the loop at its next tick.
        mTrack = track;
        mHandler = new Handler();
        isActive = isActivityActive;

        // The first refresh comes 3 s after the call; until then the marker stays where the
        // constructor put it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActive) {
                    // setCoords reads the satellite's position next, so the propagation step has
                    // to come first.
                    mTrack.trackSat(mSatellite);
                    setCoords();

                    moveObjects();

                    mHandler.postDelayed(this, 3000);
                }
            }
        }, 3000);

    }

    /**
     * Billboards are removed and added again rather than moved, reusing the same Billboard objects
     * and info with their new centres.
     */
    public void moveObjects() {
        if (mGlobeController != null) {

            mGlobeController.removeObject(objBill, MaplyBaseController.ThreadMode.ThreadCurrent);
            mTextBillboard.setCenter(mLocation3dText);
            mSatBillboard.setCenter(mLocation3d);

            List<Billboard> bills = new ArrayList<>();
            bills.add(mTextBillboard); bills.add(mSatBillboard);
            objBill = mGlobeController.addBillboards(bills, info, MaplyBaseController.ThreadMode.ThreadCurrent);
        }
    }

    public void terminate(SharedPreferences prefs) {
        // method called when user removes satellite from the SGP4 tracker
        mGlobeController.removeObject(objBill, MaplyBaseController.ThreadMode.ThreadCurrent);

        // Copied because a set returned by SharedPreferences must not be changed in place; commit
        // then writes the new set synchronously.
        Set<String> satSet = new HashSet<String>(prefs.getStringSet("satSet", null));
        satSet.remove(SAT_NAME);
        prefs.edit().putStringSet("satSet", satSet).commit();

        // The pending runnable runs once more, sees false and does not post itself again.
        isActive = false;
    }
}
