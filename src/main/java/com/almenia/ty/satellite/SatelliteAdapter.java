/*
 * Binds a list of Satellite objects to RecyclerView rows that show a name, a description and a
 * favourite toggle. Favourites are keyed by full satellite name and saved as a string set in
 * shared preferences. Tapping a row serializes its satellite into an Intent for
 * MainSearchActivity. Calling setHashMap switches the rows to a second mode: names come from that
 * map's keys, and an info button toggles a shared panel that setViewStubLayout must supply.
 * modifyList and filter turn a search query and three checkbox states into the list the adapter
 * shows.
 */
package com.almenia.ty.satellite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.almenia.ty.satellite.Utils.Trie;
import com.almenia.ty.satellite.Utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SatelliteAdapter extends RecyclerView.Adapter<SatelliteAdapter.ViewHolder> {

	private ArrayList<Satellite> mSatellites;
	private Context context;
	private Animation animIn, animOut;
	private RelativeLayout infoView;
	private ViewHolder viewHolder;
	private HashMap<String, String> map;
	private boolean isSecondFragment = false, infoIsVisible = false;
	private final String PREFS_NAME = "PrefsFile";
	private SharedPreferences prefs;
	private HashSet<String> mFavorites = new HashSet<String>();
	private final String PREF_SET = "FAVORITES";
	private final int AD_TYPE = 1, CONTENT_TYPE = 0;

	/**
	 * With a null context, no animations or preferences load, and favourite changes are not saved.
	 */
	public SatelliteAdapter(ArrayList<Satellite> satList, Context cxt) {
		context = cxt;
		mSatellites = satList;
		if(cxt != null) {
			animIn = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_in);
			animOut = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_out);
			//Load in previous favorites
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			// The stored set is copied into a new HashSet, because the adapter adds to and removes
			// from mFavorites.
			mFavorites = new HashSet<String>(prefs.getStringSet(PREF_SET, new HashSet<String>()));
		}
	}
	
	private Context getContext() {
		return context;
	}
	
	/**
	 * This always returns CONTENT_TYPE, so the AD_TYPE branches in this class never run.
	 */
	@Override
	public int getItemViewType(int position) {
		//Ad items are not used; every item is content
		return CONTENT_TYPE;
	}
	
	
	/** inner class to provide a reference to the views for each item
	 * (from JavaDocs for RecyclerView)
	 */
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView satelliteName;
		TextView satelliteDescription;
		Button btnInfo;
		ImageButton btnFavorite;
		AdView mAdView;
		int viewType = CONTENT_TYPE;

		ViewHolder(View itemView, int viewType) {
			super(itemView);
			this.viewType = viewType;
			if(viewType != AD_TYPE) {
				satelliteName = itemView.findViewById(R.id.satellite_item_name);
				satelliteDescription = itemView.findViewById(R.id.satellite_item_description);
				btnInfo = itemView.findViewById(R.id.satellite_item_button);
				btnFavorite = itemView.findViewById(R.id.satellite_item_favorite);
				itemView.setOnClickListener(this);
			}
			else {
				mAdView = itemView.findViewById(R.id.adView);
			}
		}

		@Override
		public void onClick(View v) {
			//Go to main fragment with this satellite
			final int layoutPos = getLayoutPosition();
			final Satellite sat = mSatellites.get(layoutPos);
			Intent searchI = new Intent(getContext(), MainSearchActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("satellite", sat);
			searchI.putExtras(b);
			getContext().startActivity(searchI);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());	
		if(viewType == AD_TYPE) {
			itemView = inflater.inflate(R.layout.recycler_item_ad, parent, false);		
			viewHolder = new ViewHolder(itemView, viewType);
		}
		else {
			itemView = inflater.inflate(R.layout.recycler_item, parent, false);		
			viewHolder = new ViewHolder(itemView, viewType);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Populate the ViewHolder with the views
		if(holder.viewType == AD_TYPE) {
			mSatellites.add(position, null);
			if(context != null) {
			}
		}
		else {
			//Normal satellite item
			final Satellite sat = mSatellites.get(position);
			// A null entry is only logged, and the recycled row keeps whatever it showed before.
			if(sat == null) {
				Log.i("ADAPTER", "SatName = null at pos " + position);
			}
			else {
				final TextView satName = holder.satelliteName;
				final TextView satCategory = holder.satelliteDescription;

				//Deal with the favorites list
				final ImageButton btnFavorite = holder.btnFavorite;
				if(mFavorites.contains(sat.getName())) {
					btnFavorite.setSelected(true); //Use the state of selected to set the resource
				}
				else{
					btnFavorite.setSelected(false);
				}	
				// The listener is set again on every bind, because rows are recycled and each
				// listener captures the satellite of its own bind.
				btnFavorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setSelected(!v.isSelected());
						String toastText = null;
						if(v.isSelected()) {
							toastText = "Favoriting: " + sat.getName().substring(2);
							mFavorites.add(sat.getName());
						}
						else {
							toastText = "Unfavoriting: " + sat.getName().substring(2);
							mFavorites.remove(sat.getName());
						}

						//Show the toast
						if(context != null)
							Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();

						//Update the shared preference
						if(prefs != null) {
							// The whole set is rewritten on each toggle, and apply() saves it in
							// the background.
							prefs.edit().putStringSet(PREF_SET, mFavorites).apply();
						}
					}
				});			

				if(!isSecondFragment){
					// Names are shown without their first two characters, so "0 HST" appears as
					// "HST".
					satName.setText(sat.getName().substring(2));
					String category = sat.getDescription();
					satCategory.setVisibility(View.VISIBLE);
					if(category != null){
						satCategory.setVisibility(View.VISIBLE);
						satCategory.setText(category);
					}
					else //a recycled row drops the last satellite's description
						satCategory.setText("");
				}
				else {
					//Set the description for the second fragment satellite item
					final String satDescription = map.get(sat.getName());
					if(satDescription != null) {
						if(sat.getName().equals("0 ISS (ZARYA)"))
							satName.setText("International Space Station");
						else if(sat.getName().equals("0 HST"))
							satName.setText("Hubble Space Telescope");
						else
							satName.setText(sat.getName().substring(2));
					}
					else
						satName.setText(sat.getName().substring(2));

					//Description button
					Button btnInfo = holder.btnInfo;
					btnInfo.setVisibility(View.VISIBLE);
					// infoIsVisible is shared by every row. If row A's button shows A's text,
					// pressing row B's button hides the panel instead of switching it to B.
					btnInfo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// infoView must be set through setViewStubLayout before any info
							// button is pressed.
							final TextView description = infoView.findViewById(R.id.info_text);
							if(infoIsVisible) {
								infoView.startAnimation(animOut);
								infoView.setVisibility(View.GONE);
								infoIsVisible = false;
							}
							else {
								description.setText(satDescription);  //satDescription updated before button clicked
								infoView.startAnimation(animIn);
								infoView.setVisibility(View.VISIBLE);
								infoIsVisible = true;
							}
						}
					});
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return (mSatellites == null) ? 0 : mSatellites.size();
	}	
	
	public void removeAt(int position) {
		mSatellites.remove(position);
		notifyItemRemoved(position);
	}
	
	/**
	 * Returns the new item's index. The first 15 rows are inserted one at a time; after that the
	 * whole list refreshes only at every updateFreq-th index, for example at 20, 40 and 60 when
	 * updateFreq is 20. updateFreq must not be 0.
	 */
	public int addSatellite(Satellite s, int updateFreq){
		int pos = this.getItemCount();
		mSatellites.add(s);
		if(pos < 15){
			notifyItemInserted(pos);
		}
		else {
			// Rows from 15 up to the next multiple are in the list but hidden until that refresh.
			// With updateFreq 20, items 15 to 19 appear only when item 20 is added.
			if(pos % updateFreq == 0)
				notifyDataSetChanged();
		}
		return pos;
	}

	public ArrayList<Satellite> getList(){
		return mSatellites;
	}
	/**
	 * The caller's list itself is stored, not a copy, so later changes to it (including addList
	 * and addSatellite) change that list.
	 */
	public void setList(ArrayList<Satellite> list){
		this.mSatellites = list;
		notifyDataSetChanged();
	}
	public void addList(ArrayList<Satellite> list){
		mSatellites.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Once called, the adapter stays in second-fragment mode; nothing here sets isSecondFragment
	 * back to false.
	 */
	public void setHashMap(HashMap<String, String> m) {
		map = m;
		isSecondFragment = true;
	}
	public void setViewStubLayout(RelativeLayout layout) {
		infoView = layout;
	}

	public void modifyList(String newText, ArrayList<Satellite> list, Trie searchTrie, 
																	boolean spyChecked, boolean showDebChecked, boolean favoritesChecked) {
		//Take in the search query string. If a string exists, search it. Else, just apply the filters
		if (newText.length() == 0) {
			setList(filter(list, spyChecked, showDebChecked, favoritesChecked));
		}
		else {
			//Check the Trie for the prefix
			HashSet<Integer> satsFound = searchTrie.startsWith(newText.toLowerCase());
			ArrayList<Satellite> searchTemp = new ArrayList<Satellite>();
			// The shown list is cleared first, so a query that matches nothing leaves the list
			// empty.
			setList(new ArrayList<Satellite>());

			//Check for numeric search term
			if(newText.length() == 5 && newText.matches("\\d+")){
				int ID = Integer.parseInt(newText);
				for(Satellite sat: list)
					if(sat.getID() == ID){
						searchTemp.add(sat);
						setList(searchTemp);
						break;
					}
			}
			if (satsFound != null){
				// Walking list by index keeps matches in list order. Any ID match already in
				// searchTemp is filtered together with them.
				for(int i = 0; i < list.size(); i++)
					if(satsFound.contains(i))
						searchTemp.add(list.get(i));
				
				setList(filter(searchTemp, spyChecked, showDebChecked, favoritesChecked));
			}
		}
	}
	
	/**
	 * Filters run on a copy of the input in this order: saved favourites, then Util.removeDeb,
	 * then Util.removeNonSpy.
	 */
	public ArrayList<Satellite> filter(ArrayList<Satellite> list, boolean spyChecked, boolean showDebChecked, boolean favoritesChecked) {
		//Filter satellites based on current state of checkmarks
		ArrayList<Satellite> filteredList = new ArrayList<Satellite>(list);
		
		if(favoritesChecked) {	
			//Filter the list by the saved favorites
			SharedPreferences preferences = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			Set<String> favoriteSet = preferences.getStringSet(PREF_SET, new HashSet<String>());
			filteredList = Util.removeUnwanted(filteredList, new HashSet<String>(favoriteSet));
		}
		
		if(showDebChecked){
			filteredList = Util.removeDeb(filteredList);
		}
		if (spyChecked) {
			filteredList = Util.removeNonSpy(filteredList);
		}
		return filteredList;
	}
}
