/*
 * Feeds a station autocomplete. stationList is the list handed to ArrayAdapter, so it holds the
 * suggestions currently shown, while tempItems keeps a full copy taken at construction. nameFilter
 * builds case-insensitive prefix matches from tempItems, then clears the adapter and adds the
 * matches, which rewrites stationList, the list that getView and getItemId read. The name lookups
 * search tempItems, so they find any station whatever is on screen.
 */
package com.raltevan.uno.adapter.bus;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.bus.StationVO;

import java.util.ArrayList;

public class StationsAdapter extends ArrayAdapter<StationVO> {

    public ArrayList<StationVO> stationList;
    public Context context;
    public ArrayList<StationVO> tempItems;
    public ArrayList<StationVO> suggestions;
    public StationsAdapter(Context context
            , int textViewResourceId, ArrayList<StationVO> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.stationList = objects;
        tempItems = new ArrayList<StationVO>();
        // The copy lets tempItems survive the clear calls that filtering makes on the adapter's
        // own list.
        tempItems.addAll(stationList);
        suggestions = new ArrayList<StationVO>();
    }


    /**
     * get the complete stations list
     * @return
     */
    public ArrayList<StationVO> getCompleteStationList(){
        return this.tempItems;
    }

    /**
     * get the station id by name
     * @param searchItem
     * @return
     */
    public long getItemByName(String searchItem){
        // Returns 0 when no name matches, ignoring case; when several match, the first one wins.
        long stnId = 0l;
        for (StationVO stn: tempItems){
            if(stn.getStation().equalsIgnoreCase(searchItem)){
                stnId = stn.getStationId();
                break;
            }
        }

        return stnId;
    }

    public StationVO getStationItemByName(String searchItem){
       // Works like getItemByName but returns the StationVO itself, or null when no name matches.
       StationVO stnItem = null;
        for (StationVO stn: tempItems){
            if(stn.getStation().equalsIgnoreCase(searchItem)){
                stnItem = stn;
                break;
            }
        }

        return stnItem;
    }
    @Override
    public long getItemId(int position) {
        // Reads the shown list, so the id belongs to the filtered row at that position.
        return stationList.get(position).getStationId();
    }

    /**
     * filters the stations whose names start with the typed text
     * @return
     */
    public Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((StationVO) (resultValue)).getStation();
            return str;
        }
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Filtering reads only tempItems. A null constraint returns empty results, so
            // publishResults clears the list and shows nothing.
            if (constraint != null) {
                ArrayList<StationVO> suggestions = new ArrayList<StationVO>();
                for (StationVO itemd : tempItems) {
                    // Matches a prefix, ignoring case: the text ab matches Abbey but not Mid
                    // Abbey.
                    if (itemd.getStation().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(itemd);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The adapter is cleared before the results are checked, so zero matches leave the
            // list empty rather than unchanged.
            clear();
            synchronized (this) {
                try {
                    if (results != null && results.count > 0) {
                        ArrayList<StationVO> filterList = (ArrayList<StationVO>) results.values;
                        for (StationVO filterVO : filterList) {
                            add(filterVO);
                            notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    Log.e("StationsAdapter", "Failed to publish station filter results", e);
                }
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated from busspinner only when there is no convertView; a recycled row
        // keeps its layout and gets only new text and the 5-pixel padding.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.busspinner, parent, false);
        }

        StationVO station = stationList.get(position);
        if (station != null) {
            TextView txtSpinner = (TextView) convertView.findViewById(R.id.spinneritem);
            if (txtSpinner != null) {
                txtSpinner.setText(station.getStation());
            }
        }
        // to set the padding
        convertView.setPadding(5, 5, 5, 5);
        return convertView;
    }
}
