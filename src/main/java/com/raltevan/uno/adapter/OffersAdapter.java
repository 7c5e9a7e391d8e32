/*
 * Pages through offers, one page per entry in the typed array. Each page is an OffersTabScreen
 * built from the drawable resource id at that index and the URL at the same index, so offersURL
 * needs at least as many entries as the typed array.
 */
package com.raltevan.uno.adapter;

import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevan.uno.main.fragments.OffersTabScreen;

public class OffersAdapter extends FragmentPagerAdapter {

    public TypedArray offersList;
    public String offersURL[];


    public OffersAdapter(FragmentManager fm, TypedArray offersList, String offersURL[]) {
        super(fm);
        this.offersList = offersList;
        this.offersURL = offersURL;

    }


    @Override
    public int getCount() {
        return 	offersList.length();
    }

    @Override
    public Fragment getItem(int position) {
        // getResourceId returns -1 when the typed array has no resource at this index.
        Fragment myFragment = new OffersTabScreen(offersList.getResourceId(position, -1),offersURL[position]);
        return myFragment;
    }



}
