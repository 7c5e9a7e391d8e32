/*
 * Shows a latitude and longitude as text, with a button that hands them to the target fragment and
 * leaves the screen. The constructor fills the caller tag and the coordinates. onSaveInstanceState
 * writes all three to the bundle and onCreate reads them back, so a fragment recreated through the
 * empty constructor shows the same place. The button's click reports the result first and then
 * pops the back stack.
 */
package com.raltevan.uno.gpstracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A business location on the map screen. The map itself is a renderer and is not drawn here: the
 * screen shows the coordinates, and its button hands them back to the target fragment (as the
 * "latitude" and "longitude" extras of a RESULT_OK) before closing.
 */
public class GoogleMaps extends Fragment {

    public String caller;
    public double latitude;
    public double longitude;

    /**
     * Empty constructor the framework uses when it recreates the fragment; the fields are then
     * filled from the saved bundle in onCreate.
     */
    public GoogleMaps() {
    }

    public GoogleMaps(String caller, double latitude, double longitude) {
        this.caller = caller;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation, so the constructor's values stay. On recreation the keys match
        // those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            caller = savedInstanceState.getString("caller");
            latitude = savedInstanceState.getDouble("latitude");
            longitude = savedInstanceState.getDouble("longitude");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("caller", caller);
        outState.putDouble("latitude", latitude);
        outState.putDouble("longitude", longitude);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView position = new TextView(getActivity());
        position.setTextColor(0xFF212121);
        position.setText("Latitude: " + latitude + "\nLongitude: " + longitude);
        layout.addView(position);
        Button done = new Button(getActivity());
        done.setText("Use this location");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a target fragment nothing is reported, yet the screen still closes.
                // Otherwise the result goes straight to the target's onActivityResult, with the
                // target's request code.
                if (getTargetFragment() != null) {
                    Intent data = new Intent();
                    data.putExtra("latitude", latitude);
                    data.putExtra("longitude", longitude);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                }
                getFragmentManager().popBackStack();
            }
        });
        layout.addView(done);
        return layout;
    }
}
