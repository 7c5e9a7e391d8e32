/*
 * Shows a web page such as the FAQ inside the main screen, with a caller-supplied title in the
 * shared header. The URL and title come in through the constructor and are saved in
 * onSaveInstanceState, then restored in onCreateView before the header is set and the page loaded.
 * A progress dialog opens whenever a page starts loading and closes when it finishes. The header
 * back button first steps back through WebView history and leaves the fragment only when there is
 * no earlier page.
 */
package com.raltevan.uno.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.UtilManager;

public class FaqFragments extends Fragment {
    public WebView webView;
    public TransparentProgressDialog dialog;
    public String url;
    public String title;


    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        public void onClick(View v) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    };

    /**
     * The framework recreates fragments through the no-argument constructor, leaving url and title
     * null until onCreateView restores them from the saved state.
     */
    public FaqFragments() {
    }

    public FaqFragments(String url, String title) {
        this.url = url;
        this.title = title;
    }

    private void setHeader() {
        MainscreenFragmentActivity.tvHeaderTitle.setText(UtilManager.chckStringNull(title));
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.faqs, container, false);
        // A recreated fragment gets its url and title from the bundle written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            url = savedInstanceState.getString("url");
        }
        setHeader();
        webView = (WebView) rootView.findViewById(R.id.webView);
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);


        webView.getSettings().setJavaScriptEnabled(true);
        // With overview mode and a wide viewport the page is laid out at its own viewport width
        // and zoomed out to fit the screen; built-in zoom allows pinch zooming.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Shown on every page start, including links followed inside the WebView, and
                // closed again in onPageFinished.
                dialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are ignored.
            }
        });
        webView.loadUrl(this.url);
        return rootView;
    }


    @Override
    public void onResume() {
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are written so a recreated fragment can reload the same page under the same
        // title.
        outState.putString("url", url);
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }
}
