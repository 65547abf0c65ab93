/*
 * Static helpers for a satellite-tracking map screen. They convert between pixels and
 * density-independent pixels, check for Google Play services, pick a refresh interval from
 * altitude, render text into a bitmap, and compute great-circle and on-screen distances. The list
 * helpers take a list of Satellite objects, skip null entries and return a new list. copySat
 * clones each element, while removeUnwanted, removeDeb and removeNonSpy filter and keep the same
 * object references. removeNonSpy relies on getMilitarySats, which rebuilds a name-to-description
 * table on every call, and it writes descriptions back into the Satellite objects it keeps. The
 * class has no fields, so the methods need no call order.
 */
package com.almenia.ty.satellite.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.almenia.ty.satellite.Satellite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Util {

    /**
     * Divides by the display density, the scale factor against the 160-dpi baseline where 1 dp
     * equals 1 px. On a screen with density 2.0, 48 px becomes 24 dp.
     */
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Inverse of dpFromPx: multiplies by the same density, so 24 dp at density 3.0 gives 72 px.
     * The float is not rounded, so callers that need whole pixels must round it themselves.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns true only when Play services reports SUCCESS on this device; any other status
     * returns false. If that status is one the user can fix, an error dialog is also shown over
     * the given activity before returning. The context is used for the check and the activity
     * hosts the dialog.
     */
    public static boolean isPlayServicesAvailable(Context context, Activity activity){
        boolean available;
        // The code is handed to the dialog, so the user's response comes back to the activity's
        // onActivityResult tagged with 9000. The activity must compare against this same value to
        // recognise it.
        final int REQUEST_CODE = 9000;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                // The dialog is shown but not waited on: the method returns false at once, and a
                // later call is needed to learn whether the problem was resolved.
                googleAPI.getErrorDialog(activity, result,
                        REQUEST_CODE).show();
            }
            available = false;
        } else {
            available = true;
        }
        return available;
    }

    /**
     * Picks an interval from five bands, each upper bound inclusive: up to 2000 gives 3000, up to
     * 10000 gives 5000, up to 22000 gives 7000, up to 50000 gives 12000, and anything higher gives
     * 25000. For example, 2000 yields 3000 but 2000.5 yields 5000. Zero and negative altitudes
     * fall into the first band. NaN fails every comparison and lands in the last band, 25000.
     */
    public static int getUpdateDuration(double altitude){
        int updateDuration;
        if(altitude <= 2000) updateDuration = 3000;
        else if(altitude <= 10000) updateDuration = 5000;
        else if(altitude <= 22000) updateDuration = 7000;
        else if(altitude <= 50000) updateDuration = 12000;
        else updateDuration = 25000;
        return updateDuration;
    }

    /**
     * Draws one line of text into a bitmap sized tightly around it. The width is the measured
     * advance of the text, and the height spans from the top of the font's ascent to the bottom of
     * its descent. The text is left-aligned at x = 0, so there is no horizontal padding.
     */
    public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextAlign(Paint.Align.LEFT);
        // Paint.ascent() is negative, being the distance above the baseline. Negating it gives the
        // baseline's y position from the top of the bitmap, leaving room for the tallest glyphs.
        float baseline = -paint.ascent();
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, so a
        // measured width of 57.6 becomes 58 rather than 57. An empty string measures 0, and
        // Bitmap.createBitmap rejects a zero width with an IllegalArgumentException.
        int width = (int) (paint.measureText(text) + 0.5f);
        // Height is descent plus the negated ascent, rounded the same way. For instance, ascent
        // -14.8 and descent 3.9 give (int)(3.9 + 14.8 + 0.5) = 19 pixels.
        int height = (int) (paint.descent() + baseline + 0.5f);
        // A new ARGB_8888 bitmap starts fully transparent, so only the glyph pixels become visible
        // when the bitmap is drawn over other content.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // The y argument is the baseline, not the top edge, which is why baseline had to be
        // derived from the ascent first.
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Builds a new list holding a clone of each non-null element, so adding or removing entries in
     * the result never changes satArray; how deep each copy goes is up to Satellite.clone. A null
     * satArray gives an empty list rather than null. Skipped null elements can make the result
     * shorter than the input.
     */
    public static ArrayList<Satellite> copySat(ArrayList<Satellite> satArray) {
        ArrayList<Satellite> newSatArray = new ArrayList<>();
        if (satArray != null)
            for (Satellite sat : satArray) {
                if (sat != null) {
                    newSatArray.add(sat.clone());
                }
            }
        return newSatArray;
    }

    /**
     * Keeps, in input order, the satellites whose getName() exactly equals one of the strings in
     * desiredSats, using a case-sensitive HashSet lookup. The kept objects are the same instances
     * as in rawSats, not copies. Both arguments must be non-null, and an empty desiredSats yields
     * an empty list.
     */
    public static ArrayList<Satellite> removeUnwanted(ArrayList<Satellite> rawSats, HashSet<String> desiredSats) {
        ArrayList<Satellite> satArray = new ArrayList<>();
        for (int i = 0; i < rawSats.size(); i++) {
            Satellite sat = rawSats.get(i);
            if (sat != null) {
                // A name absent from desiredSats simply drops the satellite. Duplicates in rawSats
                // are all kept, because the set only decides membership.
                if (desiredSats.contains(sat.getName()))
                    satArray.add(sat);
            }
        }
        return satArray;
    }

    //Rocket body deb and rocket boosters removed
    public static ArrayList<Satellite> removeDeb(ArrayList<Satellite> debSats) {
        // The result keeps input order and holds the same Satellite instances that pass the name
        // test.
        ArrayList<Satellite> satArray = new ArrayList<>();
        for (int i = 0; i < debSats.size(); i++) {
            Satellite sat = debSats.get(i);
            // String.contains is case-sensitive and matches anywhere in the name, so "ABC DEB" and
            // "XYZ R/B" are dropped while a name with "Deb" in mixed case is kept. getName() must
            // be non-null for each non-null element, since contains is called on it directly.
            if (sat != null && !sat.getName().contains("DEB") && !sat.getName().contains("R/B"))
                satArray.add(sat);
        }
        return satArray;
    }

    /**
     * Returns a freshly built map from an exact satellite name to a short role description, where
     * an empty string means that row has no description. The map is created anew on each call, so
     * changes a caller makes to it do not reach later calls, and repeated calls rebuild the whole
     * table each time.
     */
    public static HashMap<String, String> getMilitarySats() {
        HashMap<String, String> satellites = new HashMap<>();
        // Each row is {name, description}. The names are lookup keys and must equal
        // Satellite.getName() character for character, including the leading "0 " seen on most
        // rows and the exact spacing, for removeNonSpy to match them.
        String[][] satArray = {
                {"0 ATS 6", ""},
                {"0 DODECAPOLE 2", "Research"},
                {"0 DRAGONSAT", "Research"},
                {"0 HITCH HIKER 1", "Electronic Intelligence"},
                {"0 HO'OPONOPONO 2", "Radar Calibration"},
                {"0 NIMBUS 7", "Weather Monitoring"},
                {"0 ORBCOMM-X", "Communications"},
                {"PAN SAT", "Communications"},
                {"0 TACSAT 4", "Reconnaissance"},
                {"0 TRAILBLAZER 2", "Research"},
                {"0 TRANSIT 4B", "Navigation"},
                {"0 TRIAD 1", "Research"},
                {"0 TRITON 1", "Research"},
                {"0 WORLDVIEW 1", "Earth Observation"},
                {"0 ORION 3", "Communications"},
                {"0 AIM", "Weather Monitoring"},
                {"0 CORIOLIS", "Earth Observation"},
                {"0 DANDE", "Research"},
                {"0 DSCS 2-15", "Communications"},
                {"0 FLTSATCOM 5", "Communications"},
                {"0 GEOEYE 1", "Earth Observation"},
                {"Intelsat 906", "Communications"},
                {"0 DFS 1", "Communications"},
                {"0 DFS 2", "Communications"},
                {"0 MMS 1", "Research"},
                {"0 MMS 2", "Research"},
                {"0 MMS 3", "Research"},
                {"0 MMS 4", "Research"},
                {"0 PCSAT", ""},
                {"0 SDS-1", ""},
                {"0 SDS-4", ""},
                {"0 OPS 1294 (DMSP 5D-2 F7)", "Weather Monitoring"},
                {"0 OPS 6392 (FLTSATCOM 2)", "Communications"},
                {"0 OPS 6393 (FLTSATCOM 3)", "Communications"},
                {"0 OPS 9443 (DSCS 2-13)", "Communications"},
                {"0 OPS 9444 (DSCS 2-14)", "Communications"},
                {"0 OPS 0757 (TACSAT)", "Communications"},
                {"0 ALPHASAT (I-4A F4)", ""},
                {"0 CERISE", ""},
                {"0 INMARSAT 3-F1", ""},
                {"0 INMARSAT 5-F1", ""},
                {"0 NATO 4A", ""},
                {"0 NATO 4B", ""},
                {"0 SKYNET 1", ""},
                {"0 SKYNET 2B", ""},
                {"0 SKYNET 4A", ""},
                {"0 SKYNET 4B", ""},
                {"0 SKYNET 4C", ""},
                {"0 SKYNET 4D", ""},
                {"0 SKYNET 4E", ""},
                {"0 SKYNET 4F", ""},
                {"0 SKYNET 5A", ""},
                {"0 SKYNET 5B", ""},
                {"0 SKYNET 5C", ""},
                {"0 SKYNET 5D", ""},
                {"0 SWIFT", ""},
                {"0 TOPSAT", ""},
                {"0 GAOFEN 4", ""},
                {"0 GAOFEN 9", ""},
                {"0 YAOGAN 11", ""},
                {"0 YAOGAN 13", ""},
                {"0 YAOGAN 14", ""},
                {"0 YAOGAN 15", ""},
                {"0 YAOGAN 16B", ""},
                {"0 YAOGAN 17B", ""},
                {"0 YAOGAN 18", ""},
                {"0 YAOGAN 19", ""},
                {"0 YAOGAN 2", ""},
                {"0 YAOGAN 20A", ""},
                {"0 YAOGAN 20C", ""},
                {"0 YAOGAN 22", ""},
                {"0 YAOGAN 24", ""},
                {"0 YAOGAN 25C", ""},
                {"0 YAOGAN 27", ""},
                {"0 YAOGAN 29", ""},
                {"0 YAOGAN 3", ""},
                {"0 YAOGAN 3", ""},
                {"0 YAOGAN 30", ""},
                {"0 YAOGAN 6", ""},
                {"0 YAOGAN 8", ""},
                {"0 YAOGAN 9A", ""},
                {"0 YAOGAN 9C", ""},
                {"0 SJ 16-02", ""},
                {"0 SJ-11-08", ""},
                {"0 COSMOS 2502", "Electronic Intelligence"},
                {"0 COSMOS 2263", "Electronic Intelligence"},
                {"0 COSMOS 2278", "Electronic Intelligence"},
                {"0 COSMOS 2297", "Electronic Intelligence"},
                {"0 COSMOS 2322", "Electronic Intelligence"},
                {"0 COSMOS 2333", "Electronic Intelligence"},
                {"0 COSMOS 2360", "Electronic Intelligence"},
                {"0 COSMOS 2369", "Electronic Intelligence"},
                {"0 COSMOS 2406", "Electronic Intelligence"},
                {"0 COSMOS 2428", "Electronic Intelligence"},
                {"0 COSMOS 2455", "Electronic Intelligence"},
                {"0 COSMOS 2058", "Electronic Intelligence"},
                {"0 COSMOS 2082", "Electronic Intelligence"},
                {"0 COSMOS 2151", "Electronic Intelligence"},
                {"0 COSMOS 2219", "Electronic Intelligence"},
                {"0 COSMOS 2221", "Electronic Intelligence"},
                {"0 COSMOS 2227", "Electronic Intelligence"},
                {"0 COSMOS 2228", "Electronic Intelligence"},
                {"0 COSMOS 2237", "Electronic Intelligence"},
                {"0 COSMOS 2242", "Electronic Intelligence"},
                {"0 COSMOS 1758", "Electronic Intelligence"},
                {"0 COSMOS 1782", "Electronic Intelligence"},
                {"0 COSMOS 1805", "Electronic Intelligence"},
                {"0 COSMOS 1812", "Electronic Intelligence"},
                {"0 COSMOS 1825", "Electronic Intelligence"},
                {"0 COSMOS 1833", "Electronic Intelligence"},
                {"0 COSMOS 1842", "Electronic Intelligence"},
                {"0 COSMOS 1844", "Electronic Intelligence"},
                {"0 COSMOS 1862", "Electronic Intelligence"},
                {"0 COSMOS 1892", "Electronic Intelligence"},
                {"0 COSMOS 1908", "Electronic Intelligence"},
                {"0 COSMOS 1933", "Electronic Intelligence"},
                {"0 COSMOS 1943", "Electronic Intelligence"},
                {"0 COSMOS 1953", "Electronic Intelligence"},
                {"0 COSMOS 1975", "Electronic Intelligence"},
                {"0 COSMOS 1980", "Electronic Intelligence"},
                {"0 COSMOS 2510", "Warning System"},
                {"0 COSMOS 2479", "Warning System"},
                {"0 COSMOS 2469", "Warning System"},
                {"0 COSMOS 2446", "Warning System"},
                {"0 COSMOS 2440", "Warning System"},
                {"0 COSMOS 2430", "Warning System"},
                {"0 COSMOS 2422", "Warning System"},
                {"0 COSMOS 2397", "Warning System"},
                {"0 COSMOS 2393", "Warning System"},
                {"0 COSMOS 2388", "Warning System"},
                {"0 COSMOS 2379", "Warning System"},
                {"0 COSMOS 2368", "Warning System"},
                {"0 COSMOS 2351", "Warning System"},
                {"0 COSMOS 2350", "Warning System"},
                {"0 COSMOS 2345", "Warning System"},
                {"0 COSMOS 2342", "Warning System"},
                {"0 COSMOS 2340", "Warning System"},
                {"0 COSMOS 2312", "Warning System"},
                {"0 COSMOS 2286", "Warning System"},
                {"0 COSMOS 2282", "Warning System"},
                {"0 COSMOS 2261", "Warning System"},
                {"0 COSMOS 2515", "Reconnaissance"},
                {"0 COSMOS 2506", "Reconnaissance"},
                {"0 COSMOS 2503", "Reconnaissance"},
                {"0 COSMOS 2487", "Reconnaissance"},
                {"0 COSMOS 2486", "Reconnaissance"},
                {"0 COSMOS 2441", "Reconnaissance"},
                {"0 COSMOS 2392", "Reconnaissance"},
                {"0 COSMOS 2344", "Reconnaissance"},
                {"0 COSMOS 2505", "Surveillance"},
                {"0 Canyon 1", ""},
                {"0 Canyon 2", ""},
                {"0 Rhyolite 1", ""},
                {"0 Canyon 3", ""},
                {"0 DSP F2", ""},
                {"0 DSP F2 r", ""},
                {"0 NOSS 0 (A)", ""},
                {"0 NOSS 0 r", ""},
                {"0 NOSS 0 (C)", ""},
                {"0 NOSS 0 (D)", ""},
                {"0 NOSS 0 (E)", ""},
                {"0 DSP F3", ""},
                {"0 DSP F3 r", ""},
                {"0 Canyon 5", ""},
                {"0 Canyon 5 r", ""},
                {"0 Rhyolite 2", ""},
                {"0 DSP F4", ""},
                {"0 DMSP 7", ""},
                {"0 Canyon 6", ""},
                {"0 Canyon 6 r", ""},
                {"0 DSP F5", ""},
                {"0 DSP F5 r2", ""},
                {"0 NOSS 1 (A)", ""},
                {"0 NOSS 1 (C)", ""},
                {"0 NOSS 1 (D)", ""},
                {"0 NOSS 1 (J)", ""},
                {"0 DSP F6", ""},
                {"0 DSP F6 r2", ""},
                {"0 AMS 1(DMSP F1)", ""},
                {"0 DSP F7", ""},
                {"0 DSP F7 r2", ""},
                {"0 DSP F7 Cover", ""},
                {"0 Canyon 7", ""},
                {"0 AMS 2(DMSP F2)", ""},
                {"0 NOSS 2 (A)", ""},
                {"0 Rhyolite 3", ""},
                {"0 NOSS 2 (D)", ""},
                {"0 NOSS 2 (E)", ""},
                {"0 NOSS 2 (F)", ""},
                {"0 FleetSatCom 1", ""},
                {"0 Rhyolite 4", ""},
                {"0 Vortex 1", ""},
                {"0 Vortex 1 r", ""},
                {"0 AMS 4(DMSP F4)", ""},
                {"0 DSP F8", ""},
                {"0 DSP F8 r2", ""},
                {"0 Vortex 2", ""},
                {"0 Vortex 2 r2", ""},
                {"0 NOSS 3 (A)", ""},
                {"0 NOSS 3 (C)", ""},
                {"0 NOSS 3 (D)", ""},
                {"0 NOSS 3 (G)", ""},
                {"0 KH 9-16 Elint", ""},
                {"0 Ekran 5", ""},
                {"0 DSP F4 r", ""},
                {"0 FleetSatCom 4", ""},
                {"0 DSP F9", ""},
                {"0 DSP F9 r2", ""},
                {"0 Vortex 3", ""},
                {"0 Vortex 3 r2", ""},
                {"0 DSP F10", ""},
                {"0 DSP F10 r", ""},
                {"0 KH 9-17 Elint", ""},
                {"0 DSCS 3-1", ""},
                {"0 NOSS 4 (A)", ""},
                {"0 NOSS 4 (E)", ""},
                {"0 NOSS 4 (F)", ""},
                {"0 NOSS 4 (H)", ""},
                {"0 NOSS 5 (A)", ""},
                {"0 KH 9-18 Elint", ""},
                {"0 NOSS 5 (C)", ""},
                {"0 NOSS 5 (D)", ""},
                {"0 NOSS 5 (G)", ""},
                {"0 Vortex 4", ""},
                {"0 Vortex 4 r2", ""},
                {"0 NOSS 6 (A)", ""},
                {"0 NOSS 6 (C)", ""},
                {"0 NOSS 6 (D)", ""},
                {"0 NOSS 6 (F)", ""},
                {"0 DSP F11", ""},
                {"0 DSP F11 r", ""},
                {"0 USA 3", ""},
                {"0 Canyon 7 r", ""},
                {"0 DSP F12", ""},
                {"0 DSP F12 r", ""},
                {"0 Magnum 1", ""},
                {"0 Magnum 1 r2", ""},
                {"0 DSCS 3-2", ""},
                {"0 DSCS 3-3", ""},
                {"0 DSCS 3-2 r2", ""},
                {"0 NOSS 7 (A)", ""},
                {"0 NOSS 7 P/S", ""},
                {"0 NOSS 7 (D)", ""},
                {"0 NOSS 7 (E)", ""},
                {"0 NOSS 7 (H)", ""},
                {"0 FleetSatCom 7", ""},
                {"0 NOSS 8 (A)", ""},
                {"0 NOSS 8 (E)", ""},
                {"0 NOSS 8 (F)", ""},
                {"0 NOSS 8 (H)", ""},
                {"0 DSP F13", ""},
                {"0 DSP F13 r", ""},
                {"0 USA 32", ""},
                {"0 Vortex 6", ""},
                {"0 Vortex 6 r2", ""},
                {"0 DSP F14", ""},
                {"0 DSP F14 r3", ""},
                {"0 DSCS 2-15", "Communications"},
                {"0 DSCS 3-4", ""},
                {"0 DSCS 2-15 r2", ""},
                {"0 FleetSatCom 8", ""},
                {"0 USA 40 r", ""},
                {"0 Magnum 2", ""},
                {"0 Magnum 2 r2", ""},
                {"0 USA 58", ""},
                {"0 NOSS 2-1 (A)", ""},
                {"0 NOSS 2-1 (E)", ""},
                {"0 NOSS 2-1 (C)", ""},
                {"0 NOSS 2-1 (D)", ""},
                {"0 DSP F15", ""},
                {"0 DSP F15 r3", ""},
                {"0 SDS 2-2", ""},
                {"0 NOSS 2-2 (A)", ""},
                {"0 DMSP B5D2-6", ""},
                {"0 NOSS 2-2 (C)", ""},
                {"0 DSP F16", ""},
                {"0 DSP F16 r", ""},
                {"0 NOSS 2-2 (D)", ""},
                {"0 NOSS 2-2 (E)", ""},
                {"0 DSCS 3-5", ""},
                {"0 DSCS 3-5 r2", ""},
                {"0 USA 81", ""},
                {"0 DSCS 3-6", ""},
                {"0 DSCS 3-6 r2", ""},
                {"0 USA 89 r", ""},
                {"0 Alexis", ""},
                {"0 Alexis r", ""},
                {"0 DSCS 3-7", ""},
                {"0 DSCS 3-7 r2", ""},
                {"0 UFO F2", ""},
                {"0 DSCS 3-8", ""},
                {"0 DSCS 3-8 r", ""},
                {"0 Milstar 1", ""},
                {"0 Milstar 1 r", ""},
                {"0 Trumpet 1", ""},
                {"0 UFO F3", ""},
                {"0 Mercury 1", ""},
                {"0 DMSP B5D2-7", ""},
                {"0 Mercury 1 r", ""},
                {"0 DSP F17", ""},
                {"0 DSP F17 r3", ""},
                {"0 UFO F4", ""},
                {"0 DMSP B5D2-8", ""},
                {"0 Mentor 1", ""},
                {"0 Mentor 1 r", ""},
                {"0 UFO F5", ""},
                {"0 Helios 1A", ""},
                {"0 Trumpet 2", ""},
                {"0 DSCS 3-9", ""},
                {"0 DSCS 3-9 r2", ""},
                {"0 UFO F6", ""},
                {"0 Milstar 2", ""},
                {"0 Milstar 2 r", ""},
                {"0 MSX", ""},
                {"0 Mercury 2", ""},
                {"0 NOSS 2-3 (D)", ""},
                {"0 NOSS 2-3 (A)", ""},
                {"0 NOSS 2-3 (C)", ""},
                {"0 NOSS 2-3 (E)", ""},
                {"0 USA 125 r", ""},
                {"0 UFO F7", ""},
                {"0 DSP F18", ""},
                {"0 DSP F18 r3", ""},
                {"0 DMSP 5D-2 S-14", ""},
                {"0 DSCS 3-10", ""},
                {"0 Trumpet 3", ""},
                {"0 Geosat FO", ""},
                {"0 UFO F8", ""},
                {"0 Mentor 2", ""},
                {"0 Mentor 2 r", ""},
                {"0 Mercury 2 r", ""},
                {"0 STEX", ""},
                {"0 UFO F9", ""},
                {"0 ATEX", ""},
                {"0 DSP F19", ""},
                {"0 Milstar 3", ""},
                {"0 Milstar 3 r", ""},
                {"0 USA 144 Deb", ""},
                {"0 UFO F10", ""},
                {"0 DMSP F15", ""},
                {"0 DSCS 3-11", ""},
                {"0 DSCS 3-11 r2", ""},
                {"0 JAWSAT", ""},
                {"0 DSP F20", ""},
                {"0 DSP F20 r3", ""},
                {"0 DSCS 3-12", ""},
                {"0 DSCS 3-12 r2", ""},
                {"0 SDS 3-1", ""},
                {"0 Sicral 1", ""},
                {"0 Milstar 4", ""},
                {"0 Milstar 4 r", ""},
                {"0 GeoLITE", ""},
                {"0 DSP F21", ""},
                {"0 DSP F21 r3", ""},
                {"0 NOSS 3-1 (A)", ""},
                {"0 NOSS 3-1 r", ""},
                {"0 NOSS 3-1 (C)", ""},
                {"0 SDS 3-2", ""},
                {"0 Milstar 5", ""},
                {"0 Milstar 5 r", ""},
                {"0 DSP F18 Cover", ""},
                {"0 DSCS 3-13", ""},
                {"0 DSCS 3-13 r2", ""},
                {"0 Milstar 6", ""},
                {"0 Milstar 6 r", ""},
                {"0 Canyon 1 r", ""},
                {"0 Canyon 2 r", ""},
                {"0 Canyon 3 r", ""},
                {"0 DSCS 3-14", ""},
                {"0 DSCS 3-14 r2", ""},
                {"0 Mentor 3", ""},
                {"0 Mentor 3 r", ""},
                {"0 DMSP F16", ""},
                {"0 NOSS 3-2 (A)", ""},
                {"0 NOSS 3-2 r", ""},
                {"0 NOSS 3-2 (C)", ""},
                {"0 UFO F11", ""},
                {"0 DSP F20 Cover", ""},
                {"0 DSP F22", ""},
                {"0 DSP F22 r3", ""},
                {"0 USA 179", ""},
                {"0 USA 179 r", ""},
                {"0 Helios 2A", ""},
                {"0 Essaim 1", ""},
                {"0 Essaim 2", ""},
                {"0 Essaim 4", ""},
                {"0 Delta4 Demo", ""},
                {"0 NOSS 3-3 (A)", ""},
                {"0 NOSS 3-3 r", ""},
                {"0 NOSS 3-3 (C)", ""},
                {"0 Del4 Demo r", ""},
                {"0 XSS 11 r", ""},
                {"0 Lacrosse 5", ""},
                {"0 Lacrosse 5 r", ""},
                {"0 USA 186", ""},
                {"0 Mitex 1", ""},
                {"0 Mitex 2", ""},
                {"0 Mitex 1 r", ""},
                {"0 USA 184", ""},
                {"0 USA 184 r", ""},
                {"0 IGS O2", ""},
                {"0 DMSP F17", ""},
                {"0 SAR Lupe 1", ""},
                {"0 Ofeq 7", ""},
                {"0 NOSS 3-4 (A)", ""},
                {"0 NOSS 3-4 r", ""},
                {"0 NOSS 3-4 (C)", ""},
                {"0 SAR Lupe 2", ""},
                {"0 WGS 1", ""},
                {"0 SAR Lupe 3", ""},
                {"0 DSP F23", ""},
                {"0 DSP F23 r", ""},
                {"0 SDS 3F5", ""},
                {"0 USA 198 r", ""},
                {"0 TecSar", ""},
                {"0 USA 200", ""},
                {"0 SAR Lupe 4", ""},
                {"0 SAR Lupe 5", ""},
                {"0 Mentor 4", ""},
                {"0 Mentor 4 r", ""},
                {"0 WGS 2", ""},
                {"0 Sicral 1B", ""},
                {"0 STSS-ATRR", ""},
                {"0 PAN", ""},
                {"0 STSS Demo 1", ""},
                {"0 STSS Demo 2", ""},
                {"0 DMSP F18", ""},
                {"0 IGS 5A", ""},
                {"0 IGS 5 r", ""},
                {"0 WGS 3", ""},
                {"0 WGS 3 r", ""},
                {"0 Helios 2B", ""},
                {"0 Helios 2B r", ""},
                {"0 Ofeq 9", ""},
                {"0 AEHF 1", ""},
                {"0 FIA Radar 1", ""},
                {"0 SBSS 1", ""},
                {"0 SBSS 1 r", ""},
                {"0 STPSat 2", ""},
                {"0 STPSat 2 r", ""},
                {"0 STPSat 2 HAPS", ""},
                {"0 Mentor 5", ""},
                {"0 Mentor 5 r", ""},
                {"0 USA 224", ""},
                {"0 USA 225", ""},
                {"0 USA 227", ""},
                {"0 FAST 2", ""},
                {"0 NOSS 3-5 (A)", ""},
                {"0 NOSS 3-5 (B)", ""},
                {"0 SBIRS GEO 1", ""},
                {"0 ORS 1", ""},
                {"0 IGS 6", ""},
                {"0 IGS 6 r", ""},
                {"0 IGS 7", ""},
                {"0 Elisa W11", ""},
                {"0 Elisa E24", ""},
                {"0 Elisa W23", ""},
                {"0 Elisa E12", ""},
                {"0 WGS 4", ""},
                {"0 WGS 4 r", ""},
                {"0 MUOS 1", ""},
                {"0 MUOS 1 r", ""},
                {"0 FIA Radar 2", ""},
                {"0 AEHF 2", ""},
                {"0 USA 236", ""},
                {"0 Mentor 6", ""},
                {"0 Mentor 6 r", ""},
                {"0 NOSS 3-6 (A)", ""},
                {"0 NOSS 3-6 r", ""},
                {"0 NOSS 3-6 (P)", ""},
                {"0 IGS 8A", ""},
                {"0 IGS 8B", ""},
                {"0 SBIRS GEO 2", ""},
                {"0 WGS 5", ""},
                {"0 WGS 5 r", ""},
                {"0 MUOS 2", ""},
                {"0 MUOS 2 r", ""},
                {"0 WGS 6", ""},
                {"0 WGS 6 r", ""},
                {"0 USA 245", ""},
                {"0 AEHF 3", ""},
                {"0 FIA Radar 3", ""},
                {"0 FIA Radar 3 r", ""},
                {"0 DMSP F19", ""},
                {"0 Ofeq 10", ""},
                {"0 USA 250 r", ""},
                {"0 USA 252", ""},
                {"0 GSSAP 1", ""},
                {"0 ANGELS", ""},
                {"0 GSSAP r", ""},
                {"0 CLIO", ""},
                {"0 CLIO r", ""},
                {"0 USA 259", ""},
                {"0 MUOS 3", ""},
                {"0 IGS 9", ""},
                {"0 IGS 9 r", ""},
                {"0 IGS Opt 5", ""},
                {"0 IGS Opt 5 r", ""},
                {"0 Sicral 2", ""},
                {"0 OTV 4", ""},
                {"0 WGS 7", ""},
                {"0 MUOS 4", ""},
                {"0 MUOS 4 r", ""},
                {"0 NOSS 3-7 (A)", ""},
                {"0 NOSS 3-7 r", ""},
                {"0 NOSS 3-7 (R)", ""},
                {"0 FIA Radar 4", ""},
                {"0 Mentor 7", ""},
                {"0 Mentor 7 r", ""},
                {"0 MUOS 5", ""},
                {"0 MUOS 5 r", ""},
                {"0 USA 269", ""},
                {"0 Unknown 990907", ""},
                {"0 Unknown 000405", ""},
                {"0 Prowler", ""},
                {"0 Unknown 040208", ""},
                {"0 Unknown 050702", ""},
                {"0 Unknown 060625", ""},
                {"0 Unknown 060624", ""},
                {"0 Unknown 060616", ""},
                {"0 Unknown 070914", ""},
                {"0 Unknown 080818", ""},
                {"0 Unknown 090126", ""},
                {"0 Unknown 9O0DC57", ""},
                {"0 Unknown 091017", ""},
                {"0 Unknown 110619", ""},
                {"0 Unknown 110623", ""},
                {"0 Unknown 120723", ""},
                {"0 Unknown 120530", ""},
                {"0 Unknown 131121", ""},
                {"0 ISON 144605", ""},
                {"0 ISON 69200", ""},
                {"0 ISON 73800", ""},
                {"0 ISON 60300", ""},
                {"0 ISON 70200", ""},
                {"0 ISON 37600", ""},
                {"0 ISON 63200", ""},
                {"0 ISON 144402", ""},
                {"0 ISON 59501", ""},
                {"0 ISON 64800", ""},
                {"0 ISON 119400", ""},
                {"0 ISON 59700", ""},
                {"0 ISON 68600", ""},
                {"0 ISON 47601", ""},
                {"0 ISON 54102", ""},
                {"0 ISON 20100", ""},
                {"0 ISON 60601", ""},
                {"0 ISON 62200", ""},
                {"0 ISON 32000", ""},
                {"0 ISON 49200", ""},
                {"0 ISON 63700", ""},
                {"0 ISON 51100", ""},
                {"0 ISON 35200", ""},
                {"0 Unknown 050612", ""},
                {"0 Unknown 100202", ""},
                {"0 Unknown 090720", ""},
                {"0 Unknown 050403", ""},
                {"0 Ekran 5 (deb G)", ""},
                {"0 96668A", ""},
                {"0 Unknown 131120", ""},
                {"0 Unknown140221E", ""},
                {"0 Unknown 130404", ""},
                {"0 Unknown 130704", ""},
                {"0 Unknown 130725", ""},
                {"0 Unknown 140607", ""},
                {"0 Unknown 140405", ""}
        };
        // HashMap.put keeps the last value for a repeated key, so both entries of "0 DSCS 2-15" carry
        // "Communications". "0 YAOGAN 3" also appears twice.
        for (int i = 0; i < satArray.length; i++) {
            // Column 0 becomes the key and column 1 the value. Each row here has exactly two
            // entries, so index 1 is present for every row.
            satellites.put(satArray[i][0], satArray[i][1]);
        }
        return satellites;
    }

    /**
     * Keeps, in input order, the satellites whose exact name is a key of getMilitarySats(), and
     * fills in a description for those that have none. The kept objects are the same instances as
     * in rawSats, so setDescription also changes them for anyone else holding those references. A
     * table value may be the empty string, after which that satellite's description is no longer
     * null.
     */
    public static ArrayList<Satellite> removeNonSpy(ArrayList<Satellite> rawSats) {
        ArrayList<Satellite> spySats = new ArrayList<>();
        // Built once per call and reused for every element, rather than once per satellite.
        HashMap<String, String> militarySatMap = getMilitarySats();
        for (int i = 0; i < rawSats.size(); i++) {
            Satellite sat = rawSats.get(i);
            if (sat != null) {
                String satName = sat.getName();
                if (militarySatMap.containsKey(satName)) {
                    spySats.add(sat);
                    // Only a null description is replaced, so one set elsewhere, even an empty
                    // one, takes precedence over the table's entry.
                    if (sat.getDescription() == null) {
                        sat.setDescription(militarySatMap.get(satName));
                    }
                }
            }
        }
        return spySats;
    }

    /**
     * Great-circle distance in meters between two points given in degrees, using the haversine
     * formula on a sphere of radius 6371 km; swapping the two points gives the same result.
     * Example: (0, 0) to (1, 0) gives distanceLat = 0.0174533 rad, a = sin²(0.0087266) ≈ 7.615e-5
     * and c ≈ 0.0174533, so the result is 6371 × 0.0174533 × 1000 ≈ 111195 m. Longitudes 179 and
     * -179 still come out close, because sin² of half of 358° equals sin² of half of -2°.
     */
    public static double distanceFromCenter (double lat1, double lng1,
                                             double lat2, double lng2) {
        final double R = 6371; //radius in Km
        double distanceLat = degToRad(lat1 - lat2);
        double distanceLong = degToRad(lng1 - lng2);
        // a is the squared half-chord between the points on a unit sphere. It lies in [0, 1]: 0
        // for identical points and 1 for antipodal ones.
        double a = Math.sin(distanceLat / 2) * Math.sin(distanceLat / 2) +
                Math.cos(degToRad(lat2)) * Math.cos(degToRad(lat1)) *
                        Math.sin(distanceLong / 2) * Math.sin(distanceLong / 2);
        // atan2 of sqrt(a) and sqrt(1 - a) turns the half-chord into the central angle in radians,
        // and stays accurate for both very close and nearly opposite points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // R is in kilometers, so R × c is a length in kilometers; the factor 1000 is what makes
        // callers receive meters.
        return R * c * 1000; // convert to meters
    }

    /**
     * Multiplies by pi/180, so 180 degrees becomes pi and 1 degree becomes about 0.0174533.
     */
    private static double degToRad(double degree) {
        return (Math.PI / 180) * degree;
    }

    /**
     * Converts the ground distance radiusMeters into a horizontal on-screen pixel length at
     * the given center. The map's projection must be ready when this is called.
     */
    public static int convertZoneRadiusToPixels(GoogleMap map, double centerLat,
                                         double centerLng, double radiusMeters) {
        // Earth radius in meters, used only for this conversion; distanceFromCenter uses 6371 km
        // instead.
        double EARTH_RADIUS = 6378100.0;
        // radiusMeters divided by the Earth's radius is an angle in radians. For example, 6378.1 m
        // gives 0.001 rad, about 0.0573 degrees.
        double latOffsetRadians = radiusMeters / EARTH_RADIUS;
        // A circle of latitude has radius R·cos(latitude), so the same ground distance spans a
        // wider longitude angle away from the equator. At 60°, 1000 m gives 1000 / (0.5 × 6378100)
        // ≈ 3.136e-4 rad, about 0.01797°, twice the 0.00898° it spans at the equator. Near ±90°
        // the cosine approaches zero and the offset grows without bound.
        double lngOffsetRadians = radiusMeters / (Math.cos(Math.PI * centerLat/180) * EARTH_RADIUS);
        // The radian offsets are converted back to degrees and added to the center, giving a point
        // radiusMeters north and east of it; only its screen x is used below.
        double edgeLatitude = (centerLat + 180 * latOffsetRadians / Math.PI);
        double edgeLongitude = (centerLng + 180 * lngOffsetRadians  / Math.PI);
        // toScreenLocation maps geographic coordinates to pixel positions in the map view for the
        // current camera, so the result depends on zoom and must be recomputed after the camera
        // moves.
        Point center = map.getProjection()
                .toScreenLocation(new LatLng(centerLat, centerLng));
        Point edgePoint = map.getProjection()
                .toScreenLocation(new LatLng(edgeLatitude, edgeLongitude));
        // Only the horizontal pixel gap is returned, matching the longitude offset that carries
        // the radius; abs keeps the value non-negative whichever way the screen x grows.
        return Math.abs(center.x - edgePoint.x);
    }

}
