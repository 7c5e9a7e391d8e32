/*
 * Recharge screen that first fetches the wallet balance and only then builds its tabbed pager.
 * onCreateView sets up the shared header and the request helpers, then sends the balance request
 * unless the device is offline. A successful response is parsed into walletVO, the balance is
 * shown in the header, and initPageViewer builds tabs and pages from the prepaid_list array. The
 * phone number, the balance and a custom field are passed to every page. TabHost and ViewPager
 * listeners keep the selected tab and page in step. Failures show a one-button dialog that pops
 * this fragment off the back stack.
 */
package com.raltevan.uno.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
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

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.recharge.PrepaidTabsPagerAdapter;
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

public class AllTypePrepaidRecharge extends Fragment implements ServiceConstants,
        PaymentTransactionConstants, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Kept as a field because initPageViewer runs later, from the network callback, and needs it
     * to find the pager and tab host.
     */
    public View rootview;
    public ViewPager mViewPager;
    public PrepaidTabsPagerAdapter mAdapter;
    public TabHost mTabHost;
    public TypedArray tabImages;
    public Properties properties;
    public String baseUrl, phNumber;
    public TransparentProgressDialog dialog;
    public WalletVO walletVO;
    public RequestQueue mRequestQueue;
    public SharedPreferenceDataUtil prefs;
    /**
     * Makes popBack act at most once per instance, even if both the error dialog and the header
     * back button fire.
     */
    public boolean isbackPressed;

    /**
     * Tab titles. Index i also selects the icon at i in prepaid_tab_icons and the page at i in the
     * pager.
     */
    public String[] tabList;
    public static final String WALLET_BALANCE = "walletBalance";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.tabhost, container, false);
        setHeader();
        Bundle bundle = getArguments();
        // The caller must supply arguments. The number under "stringdata" is passed on to the tab
        // pages through the adapter.
        phNumber = bundle.getString("stringdata");
        // Must run before setUrlRequestBody, which uses the dialog, prefs, properties and baseUrl
        // it creates.
        setVolleyProperties();
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {

            // The tabs are not built here. They appear only after the balance response arrives
            // successfully.
            setUrlRequestBody(WALLET_BALANCE);
        }
        return rootview;

    }

    /**
     * Only reached after walletVO has been parsed as non-null, because the adapter reads its
     * amount and custom field.
     */
    private void initPageViewer() {

        mViewPager = (ViewPager) rootview.findViewById(R.id.viewpager);
        mTabHost = (TabHost) rootview.findViewById(android.R.id.tabhost);
        mTabHost.setup();

        tabList = getResources().getStringArray(R.array.prepaid_list);

        tabImages = getResources().obtainTypedArray(R.array.prepaid_tab_icons);
        initialiseTabHost();
        // The typed array is recycled only after initialiseTabHost has read every icon id, since
        // it cannot be read afterwards.
        tabImages.recycle();
        // Fragment Pager Adapter
        mAdapter = new PrepaidTabsPagerAdapter(getChildFragmentManager(), tabList, phNumber, walletVO.getWalletAmount(),
                walletVO.getCustomField1());

        mAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    private void AddTab(TabHost tabHost, TabHost.TabSpec tabSpec) {
        tabSpec.setContent(new MyTabFactory(getActivity()));
        tabHost.addTab(tabSpec);
    }

    private void initialiseTabHost() {

        for (int i = 0; i < tabList.length; i++) {

            // Each title serves as both the tab tag and its label. getResourceId returns -1 if the
            // icon array has no entry at i.
            AddTab(mTabHost, mTabHost.newTabSpec(tabList[i]).setIndicator(getTabIndicator(getActivity(),
                    tabList[i], tabImages.getResourceId(i, -1))));
        }
        mTabHost.setOnTabChangedListener(this);

    }

    private View getTabIndicator(Context context, String title, int icon) {

        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);

        ImageView iv = (ImageView) view.findViewById(R.id.icon);
        iv.setImageResource(icon);

        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(title);
        return view;
    }

    @Override
    public void onTabChanged(String tabId) {

        // Tab to page: selecting a tab moves the pager to the same index.
        int pos = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(pos);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        // Page to tab: while the pager scrolls, the tab host follows the pager's current item.
        int pos = mViewPager.getCurrentItem();
        mTabHost.setCurrentTab(pos);
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            popBack();
        }
    };

    private void setHeader() {

        // These header views are static fields shared across screens. This fragment switches them
        // to back-button mode and locks the drawer closed.
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.recharge);
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.notification.setVisibility(View.GONE);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Rebinds the shared back button, so it pops this fragment rather than running another
        // screen's handler.
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
    }

    public void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        final PropertyManager propertyManager;
        try {
            propertyManager = new PropertyManager(getActivity());
            properties = propertyManager.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {

        }
    }

    private void setUrlRequestBody(final String servicetype) {

        dialog.show();
        String requestBody = null;
        String baseUrlValue = null;

        if (servicetype.equalsIgnoreCase(WALLET_BALANCE)) {
            BaseVO baseVO = new BaseVO();
            // Per-user values are stored under keys built from the user id. For example, user id
            // "u42" reads the token from "u42token" and the merchant id from "u42merchantId".
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));

            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());

            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));

            requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            // The endpoint is the host URL plus the path stored in host.properties.
            baseUrlValue = baseUrl + properties.getProperty("merchant.WalletBalance.ServicePath");

        }

        // For any other service type, url and body are still null when passed on.
        callVollyService(baseUrlValue, requestBody, servicetype);
    }

    private void callVollyService(final String url, final String requestBody,
                                  final String servicetype) {

        com.android.volley.Request<String> strRequest = new GenericServiceRequest<String>(url, requestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        // The response is handled before the progress dialog closes, so the pager
                        // is built while the dialog is still showing.
                        getSuccessData(response, servicetype);
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {

                dialog.dismiss();
                // Falls back to a generic server-error string when Volley supplies no message
                // text.
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        });

        // A new queue is created for each call and kept in the field so onDestroyView can cancel
        // it.
        mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        // This tag must match the one passed to cancelAll in onDestroyView.
        strRequest.setTag("ALLTYPE");
        mRequestQueue.add(strRequest);
    }

    public void getSuccessData(final String response, final String servicetype) {

        if (response != null && !response.isEmpty()) {
            if (servicetype.equalsIgnoreCase(WALLET_BALANCE)) {
                walletVO = new WalletVO();
                try {
                    final byte[] byteArray = response.getBytes();
                    // A parse failure sets walletVO to null, which leads to the error dialog
                    // instead of the pager.
                    walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(byteArray, walletVO);
                } catch (final ServiceCallException e) {

                    e.printStackTrace();
                    walletVO = null;
                }

                if (walletVO == null) {

                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

                } else {

                    MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
                    initPageViewer();
                }
            }

        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (mRequestQueue != null) {
            // Cancels pending requests and stops the queue, so no callback runs against views that
            // have been torn down.
            mRequestQueue.cancelAll("ALLTYPE");
            mRequestQueue.stop();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * The decider value "networkenable" opens system settings and "error" pops this fragment. Any
     * other value only closes the dialog. The dialog cannot be cancelled, so the button is the
     * only way out.
     */
    public void singleAlertDialogBox(final String message, final String activeButton,
                                     final String decider) {

        final Dialog dialog1;
        dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.single_button_dailogbox);
        final Button btn = (Button) dialog1.findViewById(R.id.close);
        final TextView text = (TextView) dialog1.findViewById(R.id.msg);
        text.setText(message);
        btn.setText(activeButton);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        dialog1.show();
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                dialog1.dismiss();

                if (decider.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);

                } else if (decider.equalsIgnoreCase("error")) {
                    popBack();

                }

            }
        });

    }

    private void popBack() {

        // getFragmentManager is null once the fragment is detached. In that case, and after a
        // first pop, nothing happens.
        if (getFragmentManager() != null && !isbackPressed) {
            isbackPressed = true;
            getFragmentManager().popBackStack();
        }
    }

}
