/*
 * Shows one offer image from a drawable resource id and opens its url in a browser when the image
 * is tapped. The two-argument constructor sets both values. After recreation through the empty
 * constructor, they come back from the state saved in onSaveInstanceState.
 */
package com.raltevan.uno.main.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltevan.uno.login.R;

/**
 * Offers Tab Screen Fragment
 */
public class OffersTabScreen extends Fragment {
	public int offer;
	public String url;

	/**
	 * Constructor
	 * 
	 * @param offer
	 * @param url
	 */
	public OffersTabScreen(int offer, String url) {
		this.offer = offer;
		this.url = url;
	}

	/**
	 * Default Constructor
	 */
	public OffersTabScreen() {

	}

	/**
	 * Opens the given url in a browser
	 * 
	 * @param url
	 */
	public void browse(String url) {
		Intent browse = new Intent();
		// A VIEW intent with the browsable category lets a browser handle the parsed url.
		browse.setAction(Intent.ACTION_VIEW);
		browse.addCategory(Intent.CATEGORY_BROWSABLE);

		browse.setData(Uri.parse(url));
		startActivity(browse);
	}

	/**
	 * Override on Create View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.offers_layout, container, false);

		// Saved values override the constructor's when the fragment is restored.
		if (savedInstanceState != null) {
			offer = savedInstanceState.getInt("offer");
			url = savedInstanceState.getString("url");
		}
		ImageView image = (ImageView) view.findViewById(R.id.offer_view);
		image.setImageResource(offer);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				browse(url);
			}
		});
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("offer", offer);
		outState.putString("url", url);
		super.onSaveInstanceState(outState);
	}

}
