/*
 * Lists satellite names for the globe screens and keeps the user's chosen set in shared
 * preferences under "satSet". The type string sets the behaviour. With "ADD" the rows show a plus
 * icon, and a tap removes the row and adds its name to the saved set. With "MANAGE" a tap removes
 * the row and rewrites the saved set to the names left. modifyList filters rows by trie prefix
 * search, setList swaps the list, and refresh reloads it from the saved set.
 */
package com.almenia.ty.satellite.WhirlySatellite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.almenia.ty.satellite.R;
import com.almenia.ty.satellite.Utils.Trie;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GlobeAdapter extends RecyclerView.Adapter
        <GlobeAdapter.ViewHolder> {


    /**
     * Backing list; remove and refresh change it in place, so a caller-owned list passed in is
     * changed too.
     */
    private ArrayList<String> mySatNames;
    private ViewHolder viewHolder;
    private View itemView;
    private ImageButton satButton;
    private String adapterType = "";
    private final String PREFS_NAME = "PrefsFile";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String tempName;
    private Context context;


    public GlobeAdapter(Context context, ArrayList<String> satNames, String type) {
        if (context == null) {
            this.context = getContext();
        } else {
            this.context = context;
        }
        this.mySatNames = satNames;
        this.adapterType = type;
        prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private Context getContext() {
        return this.context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_globe, parent, false);
        // Return a new holder instance
        viewHolder = new ViewHolder(itemView);
        // Icons are set once per created holder; only "ADD" replaces the layout's default button
        // image, and bound rows keep the icon of their holder.
        satButton = viewHolder.satelliteButton;
        if (adapterType.equals("ADD")) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_add_black_24dp);
            satButton.setImageDrawable(drawable);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Get the views of the holder
        final ImageButton satButton = holder.satelliteButton;

        final TextView satName = holder.satelliteName;

        tempName = mySatNames.get(position);

        // The raw name is stored as the button tag so the click handlers act on the name currently
        // shown, not on a position that may have shifted after earlier removals.
        satButton.setTag(tempName);

        // Two names get friendly labels; others drop their first two characters, so "0 OSCAR 7"
        // shows as "OSCAR 7".
        if (tempName.equals("0 ISS (ZARYA)")) {
            satName.setText("International Space Station");
        } else if (tempName.equals("0 HST")) {
            satName.setText("Hubble Space Telescope");
        } else {
            satName.setText(tempName.substring(2));
        }
        satButton.setVisibility(View.VISIBLE);
        satButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String satName = (String) v.getTag();
                if (adapterType.equals("ADD")) {
                    remove(satName);
                    // The set from getStringSet is copied before adding, since Android expects
                    // that returned set not to be modified; commit writes synchronously.
                    Set<String> satSet = new HashSet<>(prefs.getStringSet("satSet", new HashSet<String>()));
                    satSet.add(satName);
                    prefs.edit().putStringSet("satSet", satSet).commit();
                } else {
                    remove(satName);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click reads the same tag from the row's button, so tapping anywhere on
                // the row acts like the button.
                String satName = (String) v.findViewById(R.id.satellite_item_button).getTag();
                if (adapterType.equals("ADD")) {
                    remove(satName);
                    Set<String> satSet = new HashSet<>(prefs.getStringSet("satSet", new HashSet<String>()));
                    satSet.add(satName);
                    prefs.edit().putStringSet("satSet", satSet).commit();
                } else {
                    remove(satName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mySatNames.size();
    }

    public void removeAt(int position) {
        mySatNames.remove(position);
        notifyItemRemoved(position);
    }

    public void remove(String name) {
        Set<String> tempSet = new HashSet<>();
        // The index is taken before removal so notifyItemRemoved animates the row that held the
        // name.
        int position = mySatNames.indexOf(name);
        mySatNames.remove(name);
        // In MANAGE mode the remaining names become the new saved set, e.g. removing "0 HST" from
        // ["0 ISS (ZARYA)", "0 HST"] saves just {"0 ISS (ZARYA)"}.
        if (adapterType.equals("MANAGE")) {
            tempSet.addAll(mySatNames);
            prefs.edit().putStringSet("satSet", tempSet).apply();
        }
        notifyItemRemoved(position);
    }

    public ArrayList getList() {
        return mySatNames;
    }

    public void setList(ArrayList<String> mySatNames) {
        this.mySatNames = mySatNames;
        notifyDataSetChanged();
    }

    public void refresh() {
        // The null default means a never-saved key leaves the current list untouched; otherwise
        // the list is replaced by the saved names in the set's iteration order.
        Set<String> satSet = prefs.getStringSet("satSet", null);
        if (satSet != null) {
            mySatNames.clear();
            mySatNames.addAll(satSet);
            notifyDataSetChanged();
        }
    }

    public void modifyList(String newText, ArrayList<String> list, Trie searchTrie) {
        // Empty text restores a copy of the full list passed in, so removing rows leaves the
        // search source as it was; the trie is keyed by lowercase text, so the query is lowercased.
        if (newText.length() == 0) {
            this.setList(new ArrayList<>(list));
        } else {
            // The trie returns positions into list, and rows are rebuilt in list order, e.g.
            // indexes {0, 2} over three names keep the first and third.
            HashSet<Integer> indexes = searchTrie.startsWith(newText.toLowerCase());
            ArrayList<String> temp = new ArrayList<>();
            // The list is emptied first, so a null result, where no name has this prefix, leaves
            // no rows.
            this.setList(new ArrayList<String>()); //clear the list
            if (indexes != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (indexes.contains(i)) {
                        temp.add(list.get(i));
                    }
                }
                this.setList(temp);
            }
        }
    }

    /**
     * Holds the name text and action button found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView satelliteName;
        public ImageButton satelliteButton;

        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            satelliteName = itemView.findViewById(R.id.satellite_item_name);
            satelliteButton = itemView.findViewById(R.id.satellite_item_button);
        }
    }
}
