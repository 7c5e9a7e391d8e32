/*
 * Shows one saved customer's history as tabs kept in step with a ViewPager, above a header with
 * the customer's name, mobile number and total sale volume. newInstance packs the history type and
 * customer into arguments, and onCreateView reads them before setting up network properties,
 * building the tabs and pager, configuring the host activity's static header views, and choosing
 * the starting tab. Tab taps and pager swipes each update the other side, restyle the two tab
 * backgrounds and toggle the host's wallet balance. A Volley request path runs from
 * setUrlRequestBody through callVollyService to getSuccessData or an error dialog, behind a shared
 * progress dialog.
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
import android.view.Gravity;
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
import com.raltevan.uno.adapter.customermanagement.MyCustomerHistoryTabPagerAdapter;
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
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.PlanVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.io.IOException;
import java.util.Properties;

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;

/**
 * Implements both tab and page listeners so one instance can be registered on the TabHost and the
 * ViewPager and relay changes between them.
 */
public class MyCustomerHistoryTabFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants,
        TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Tab titles from R.array.customer_history_tab; index i is both tab i and adapter page i, and
     * at least two entries are needed because children 0 and 1 are always styled.
     */
    public String[] customerType;
    public View rootView;
    /**
     * Service-type key that setUrlRequestBody matches case-insensitively to choose the operator
     * plan request.
     */
    public static String OPERATOR_PLANS = "operatorplan";

    public TabHost mTabHost;
    public ViewPager viewpager;
    public MyCustomerHistoryTabPagerAdapter adapter;
    /**
     * Shown before a request starts and dismissed in both the success and the error callback.
     */
    public TransparentProgressDialog dialog;
    /**
     * Read from the arguments and dereferenced without a null check in loadUiElements, so
     * newInstance must be given a non-null customer.
     */
    public SavedCustomerInfoVO savedCustomerInfoVO;
    public TextView txtName, txtMobileNumber, txtTotalVolume;
    /**
     * Compared with R.string.wallet to decide whether the fragment opens on tab 1.
     */
    public String historyType;

    /**
     * The Bundle keys used here must match the ones onCreateView reads, and the arguments are kept
     * by the framework when it recreates the fragment.
     */
    public static MyCustomerHistoryTabFragment newInstance( String historyType,
                                                            SavedCustomerInfoVO savedCustomerInfoVO) {
        MyCustomerHistoryTabFragment myCustomersTabFragment = new MyCustomerHistoryTabFragment();
        Bundle data = new Bundle();
        data.putString("historyType", historyType);
        data.putSerializable("savedCustomerInfoVO", savedCustomerInfoVO);
        myCustomersTabFragment.setArguments(data);
        return myCustomersTabFragment;
    }

    /**
     * Arguments are read before loadUiElements, which needs the customer, and the starting tab is
     * set only after initialiseTabHost has added the tabs. For example, a history type of "WALLET"
     * matches a wallet string of "wallet" case-insensitively and opens tab 1, while null or any
     * other value opens tab 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_customers_history_tab, container, false);
        if (getArguments() != null) {
            historyType = getArguments().getString("historyType");
            savedCustomerInfoVO = (SavedCustomerInfoVO) getArguments().getSerializable("savedCustomerInfoVO");
        }

        setVolleyProperties();
        loadUiElements();
        setHeaderData();
        if (historyType != null && historyType.equalsIgnoreCase(getString(R.string.wallet))) {
            // Moving from tab 0 to tab 1 fires onTabChanged, which moves the pager to page 1 and
            // restyles the tabs.
            mTabHost.setCurrentTab(1);
        } else {
            mTabHost.setCurrentTab(0);
        }

        return rootView;
    }

    /**
     * Replaces the frame_container content with a new landing screen; no back stack entry is
     * added, so Back will not return here.
     */
    private void backFunction() {
        LandingScreenFragment landingScreenFragment = new LandingScreenFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, landingScreenFragment);
        fragmentTransaction.commit();
    }

    private void loadUiElements() {
        customerType = getResources().getStringArray(R.array.customer_history_tab);
        mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before addTab.
        mTabHost.setup();

        txtName = (TextView) rootView.findViewById(R.id.txtName);
        txtMobileNumber = (TextView) rootView.findViewById(R.id.txtMobileNumber);
        txtTotalVolume = (TextView) rootView.findViewById(R.id.txtTotalVolume);

        txtName.setText(UtilManager.chckStringNull(savedCustomerInfoVO.getName()));
        txtMobileNumber.setText(UtilManager.chckStringNull(savedCustomerInfoVO.getMobileNumber()));

        // The total volume is shown only when the customer has a positive sale amount
        if (savedCustomerInfoVO.getTotalSaleAmount() > 0) {
            // For a sale amount of 1500 the text is the volume label, a space, then whatever
            // UtilManager.getRupeeAmount returns for 1500; zero or negative amounts hide the view.
            txtTotalVolume.setText(getString(R.string.total_transaction_volume) +" "+ UtilManager.getRupeeAmount(savedCustomerInfoVO.getTotalSaleAmount()));
        } else {
            txtTotalVolume.setVisibility(View.GONE);
        }

        initialiseTabHost();
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The adapter gets the same title array and customer, so the pager has one page for each
        // tab.
        adapter = new MyCustomerHistoryTabPagerAdapter(getChildFragmentManager(), customerType, savedCustomerInfoVO);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(this);

    }

    /**
     * Adds one tab per title, then styles the pair: the selected tab gets a blue drawable and the
     * other a gray one, with tab 0 using right-rounded and tab 1 left-rounded shapes. The same
     * listener is set again on each pass of the loop.
     */
    private void initialiseTabHost() {
        for (int i = 0; i < customerType.length; i++) {
            AddTab(mTabHost,
                    mTabHost.newTabSpec(customerType[i]).setIndicator(getTabIndicator(getActivity().getApplicationContext(), customerType[i])));
            mTabHost.setOnTabChangedListener(this);
        }
        // The first tab added becomes current, so right after the loop the first branch runs.
        if (mTabHost.getCurrentTab() == 0) {
            mTabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.right_rounded_corner_blue));
            mTabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.left_rounded_corner_gray));
        } else {
            mTabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.left_rounded_corner_blue));
            mTabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.right_rounded_corners_gray));
        }
    }

    private void AddTab(TabHost tabHost, TabHost.TabSpec tabSpec) {
        // MyTabFactory supplies the tab content views, since the visible history pages come from
        // the ViewPager.
        tabSpec.setContent(new MyTabFactory(getActivity()));
        tabHost.addTab(tabSpec);
    }

    /**
     * Inflates the tab layout with no parent, hides its icon and shows the title in white,
     * centered; the context argument is used only for inflation.
     */
    private View getTabIndicator(Context context, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.icon);
        iv.setVisibility(View.GONE);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int arg) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Swipe path: moving the tab host fires onTabChanged, which asks the pager for the page it
     * already shows, so the exchange ends there.
     */
    @Override
    public void onPageSelected(int position) {
        mTabHost.setCurrentTab(position);
        if (mTabHost.getCurrentTab() == 0) {
            // The host's wallet balance is hidden on tab 0 and shown on any other tab; onDestroy
            // hides it again.
            MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
            mTabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.right_rounded_corner_blue));
            mTabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.left_rounded_corner_gray));
        } else {
            MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
            mTabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.left_rounded_corner_blue));
            mTabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.right_rounded_corners_gray));
        }
    }

    /**
     * Tap path: moves the pager to the tapped tab's index and applies the same blue and gray
     * styling as onPageSelected.
     */
    @Override
    public void onTabChanged(String tabId) {
        int position = mTabHost.getCurrentTab();
        viewpager.setCurrentItem(position);
        if (mTabHost.getCurrentTab() == 0) {
            mTabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.right_rounded_corner_blue));
            mTabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.left_rounded_corner_gray));
        } else {
            mTabHost.getTabWidget().getChildAt(1).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.left_rounded_corner_blue));
            mTabHost.getTabWidget().getChildAt(0).setBackgroundDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.right_rounded_corners_gray));
        }
    }

    /**
     * An IOException while loading host.properties is printed and swallowed, which leaves
     * properties and baseUrl null for later URL building.
     */
    public void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            PropertyManager propertyManager = new PropertyManager(getActivity());
            properties = propertyManager.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public SharedPreferenceDataUtil prefs;
    public String baseUrl;
    public Properties properties;

    /**
     * Only OPERATOR_PLANS builds a URL and body; any other value passes a null URL and null body
     * on to callVollyService. The progress dialog is shown before either case.
     */
    private void setUrlRequestBody(String resValue) {
        dialog.show();
        String url = null;
        String requestBody = null;

        if (resValue.equalsIgnoreCase(OPERATOR_PLANS)) {
            requestBody = ObjectMapperUtil.convertObjectToJSONString(new PlanVO());
            url = baseUrl + properties.getProperty("merchent.GetPlanTypesByOperator.ServicePath.v1.0");

        }
        callVollyService(url, requestBody, resValue);
    }

    /**
     * On success the raw response goes to getSuccessData before the dialog is dismissed; on error
     * the dialog is dismissed first, then the error message or a no-response fallback is shown.
     * Each call adds its request to the queue returned by VolleyRequest.newRequestQueue.
     */
    private void callVollyService(String url, String requestBody, final String serviceType) {
        GenericServiceRequest req = new GenericServiceRequest(url, requestBody, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                getSuccessData(response, serviceType);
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
        VolleyRequest.newRequestQueue(getActivity()).add(req);
    }

    /**
     * The action "networkenable" makes the dialog impossible to cancel by Back or by touching
     * outside, and its button opens system settings. Any other action, such as "error", only
     * closes the dialog.
     */
    public void singleAlertDialogBox(String msg, String btnText, final String action) {
        final Dialog errorDialog = new Dialog(getActivity());
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.single_button_dailogbox);
        Button closeBtn = (Button) errorDialog.findViewById(R.id.close);
        TextView infoTxt = (TextView) errorDialog.findViewById(R.id.msg);
        infoTxt.setText(msg);
        closeBtn.setText(btnText);
        if (action.equalsIgnoreCase("networkenable")) {
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.setCancelable(false);
        }
        errorDialog.show();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                if (action.equalsIgnoreCase("networkenable")) {
                    Intent I = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(I);
                }
            }
        });
    }
    /**
     * Hides the host's wallet balance, which tab 1 may have made visible, once this screen is
     * gone.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);

    }


    /**
     * Receives the raw response with the service type that requested it; the body here does
     * nothing with them.
     */
    public void getSuccessData(String response, String serviceType) {}


    /**
     * Changes static views owned by MainscreenFragmentActivity: the drawer is locked closed and
     * its icon hidden, and the back button is shown and wired to backButtonFn.
     */
    private void setHeaderData() {
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.history);

        //disabling wallet balance here
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
    }

    /**
     * Pops the fragment back stack, unlike backFunction, which replaces the container with a new
     * landing screen.
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            getFragmentManager().popBackStack();

        }

    };


}
