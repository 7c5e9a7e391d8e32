/*
 * Pages a splash walkthrough: page i inflates splash_pager_item, shows image resource
 * mResources[i] and text description[i], and adds the page to the pager's container. getCount
 * follows mResources, so description needs at least as many entries. The inflated view itself is
 * the page key, which is why isViewFromObject compares by identity and destroyItem removes that
 * same object.
 */
package com.raltevan.uno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;

import android.support.v4.view.PagerAdapter;

public class SplashPagerAdapter extends PagerAdapter {

	public Context mContext;
	public LayoutInflater mLayoutInflater;
	public int[] mResources;
	public String[] description;

	public SplashPagerAdapter(Context context, int[] resources,
			String[] description) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResources = resources;
		this.description = description;
	}

	@Override
	public int getCount() {
		return mResources.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = mLayoutInflater.inflate(R.layout.splash_pager_item,
				container, false);

		ImageView imageIcon = (ImageView) itemView
				.findViewById(R.id.imageView);
		TextView textDescription = (TextView) itemView
				.findViewById(R.id.description);

		imageIcon.setImageResource(mResources[position]);
		textDescription.setText(description[position]);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast expects the root of splash_pager_item to be a LinearLayout; any other root type
		// throws ClassCastException here.
		container.removeView((LinearLayout) object);
	}
}
