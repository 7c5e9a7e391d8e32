package com.raltevan.uno.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltevan.uno.login.R;

/**
 * Help row 0: the video guides page, shown like the FAQ pages, titled with the row's label.
 */
public class UserVideoGuides extends FaqFragments {

    public static final String VIDEO_GUIDES_URL = "https://secure.host.example/uno/faq/video-guides.html";

    public UserVideoGuides() {
        super(VIDEO_GUIDES_URL, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getResources().getStringArray(R.array.help)[0];
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
