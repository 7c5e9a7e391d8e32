/*
 * Shows the customer list screen as a TabHost whose tabs mirror the pages of a ViewPager, and
 * takes over the shared header and drawer of MainscreenFragmentActivity while it is visible.
 * onCreateView first creates the progress dialog and host URL, then builds the tabs and pager,
 * then sets up the header. The tab and pager listeners keep the two in step by passing the current
 * index to each other. Tab views and counts live in static fields so that setTabLabel can refresh
 * the first tab without an instance, and Volley requests tagged "MyCustomers" are cancelled in
 * onDestroyView when the header is restored.
 */
package com.raltevan.uno.customermanagement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.customermanagement.MyCustomersTabPagerAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.MyTabFactory;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.PlanVO;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

import android.support.v4.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public class MyCustomersTabFragment extends Fragment implements Serializable, ServiceConstants,
        TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, PaymentTransactionConstants {
    public View rootView;
    public MyCustomersTabPagerAdapter adapter;
    public ViewPager viewpager;
    /**
     * Static, so it holds the TabHost of the most recently created instance; setTabLabel reads it
     * from there.
     */
    public static TabHost mTabHost;
    /**
     * Written into the count text of every tab indicator when the tabs are built, so a value set
     * before onCreateView shows on all tabs.
     */
    public static long totalCustomerCount = 0l;
    public static String[] customerType;
    /**
     * Only setTabLabel reads this, and shows it on the first tab.
     */
    public static long savedCustomersCount = 0l;
    /**
     * Compared case-insensitively in setUrlRequestBody to choose the URL and body.
     */
    public static String OPERATOR_PLANS = "operatorplan";
    public String baseUrl;
    public SharedPreferenceDataUtil prefs;
    public TransparentProgressDialog dialog;
    public RequestQueue mRequestQueue;
    public Properties properties;
    public TextView tv;


    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backFunction();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.my_customers_tab, container, false);
            // This must run before anything that touches dialog, because onDestroyView calls
            // dialog.isShowing() with no null check.
            setVolleyProperties();
            loadUiElements();
            setHeaderData();

        return rootView;
    }

    private void loadUiElements() {
        // One tab is built per entry of this array, so it must be loaded before initialiseTabHost
        // runs.
        customerType = getResources().getStringArray(R.array.myCustomers_tab);
        mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before tabs are added to it.
        mTabHost.setup();
        initialiseTabHost();
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        adapter = new MyCustomersTabPagerAdapter(
                getChildFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(this);
    }

    private void setHeaderData() {
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.my_customers);
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
        MainscreenFragmentActivity.adduser.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.adduser.setOnClickListener(this);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void initialiseTabHost() {
        for (int i = 0; i < customerType.length; i++) {
            AddTab(mTabHost, mTabHost.newTabSpec(customerType[i]).setIndicator(
                    getTabIndicator(getActivity().getApplicationContext(), customerType[i], i)));
            mTabHost.setOnTabChangedListener(this);
        }
        // The first tab gets the rounded blue background, while the rest keep the gray_light
        // colour from getTabIndicator; this assumes the array has at least one entry, because
        // getChildAt(0) returns null on an empty widget.
        mTabHost.getTabWidget()
                .getChildAt(0)
                .setBackgroundDrawable(
                        ContextCompat.getDrawable(getContext(), R.drawable.right_rounded_corner_blue));
           }

    private void AddTab(TabHost tabHost, TabHost.TabSpec tabSpec) {

        // The factory only supplies the tab's content view; the visible page comes from the
        // ViewPager.
        tabSpec.setContent(new MyTabFactory(getActivity()));
        tabHost.addTab(tabSpec);
    }

    /**
     * Builds one tab's indicator: a title plus a count that starts at totalCustomerCount, in white
     * text on gray_light.
     */
    private View getTabIndicator(final Context context, final String title, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_customer, null);
        TextView tabcount = (TextView) view.findViewById(R.id.txtCount);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(title);
        // String concatenation turns the long into text, for example 0 becomes "0".
        tabcount.setText("" + totalCustomerCount);
        tabcount.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        tabcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium_text_size));
        tv.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        view.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray_light));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium_text_size));
        return view;
    }

  @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Reads the pager's current item instead of arg0, which is the leftmost visible page, so
        // the tab follows the selected page while a drag is in progress.
        int nIndex = viewpager.getCurrentItem();
        mTabHost.setCurrentTab(nIndex);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        mTabHost.setCurrentTab(arg0);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Selecting the page fires onPageSelected, which sets the tab to the same index, so the
        // two listeners settle on one value.
        int nPageIndex = mTabHost.getCurrentTab();
        viewpager.setCurrentItem(nPageIndex);
        // Reapplies the blue drawable when the first tab is reselected; other tabs are not
        // restyled here.
        if (mTabHost.getCurrentTab() == 0) {
            mTabHost.getTabWidget()
                    .getChildAt(0)
                    .setBackgroundDrawable(
                            ContextCompat.getDrawable(getContext(), R.drawable.right_rounded_corner_blue));
        }

    }


    /**
     * Static, so it depends on mTabHost and customerType already being set by loadUiElements; if
     * called earlier, mTabHost is null and this throws.
     */
    public static void setTabLabel() {


        TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.title);
        tv.setText(customerType[0]);
        TextView tabcount = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.txtCount);
        tabcount.setText("" + savedCustomersCount);

    }

    /**
     * If loading the properties throws IOException, properties and baseUrl stay null, and a later
     * setUrlRequestBody would then build its URL from null values.
     */
    public void setVolleyProperties() {

        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the screen with the landing fragment without adding a back stack entry.
     */
    private void backFunction() {

        LandingScreenFragment fragment = new LandingScreenFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();

    }

    /**
     * Receives clicks from the header's adduser view, which setHeaderData registered with this
     * fragment.
     */
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.adduser:

                    startFragment(new AddCustomer());
                    break;
                default:
                    break;
            }
        }

    /**
     * Uses the activity's fragment manager and adds a named back stack entry, so pressing back
     * after AddCustomer returns to this screen with the reverse animations.
     */
    private void startFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in,
                R.anim.push_right_out);
        transaction.replace(R.id.frame_container,
                fragment);
        transaction.addToBackStack(getActivity().getString(R.string.customer_profile));
        transaction.commit();

    }

    /**
     * Called from the Volley success listener before the progress dialog is dismissed.
     */
    public void getSuccessData(String response, String requestname) {

    }


    /**
     * Shows the progress dialog, then builds the request. Only OPERATOR_PLANS sets a URL and body;
     * any other name passes both as null to callVollyService.
     */
    private void setUrlRequestBody(final String requestname) {
        String URL = null, body = null;


        dialog.show();
        if (requestname.equalsIgnoreCase(OPERATOR_PLANS)) {

            body = ObjectMapperUtil.convertObjectToJSONString(new PlanVO());
            // The endpoint path comes from host.properties and is appended to the host URL that
            // setVolleyProperties resolved.
            URL = baseUrl + properties.getProperty("merchent.GetPlanTypesByOperator.ServicePath.v1.0");

        }
        callVollyService(URL, body, requestname);

    }


    private void callVollyService(final String url, final String body, final String requestname)

    {

        Request request = new GenericServiceRequest(url, body,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getSuccessData(response, requestname);
                        // The dialog is dismissed only after getSuccessData returns, so it stays
                        // up while the response is handled.
                        dialog.dismiss();

                    }

                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();

                // Shows the Volley message when it has text, otherwise the no-response string; the
                // name "error" keeps the alert cancelable and its button does not open settings.
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

                }


            }
        });
        // Each call creates a new queue and keeps only the latest one in mRequestQueue, and
        // onDestroyView cancels the tagged requests on that queue.
        mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        request.setTag("MyCustomers");
        mRequestQueue.add(request);


    }

    @Override
    public void onDestroyView() {
        // Undoes part of setHeaderData: hides adduser and locks the drawer closed. The header
        // title and back button are left as they are.
        MainscreenFragmentActivity.adduser.setVisibility(View.GONE);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The check is needed because the queue is created only once a request has been sent.
        if (mRequestQueue != null)
            mRequestQueue.cancelAll("MyCustomers");
        if (dialog.isShowing()) {
            dialog.dismiss();

        }

        super.onDestroyView();
    }

    /**
     * The name "networkenable" makes the dialog non-cancelable and turns its button into a
     * shortcut to the device settings screen; any other name gives a plain dismissable alert.
     */
    public void singleAlertDialogBox(String msg, String positive, final String requestname) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button but = (Button) dialog.findViewById(R.id.close);
        TextView tv =  (TextView) dialog.findViewById(R.id.msg);
        tv.setText(msg);
        but.setText(positive);
        if (requestname.equalsIgnoreCase("networkenable")) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

        }

        dialog.show();
        // The listener captures the local dialog, not the progress dialog field of the same name,
        // so the button closes only this alert.
        but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Send the user to the device settings screen
                if (requestname.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);

                }
            }

        });
    }

}
