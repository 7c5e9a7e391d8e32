/*
 * Shows the cost breakdown of one billing bundle, picked by index from a list of plans, together
 * with the add-ons the user has checked, and lets the user fetch add-ons or submit a proposal.
 * onCreateView restores the lists from saved state and picks the bundle. It then loads the host
 * properties and base URL, sets the shared header views on MainscreenFragmentActivity, and
 * computes and displays the totals. Both buttons go through setUrlRequestBody, which builds a JSON
 * body from stored session values and posts it through callVollyService. getSuccessData then
 * either moves on to AddOns or PaymentDetailsFragment through moveTOFragment, or shows a
 * one-button dialog. The totals and showAddOns are fields that loadUiElements fills and the later
 * request and navigation steps reuse.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.subscriptions.AddonListAdapter;
import com.raltevan.uno.adapter.subscriptions.PlanDetailsAdapter;
import com.raltevan.uno.adapter.subscriptions.RecurringAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.ChargeOfferChargeVO;
import com.raltevan.uno.vo.NewMerchantProposalVO;
import com.raltevan.uno.vo.ProposalResponceVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.android.volley.Response;

public class SubScriptionDetails extends Fragment implements ServiceConstants, PaymentTransactionConstants {
    public ListView list_plan_details, list_recurring_details, listAddOns;
    public TransparentProgressDialog dialog;
    public String baseUrl;
    public SharedPreferenceDataUtil prefs;
    public Properties properties;
    public TextView txtPlanName, txtInitialCost, txtTotalAddOnPrice, total_r_monthly_cost, total_r_annual_cost,
            total_initial_cost;
    public Button btnAddOns, btnProceed;
    /**
     * Checked add-ons taken from addOnList, rebuilt on each loadUiElements call; they are sent
     * after the plan when saving the proposal and handed to PaymentDetailsFragment.
     */
    public ArrayList<BillingBundleVO> showAddOns;
    public Boolean showList = false;
    /**
     * Running totals in rupee amounts; the monthly and annual sums also include the plan's own MMC
     * and AMC charges, not only add-ons.
     */
    public double totalAddOnPrice = 0.0, totalAddOnMonthlyRecurringPrice, totalAddOnAnnualRecurringPrice, totalAmount,
            grossTotal;
    public BillingBundleVO bundleVO;

    public ArrayList<BillingBundleVO> planTypesList, addOnList;
    /**
     * Index into planTypesList of the bundle this screen shows.
     */
    public int position;
    public boolean isSignUp;
    public String fillingType;

    /**
     * Request-type keys, compared case-insensitively in both setUrlRequestBody and getSuccessData
     * to pick the request body and the response handling.
     */
    public final static String SUBSCRIPTION_SAVE_PROPOSAL = "subscriptionsaveproposal";
    public final static String SUBSCRIPTION_PLAN_TYPES = "subscriptiontype";
    /**
     * Dialog tag whose button pops the back stack in singleAlertDialogBox.
     */
    public final static String SUCCESS = "Success";

    /**
     * No-argument constructor used when the framework re-creates the fragment; the fields are then
     * refilled from the saved bundle in onCreateView.
     */
    public SubScriptionDetails() {
        super();
    }

    /**
     * Stores the given list references as they are; position must be a valid index into
     * planTypesList because onCreateView reads that element directly.
     */
    public SubScriptionDetails(ArrayList<BillingBundleVO> planTypesList, ArrayList<BillingBundleVO> addOnList, int position, boolean isSignUp, String fillingType) {
        super();
        this.planTypesList = planTypesList;
        this.addOnList = addOnList;
        this.position = position;
        this.isSignUp = isSignUp;
        this.fillingType = fillingType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subcription_details, container, false);

        // Restores the four values written in onSaveInstanceState. Without a saved bundle, the
        // lists must have come through the constructor, otherwise the get call below throws.
        if (savedInstanceState != null) {
            planTypesList = (ArrayList<BillingBundleVO>) savedInstanceState.getSerializable("planTypesList");
            addOnList = (ArrayList<BillingBundleVO>) savedInstanceState.getSerializable("addOnList");
            position = savedInstanceState.getInt("position");
            isSignUp = savedInstanceState.getBoolean("isSignUp");
        }

        // bundleVO is the same object as the list element, so changes made to it later (quantity
        // and checked in setUrlRequestBody) are also seen through planTypesList.
        bundleVO = planTypesList.get(position);
        setVolleyProperties();
        setHeader(view);
        loadUiElements(view);

        return view;
    }


    @Override
    public void onResume() {
        // Locks the navigation drawer closed each time the screen resumes, matching the lock
        // applied in setHeader.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps what onCreateView needs to rebuild the screen; the lists go in as Serializable
        // ArrayLists and are cast back on restore.
        outState.putSerializable("planTypesList", planTypesList);
        outState.putSerializable("addOnList", addOnList);
        outState.putInt("position", position);
        outState.putBoolean("isSignUp", isSignUp);
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates the progress dialog, preference helper, host properties and base URL. Each button
     * click calls it again, so every request gets a fresh progress dialog. If reading the
     * properties throws IOException, the trace is printed and properties and baseUrl keep their
     * earlier values.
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

    private void loadUiElements(View viewhere){

        /*set plan name*/
        txtPlanName = (TextView) viewhere.findViewById(R.id.plan_name);
        txtPlanName.setText(UtilManager.chckStringNull(bundleVO.getBundleName()));

        btnAddOns = (Button) viewhere.findViewById(R.id.btnAddOns);
        btnProceed = (Button) viewhere.findViewById(R.id.btnProceed);

        listAddOns = (ListView) viewhere.findViewById(R.id.listAddOns);
        list_plan_details = (ListView) viewhere.findViewById(R.id.list_plan_details);
        list_recurring_details = (ListView) viewhere.findViewById(R.id.list_recurring_details);
        txtInitialCost = (TextView) viewhere.findViewById(R.id.txt_total_amount);

        listAddOns = (ListView) viewhere.findViewById(R.id.listAddOns);
        txtTotalAddOnPrice = (TextView) viewhere.findViewById(R.id.txt_tatal_addon_price);

        total_r_monthly_cost = (TextView) viewhere.findViewById(R.id.total_r_monthly_cost);
        total_r_annual_cost = (TextView) viewhere.findViewById(R.id.total_r_annual_cost);

        total_initial_cost = (TextView) viewhere.findViewById(R.id.total_initial_cost);

        List<ChargeOfferChargeVO> planOneTimeCharges = bundleVO.getOneTimeChargeOfferChargeVO();

        for (int i = 0; i < planOneTimeCharges.size(); i++) {
            if (planOneTimeCharges.get(i).getEventTypeName().equalsIgnoreCase("INITIAL COST")) {

            } else if (planOneTimeCharges.get(i).getEventTypeName().equalsIgnoreCase("ADVANCE")) {

            } else if (planOneTimeCharges.get(i).getEventTypeName().equalsIgnoreCase("DEPOSIT")) {

            }
        }

        // The plan's one-time cost is shown as-is and is not multiplied by the plan quantity.
        txtInitialCost.setText(UtilManager.getRupeeAmount(bundleVO.getOneTimeCost()));
        totalAmount = bundleVO.getOneTimeCost();
        // The totals are fields that outlive the view, and this method runs again whenever the
        // view is rebuilt, for example on return from the back stack. Resetting them here stops
        // the sums from doubling.
        totalAddOnPrice = 0.0;
        totalAddOnMonthlyRecurringPrice = 0.0;
        totalAddOnAnnualRecurringPrice = 0.0;
        showAddOns = new ArrayList<BillingBundleVO>();

        if (addOnList.size() > 0) {
            for (int i = 0; i < addOnList.size(); i++) {

                // Only checked add-ons count. Their one-time cost is multiplied by quantity, for
                // example 500 with quantity 2 adds 1000 to totalAddOnPrice.
                if (addOnList.get(i).isChecked() == true) {
                    showList = true;
                    showAddOns.add(addOnList.get(i));

                    totalAddOnPrice = totalAddOnPrice + (addOnList.get(i).getOneTimeCost() * addOnList.get(i).getQuantity());

                    List<ChargeOfferChargeVO> addOnRecurringCharges = addOnList.get(i).getRecurringChargeOfferChargeVO();
                    // For each recurring charge of type MMC or AMC, the add-on's own recurringCost
                    // times quantity is added, not the charge's fee. For example, recurringCost
                    // 100 with quantity 3 and one MMC charge adds 300 monthly. Other event types
                    // are ignored.
                    for (int j = 0; j < addOnRecurringCharges.size(); j++) {
                        if (addOnRecurringCharges.get(j).getEventTypeName().equalsIgnoreCase("MMC")) {
                            totalAddOnMonthlyRecurringPrice = totalAddOnMonthlyRecurringPrice + (addOnList.get(i).getRecurringCost() * addOnList.get(i).getQuantity());
                        } else if (addOnRecurringCharges.get(j).getEventTypeName().equalsIgnoreCase("AMC")) {
                            totalAddOnAnnualRecurringPrice = totalAddOnAnnualRecurringPrice + (addOnList.get(i).getRecurringCost() * addOnList.get(i).getQuantity());
                        }
                    }
                }
            }
        }

        // The plan's recurring charges use each charge's own chargeFee times the plan quantity and
        // feed the same totals. For example, an MMC fee of 250 with quantity 1, plus the 300
        // above, gives a monthly total of 550.
        for (int i = 0; i < bundleVO.getRecurringChargeOfferChargeVO().size(); i++) {

            if (bundleVO.getRecurringChargeOfferChargeVO().get(i).getEventTypeName().equalsIgnoreCase("MMC")) {
                totalAddOnMonthlyRecurringPrice = totalAddOnMonthlyRecurringPrice + (bundleVO.getRecurringChargeOfferChargeVO().get(i).getChargeFee() * bundleVO.getQuantity());
            } else if (bundleVO.getRecurringChargeOfferChargeVO().get(i).getEventTypeName().equalsIgnoreCase("AMC")) {
                totalAddOnAnnualRecurringPrice = totalAddOnAnnualRecurringPrice + (bundleVO.getRecurringChargeOfferChargeVO().get(i).getChargeFee() * bundleVO.getQuantity());
            }

        }

        // Initial payable amount, for example a plan cost of 2000 plus 1000 of add-ons gives 3000.
        grossTotal = totalAmount + totalAddOnPrice;

        txtTotalAddOnPrice.setText(UtilManager.getRupeeAmount(totalAddOnPrice));
        total_initial_cost.setText(UtilManager.getRupeeAmount(grossTotal));

        total_r_monthly_cost.setText(UtilManager.getRupeeAmount(totalAddOnMonthlyRecurringPrice));
        total_r_annual_cost.setText(UtilManager.getRupeeAmount(totalAddOnAnnualRecurringPrice));

        // The adapters read from planTypesList.get(position), which is the same object as
        // bundleVO. The casts need the charge lists to be ArrayList instances at runtime.
        PlanDetailsAdapter planDetailsAdapter = new PlanDetailsAdapter(getActivity(), R.layout.subscription_plan_list, (ArrayList<ChargeOfferChargeVO>) planTypesList.get(position).getOneTimeChargeOfferChargeVO());
        list_plan_details.setAdapter(planDetailsAdapter);
        UtilManager.setListViewHight(list_plan_details,planDetailsAdapter);

        RecurringAdapter recurringAdapter = new RecurringAdapter(getActivity(), R.layout.recurring_list_item, (ArrayList<ChargeOfferChargeVO>) planTypesList.get(position).getRecurringChargeOfferChargeVO());
        list_recurring_details.setAdapter(recurringAdapter);
        UtilManager.setListViewHight(list_recurring_details, recurringAdapter);

        UtilManager.setListViewHight(list_plan_details,planDetailsAdapter);

        AddonListAdapter addonListAdapter = new AddonListAdapter(getActivity(), R.layout.addon_list_item, showAddOns);
        // The add-on list only gets an adapter once at least one checked add-on has been seen.
        if (showList == true) {
            listAddOns.setAdapter(addonListAdapter);
            UtilManager.setListViewHight(listAddOns,addonListAdapter);
        }

        btnAddOns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty addOnList means add-ons have not been fetched, so they are requested
                // first. Otherwise the app moves on directly with the list already held.
                if (addOnList.size() == 0) {
                    setVolleyProperties();
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        // The "networkenable" tag makes the dialog button open the system settings
                        // screen.
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        return;
                    } else {
                        setUrlRequestBody(SUBSCRIPTION_PLAN_TYPES);
                    }
                } else {
                    moveToNext();
                }

            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceed always posts the proposal when online, whether or not any add-ons are
                // checked.
                setVolleyProperties();
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    return;
                } else {
                    setUrlRequestBody(SUBSCRIPTION_SAVE_PROPOSAL);
                }
            }
        });
    }

    /**
     * Replaces whatever is in frame_container. With addtoBack set, the screen gets pop animations
     * and a back-stack entry named by the subscription_details string. Without it, only enter and
     * exit animations are set and no entry is recorded.
     */
    private void moveTOFragment(Fragment newFragment, boolean addtoBack) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (addtoBack == false)
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        else if (addtoBack == true) {
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
            transaction.addToBackStack(getString(R.string.subscription_details));
        }
        transaction.replace(R.id.frame_container, newFragment);
        transaction.commit();

    }

    /**
     * Hands the current lists, position and signup flag to AddOns and keeps this screen on the
     * back stack.
     */
    private void moveToNext() {
        AddOns addOns = new AddOns(planTypesList, addOnList, position, isSignUp);
        moveTOFragment(addOns, true);
    }

    /**
     * Shared by the header and signup back buttons. In one transaction it removes every AddOns
     * fragment and every MyFragment whose tag contains "android:switcher". After committing, it
     * pops the back stack.
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof MyFragment && fragment.getTag().contains("android:switcher")) {
                    fragmentTransaction.remove(fragment);
                }
                if(fragment instanceof AddOns){
                    fragmentTransaction.remove(fragment);
                }
            }
            fragmentTransaction.commit();

            getFragmentManager().popBackStack();
        }
    };

    /**
     * Writes to static header views on MainscreenFragmentActivity, so the hidden drawer icon and
     * the back button handler stay as set here until another screen changes them.
     */
    private void setHeader(View view) {

        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.account_subscription);

        // The signup flow also has its own header text and back button, which get the same
        // handler.
        if (isSignUp) {
            MainscreenFragmentActivity.signup_header_txt.setText(R.string.payment_details);
            MainscreenFragmentActivity.signup_backbtn.setVisibility(View.VISIBLE);
            MainscreenFragmentActivity.signup_backbtn.setOnClickListener(backButtonFn);
        }

    }


    /**
     * The progress dialog is shown before the request is built and is dismissed in
     * callVollyService's listeners. The user id is looked up from the current login id and then
     * used as the prefix of the "token" and "merchantId" preference keys.
     */
    private void setUrlRequestBody(String requestType) {

        String requestBodyData = null;
        dialog.show();
        if (requestType.equalsIgnoreCase(SUBSCRIPTION_PLAN_TYPES)) {

            String url;
            BillingBundleVO requestVO = new BillingBundleVO();
            requestVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            requestVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            requestVO.setAppId(prefs.getAppID());
            requestVO.setDeviceId(prefs.getDeviceID());
            requestVO.setSessionID(prefs.getSessionID());
            requestVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            // Asks for add-on bundles ("Add On") with publish type "One" that belong to the
            // selected plan's bundle id.
            requestVO.setPublishType("One");
            requestVO.setBundleType("Add On");
            requestVO.setBundleId(planTypesList.get(position).getBundleId());

            requestBodyData = ObjectMapperUtil.convertObjectToJSONString(requestVO);

            // The service path comes from host.properties and is appended to the base URL loaded
            // in setVolleyProperties.
            url = baseUrl + properties.getProperty("proposal.bundles.servicePath");
            callVollyService(url, requestBodyData, requestType);

        } else if (requestType.equalsIgnoreCase(SUBSCRIPTION_SAVE_PROPOSAL)) {
            String url;
            NewMerchantProposalVO newMerchantProposalVO = new NewMerchantProposalVO();

            newMerchantProposalVO.setBundles(addOnList);
            // The body carries the plan first, forced to quantity 1 and checked, then the checked
            // add-ons. Because bundleVO is the planTypesList element, the forced values remain in
            // that list.
            ArrayList<BillingBundleVO> list = new ArrayList<BillingBundleVO>();
            bundleVO.setQuantity(1);
            bundleVO.setChecked(true);
            list.add(bundleVO);
            list.addAll(showAddOns);

            newMerchantProposalVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            newMerchantProposalVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            newMerchantProposalVO.setAppId(prefs.getAppID());
            newMerchantProposalVO.setDeviceId(prefs.getDeviceID());
            newMerchantProposalVO.setSessionID(prefs.getSessionID());
            newMerchantProposalVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            newMerchantProposalVO.setBundles(list);

            requestBodyData = ObjectMapperUtil.convertObjectToJSONString(newMerchantProposalVO);

            url = baseUrl + properties.getProperty("proposal.saveProposal.servicePath");
            callVollyService(url, requestBodyData, requestType);

        }

    }


    /**
     * Wraps the POST in a GenericServiceRequest whose two listeners share serviceType, so
     * getSuccessData knows which response it is parsing.
     */
    private void callVollyService(String url, String requestBody, final String serviceType) {

        GenericServiceRequest<String> serviceCall = new GenericServiceRequest<String>(url, requestBody, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseData) {
                // The response is handled before the progress dialog is dismissed, so any
                // navigation starts while the dialog is still showing. A response that arrives
                // after the screen is gone is dropped, as navigation needs an attached fragment.
                if (isAdded())
                    getSuccessData(responseData, serviceType);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the server's message is shown when present, otherwise a generic
                // no-response text is shown. Nothing is shown if the fragment is already detached.
                dialog.dismiss();
                if (isAdded()) {
                    if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                        singleAlertDialogBox(error.getMessage(), "ok", "error");
                    } else {
                        singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                    }
                }
            }
        });
        VolleyRequest.newRequestQueue(getActivity()).add(serviceCall);
    }

    /**
     * Routes a non-empty response by request type. Add-on lists lead to AddOns, saved proposals
     * lead to PaymentDetailsFragment, and every other outcome shows an error dialog.
     */
    public void getSuccessData(String responseData, String requestType) {

        if (responseData != null && !responseData.isEmpty()) {
            if (requestType.equalsIgnoreCase(SUBSCRIPTION_PLAN_TYPES)) {

                // The parsed list replaces addOnList. A null or empty result leaves addOnList empty
                // and shows the no-add-ons message instead of navigating.
                addOnList = new ArrayList<BillingBundleVO>();
                addOnList = ObjectMapperUtil.convertJSONToSubscriptionPlanList(responseData.getBytes());
                if (addOnList != null && addOnList.size() > 0) {
                    moveToNext();
                } else {
                    addOnList = new ArrayList<BillingBundleVO>();
                    singleAlertDialogBox(getString(R.string.no_addons), "ok", "error");
                }

            } else if (requestType.equalsIgnoreCase(SUBSCRIPTION_SAVE_PROPOSAL)) {

                // The converter's result replaces this empty instance; a null result leads to the
                // no-data dialog below.
                ProposalResponceVO responseDataVO = new ProposalResponceVO();
                try {
                    responseDataVO = (ProposalResponceVO) ObjectMapperUtil.convertJSONToObject(responseData.getBytes(), responseDataVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                if (responseDataVO != null) {

                    // Only the checked add-ons (showAddOns) are passed on, along with the parsed
                    // proposal response and fillingType.
                    PaymentDetailsFragment paymentDetailsFragment = new PaymentDetailsFragment(planTypesList, showAddOns, responseDataVO, position,
                            isSignUp, fillingType);
                    moveTOFragment(paymentDetailsFragment, true);

                } else {
                    singleAlertDialogBox(getString(R.string.no_data_found), "ok", "error");
                }
            }
        } else {
            // A null or empty body is treated the same as no response.
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    /**
     * Shows a one-button alert that touches outside and the back key cannot cancel. The tag
     * chooses the button's action: "networkenable" opens the system settings, SUCCESS pops the
     * back stack, and any other tag, such as "error", only closes the alert. The local dialog
     * hides the progress-dialog field, so dismiss here affects only this alert.
     */
    public void singleAlertDialogBox(String message, String btnName, final String successText) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);

        Button dialogBoxCancelButton = (Button) dialog.findViewById(R.id.close);
        TextView message_text = (TextView) dialog.findViewById(R.id.msg);
        message_text.setText(message);
        dialogBoxCancelButton.setText(btnName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialogBoxCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(successText.equalsIgnoreCase("networkenable")) {
                    Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(myIntent);
                } else if(successText.equalsIgnoreCase(SUCCESS)) {
                    dialog.dismiss();
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
}
