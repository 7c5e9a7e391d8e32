/*
 * Shows an agreement page from a remote address in a WebView and lets the user accept it. onCreate
 * reads the address and a "From" code from the launching intent, labels the button by that code,
 * and starts loading. The nested client shows the progress dialog when a page starts and dismisses
 * it when the page finishes, then makes the accept button visible. Accepting writes the code into
 * a static field of DigitalAgreementFragment before closing, which is how the choice is passed
 * back.
 */
package com.raltevan.uno.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.raltevan.uno.dialogbox.TransparentProgressDialog;

/**
 * Description : This is a activity used for showing terms and condition and priavacy policy from server
 */
public class AgreementActivity extends Activity  {


    public WebView wv1;
    public Button agree;
    public int from;
    public String url;
    public TransparentProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        dialog=new TransparentProgressDialog(AgreementActivity.this,R.drawable.ic_progressing);
        wv1 =(WebView)findViewById(R.id.webView);
        agree=(Button)findViewById(R.id.agree);
        if(getIntent() !=null)
        {
            url=getIntent().getStringExtra("URL");
            // "From" defaults to 0 when absent; only 1 selects the license-agreement label, and
            // any other value selects the privacy-policy label.
            from=getIntent().getIntExtra("From",0);
        }

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is handed back through a static field, not a result intent, so the
                // reader must check it after this activity finishes.
                DigitalAgreementFragment.intFrom=from;
                finish();
            }
        });

        if(from==1){

            agree.setText(getString(R.string.i_agree_license_agreement));
        }else
        {
            agree.setText(getString(R.string.i_agree_privacy_policy));
        }

        // The client is set before loadUrl so that the first page's start and finish callbacks
        // drive the dialog and the button.
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv1.loadUrl(url);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)  {
        super.onConfigurationChanged(newConfig);
    }




    //Webview
    public class MyBrowser extends WebViewClient {
        private MyBrowser() {}

        @Override
        public void onPageFinished(WebView view, String url)  {
            super.onPageFinished(view, url);
            dialog.dismiss();
            agree.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)  {
            super.onPageStarted(view, url, favicon);
            // This runs again for each redirect or followed link, so the dialog reappears on every
            // new page load.
            dialog.show();
        }
    }

}
