/*
 * Fragment that, when opened with a phone number argument, first asks the server for the user's
 * wallet balance and only after a successful reply builds a swipeable set of postpaid bill-pay
 * tabs. onCreateView sets up the shared header and loads the host properties and a progress
 * dialog. It then either warns that the device is offline or posts the balance request through
 * Volley. The reply is parsed into a WalletVO, whose amount is shown in the header and passed with
 * customField1 and the phone number to the pager adapter. The TabHost and ViewPager are kept in
 * step through the listener callbacks, and failures show a one-button dialog that leaves the
 * screen.
 */
package com.raltevan.uno.billpay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.billpay.PostpaidTabsPagerAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.MyTabFactory;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * This screen fetches the wallet balance and then displays the postpaid
 * bill pay tabs.
 */
public class AllTypePostpaidRecharge extends Fragment implements ServiceConstants, PaymentTransactionConstants, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    //Constants
    public static final int TAB_WIDTH = 130;
    /**
     * Serves both as the action for setUrlRequestBody and as the service type compared in
     * getSuccessData.
     */
    public static final String WALLET_BALANCE = "walletBalance";
    //declaration
    public PostpaidTabsPagerAdapter mAdapter;
    public ViewPager mViewPager;
    public TabHost mTabHost;
    public TransparentProgressDialog dialog;
    public View rootview;
    public String phNumber;
    public String[] tabList;
    /**
     * Guards popBack so that the back button and error dialogs together pop the back stack at most
     * once.
     */
    public boolean isbackPressed;
    /**
     * Stays null until a balance reply parses; initPageViewer reads its amount and custom field.
     */
    public WalletVO walletVO;
    public SharedPreferenceDataUtil prefs;
    public Properties properties;
    public String baseUrl;
    /**
     * Holds the queue created for the latest call so that onDestroyView can cancel and stop it.
     */
    public RequestQueue mRequestQueue;
    public TypedArray tabImages;

    public AllTypePostpaidRecharge() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.tabhost, container, false);

        setHeader();
        // get the ph number
        phNumber = getArguments().getString("stringdata");
        // Must run before setUrlRequestBody, which uses the progress dialog, prefs, properties and
        // baseUrl created here.
        setVolleyProperties();
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            // The "networkenable" action makes the alert's button open system settings instead of
            // popping back.
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");

        } else {
            setUrlRequestBody(WALLET_BALANCE);
        }
        return rootview;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestQueue != null) {
            // Cancelling by the tag set in callVollyService keeps a late reply from reaching
            // getSuccessData after the view is gone; the queue is then stopped.
            mRequestQueue.cancelAll("POSTPAID");
            mRequestQueue.stop();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {


    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int,
     * float, int)
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        int pos = mViewPager.getCurrentItem();
        // Keeps the selected tab equal to the pager's current item while swiping.
        mTabHost.setCurrentTab(pos);
        View currentTab = mTabHost.getTabWidget().getChildAt(arg0);
        View mHorizontalScroll = rootview.findViewById(R.id.mHorizontalScroll);
        if (currentTab != null) {
            // Right-aligns the tab being scrolled from inside the strip. For a tab with left 390
            // and width 130 in a strip 360 wide, scrollPos is 390 - (360 - 130) = 160, so the
            // visible range 160–520 ends at the tab's right edge.
            int scrollPos = currentTab.getLeft() - (mHorizontalScroll.getWidth() - currentTab.getWidth());
            mHorizontalScroll.scrollTo(scrollPos, 0);
        } else {
            // When no tab view exists at that index, the strip is nudged by the page's pixel
            // offset instead.
            mHorizontalScroll.scrollBy(arg2, 0);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected
     * (int)
     */
    @Override
    public void onPageSelected(int arg0) {

    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
     */
    @Override
    public void onTabChanged(String tabId) {
        int pos = this.mTabHost.getCurrentTab();
        // A tab tap moves the pager, and pager scrolling sets the tab back, so the two controls
        // stay in sync.
        mViewPager.setCurrentItem(pos);

    }

    private void AddTab(TabHost tabHost, TabHost.TabSpec tabSpec) {
        // MyTabFactory supplies the tab content because the real pages come from the ViewPager.
        tabSpec.setContent(new MyTabFactory(getActivity()));
        tabHost.addTab(tabSpec);
    }

    //Call the Webservice
    private void callVollyService(String url, String jsonRequest, final String serviceType) {
        Request request = new GenericServiceRequest<>(url, jsonRequest,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String vo) {
                        // The reply is processed before the progress dialog is dismissed; the
                        // error path dismisses first and then shows the server message, or a
                        // fallback text when the message is empty.
                        getSuccessData(vo, serviceType);
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        });
        // A new queue is made for each call, and the field keeps only the latest one.
        mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        request.setTag("POSTPAID");
        mRequestQueue.add(request);
    }

    private View getTabIndicator(Context context, String title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.icon);
        iv.setImageResource(icon);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(title);
        return view;
    }

    /**
     * init GUI Components
     */
    private void initPageViewer() {

        // initialise the viewpager and the tabhost
        mViewPager = (ViewPager) rootview.findViewById(R.id.viewpager);
        mTabHost = (TabHost) rootview.findViewById(android.R.id.tabhost);
        mTabHost.setup();

        // initialise the tab list in Tablayout
        tabList = getResources().getStringArray(R.array.postpaid_list);
        // The icon array lines up by index with tabList. It is recycled only after
        // initialiseTabHost has read the icon ids from it.
        tabImages = getResources().obtainTypedArray(R.array.postpaid_tab_icons);
        initialiseTabHost();
        tabImages.recycle();
        // initialise the adapter
        mAdapter = new PostpaidTabsPagerAdapter(getChildFragmentManager(), tabList, phNumber, walletVO.getWalletAmount(), walletVO.getCustomField1());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

    }

    /**
     * Initialise the tab host
     */
    private void initialiseTabHost() {

        // add all tabs
        for (int i = 0; i < tabList.length; i++) {
            AddTab(this.mTabHost,
                    this.mTabHost.newTabSpec(tabList[i]).setIndicator(getTabIndicator(getActivity(), tabList[i], tabImages.getResourceId(i, -1))));
        }
        for (int i = 0; i < tabList.length; i++) {
            // LayoutParams width is in pixels and is set only after every tab has been added, so a
            // child exists at each index.
            mTabHost.getTabWidget().getChildAt(i).getLayoutParams().width = TAB_WIDTH;
        }
        //set tab change listener
        mTabHost.setOnTabChangedListener(this);
    }

    //go to previous screen
    private void popBack() {
        if (getFragmentManager() != null && !isbackPressed) {
            isbackPressed = true;
            getFragmentManager().popBackStack();
        }
    }

    //back button event
    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popBack();
        }
    };

    //set header
    private void setHeader() {
        // set the header
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.bill_pay);
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.notification.setVisibility(View.GONE);
        // disable all components in left drawer
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
    }

    /**
     * This method is used to  set WalletBalance request body
     */
    private void setUrlRequestBody(String action) {
        BaseVO bVO;
        String urlPath = null;
        String url = null;
        String jsonRequest = null;

        // Shown before the request is sent; both Volley listeners dismiss it.
        dialog.show();

        // Only the wallet-balance action fills in the body and URL.
        if (action.equalsIgnoreCase(AllTypePostpaidRecharge.WALLET_BALANCE)) {
            bVO = new BaseVO();
            bVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // The token and merchant id are stored under keys formed from the user id plus a
            // suffix, so user id "42" reads the keys "42token" and "42merchantId".
            bVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            bVO.setAppId(prefs.getAppID());
            bVO.setDeviceId(prefs.getDeviceID());
            bVO.setSessionID(prefs.getSessionID());
            bVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            jsonRequest = ObjectMapperUtil.convertObjectToJSONString(bVO);
            // urlpath
            urlPath = properties
                    .getProperty("merchant.WalletBalance.ServicePath");
            url = baseUrl + urlPath;
        }
        callVollyService(url, jsonRequest, action);
    }

    public void getSuccessData(String response, String serviceType) {
        // A null or empty reply shows the error dialog, whose button pops back to the previous
        // screen.
        if (response != null && !response.isEmpty()) {
            if (serviceType.equalsIgnoreCase(AllTypePostpaidRecharge.WALLET_BALANCE)) {
                walletVO = new WalletVO();
                try {
                    // If parsing throws, an error is shown and the balance and tabs are not set.
                    walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), walletVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    walletVO = null;
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
                if (walletVO != null) {
                    MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
                    initPageViewer();
                }
            }
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    public void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            // If the properties cannot be read, properties and baseUrl stay null.
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void singleAlertDialogBox(final String msg, final String displayButton,
                                     final String actionType) {
        // This local dialog shadows the progress-dialog field, so the button's listener dismisses
        // only this alert.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);

        Button close = (Button) dialog.findViewById(R.id.close);
        TextView text = (TextView) dialog.findViewById(R.id.msg);
        text.setText(msg);
        close.setText(displayButton);
        dialog.setCanceledOnTouchOutside(false);
        // Because the alert cannot be cancelled, only the button closes it. actionType then picks
        // the follow-up: "networkenable" opens settings, "error" pops back, and any other value
        // just closes the alert.
        dialog.setCancelable(false);
        dialog.show();

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (actionType.equalsIgnoreCase("networkenable")) {
                    Intent dialogIntent = new Intent(
                            android.provider.Settings.ACTION_SETTINGS);
                    startActivity(dialogIntent);
                } else if (actionType.equalsIgnoreCase("error")) {
                    popBack();
                }
            }
        });
    }

    /* (non-Javadoc)
    * @see android.support.v4.app.Fragment#onConfigurationChanged(android.content.res.Configuration)
    */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
