/*
 * Holds one satellite's name, its two element lines and the position, speed and map objects that
 * other code fills in through the setters. getID lazily parses and caches the catalogue number
 * from the second line. setMarker and trackSat build the marker title from the stored latitude,
 * longitude and altitude, so those values should be set first. trackSat starts a repeating loop on
 * a Handler: each pass calls SGP4track.trackSat, animates the marker to the stored position and
 * reschedules itself until the given AsyncTask is cancelled.
 */
package com.almenia.ty.satellite;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.almenia.ty.satellite.MarkerAnimate.LatLngInterpolator;
import com.almenia.ty.satellite.MarkerAnimate.MarkerAnimation;
import com.almenia.ty.satellite.SGP4.SGP4SatData;
import com.almenia.ty.satellite.SGP4.SGP4track;
import com.almenia.ty.satellite.Utils.Util;

import java.io.Serializable;

public class Satellite implements Serializable{
	private double myLatitude, mLongitude, myAltitude, myMeanMotion;
	private double mSpeed, mAzimuth, mElevation;
	private SGP4SatData mData = null;
	private String myName, myLine1, myLine2, description;
	private Marker myMarker;
	private Polyline myPolyLine;
	private int mNoradID = 0;
	
	public Satellite(String satName, String line1, String line2) {
		myName = satName;
		myLine1 = line1;
		myLine2 = line2;
	}
	
	public String getName() {
		return myName;
	}
	public String getLine1() {
		return myLine1;
	}
	public String getLine2() {
		return myLine2;
	}
	public SGP4SatData getData() {
		return mData;
	}
	
	/**
	 * mNoradID of 0 means not yet parsed. For a second line beginning "2 25544 ...", characters 2
	 * to 6 give "25544", which is cached and returned as 25544.
	 */
	public int getID() {
		if(mNoradID == 0) {
			String ID = myLine2.substring(2,7).replaceAll("\\s+","");
			mNoradID = Integer.parseInt(ID);
		}
		return mNoradID;
	}
	
	public double getLongitude() { return mLongitude; }
	
	public double getLatitude() { return myLatitude; }
	
	public double getAltitude() { return myAltitude; }
	
	public Marker getMarker() { return myMarker; }
	
	public double getMeanMotion() { return myMeanMotion; }	
	
	public Polyline getPolyLine() { return myPolyLine; }
	
	public String getDescription() { return description; }
	
	public double getSpeed() { return mSpeed; }

	public void setData(SGP4SatData data) { mData = data; }
	
	public void setLongitude(double longitude) { mLongitude = longitude; }
	
	public void setLatitude(double latitude) { myLatitude = latitude; }
	
	public void setAltitude(double altitude) { myAltitude = altitude; }

	public void setMeanMotion(double meanMotion) { myMeanMotion = meanMotion; }
	
	public void setSpeed(double speed) { mSpeed = speed; }
	
	public void setPolyLine(Polyline polyLine) { myPolyLine = polyLine; }
	
	public void setDescription(String categorization) { description = categorization; }
	
	/**
	 * The marker must not be null, and the name needs at least two characters; the title drops the
	 * first two and shows latitude, longitude and altitude to two decimals.
	 */
	public void setMarker(Marker marker) { 
		myMarker = marker; 
		myMarker.setTitle(myName.substring(2) + "\n" + 
							String.format("%.2f", myLatitude) + ", " + 
							String.format("%.2f", mLongitude) + 
							"\nAlt: " + String.format("%.2f", myAltitude) + "km"); 
	}
	
	public void trackSat(final SGP4track myTrack, final Satellite sat, final AsyncTask asyncTask){
		// new Handler() binds to the calling thread's Looper, so trackSat must be called from a
		// thread that has one.
		final Handler mHandler = new Handler();
		final LatLngInterpolator.Linear linear = new LatLngInterpolator.Linear();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!asyncTask.isCancelled()) {
					myTrack.trackSat(sat);
					// The same duration sets both the animation length and the delay before the
					// next pass, so each move ends as the next update starts.
					int duration = Util.getUpdateDuration(myAltitude);
					MarkerAnimation.animateMarkerToGB(myMarker, null, new LatLng(myLatitude, mLongitude), linear, duration);
					myMarker.setTitle(myName.substring(2) + "\n" + 
											String.format("%.2f", myLatitude) + ", " + 
											String.format("%.2f", mLongitude) + 
											"\nAlt: " + String.format("%.2f", myAltitude) + "km");
					mHandler.postDelayed(this, duration);
				} 
			}
		}, 3000);
	}

	@Override
	public Satellite clone() {
		Satellite s = new Satellite(myName, myLine1, myLine2);
		s.mData = this.mData;
		s.myAltitude = this.myAltitude;
		s.myLatitude = this.myLatitude;
		s.mLongitude = this.mLongitude;
		s.myMarker = this.myMarker;
		s.myMeanMotion = this.myMeanMotion;
		s.myPolyLine = this.myPolyLine;
		s.description = this.description;
		s.mSpeed = this.mSpeed;
		return s;
	}
}
