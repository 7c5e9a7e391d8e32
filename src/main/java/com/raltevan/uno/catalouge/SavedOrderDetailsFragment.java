/*
 * Shows one saved order's billing details, totals and product list, and lets the user pay for it,
 * cancel it or edit it. onCreateView restores the order from the saved state bundle if one exists,
 * writes isOneorder to shared preferences, binds the views, fills them through setDatatoUI and
 * routes every button to onClick. Paying wraps the order in a TransactionVO and opens the
 * payment-mode screen; editing opens the product list in "Reorder" mode. Cancelling first loads
 * the progress dialog and host settings via setVolleyProperties, asks for confirmation, then posts
 * a cancel request whose reply getSuccessData handles. Going back reads isOneorder from
 * preferences to choose between the landing screen and popping the back stack.
 */
package com.raltevan.uno.catalouge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.adapter.SavedProductadapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.CardReaderUtility;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.xpress.pay.PaymentModeFragment;
import com.raltevan.uno.xpress.pay.ProductListFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Items details will be shown here for the saved order
 *
 */
@SuppressLint("SimpleDateFormat")
public class SavedOrderDetailsFragment extends Fragment implements
        PaymentTransactionConstants, ServiceConstants, View.OnClickListener {

    /**
     * Action buttons; onCreateView points all three at this fragment's onClick, which dispatches
     * on the view id.
     */
    public Button paybutton, cancleorder, editorder;
    public ListView saved_order_list;
    /**
     * Filled by setDatatoUI; time is always set to empty text there, and txtShowHide toggles the
     * product section.
     */
    public TextView customer_name, mobilenumber, order_code, sub_total,
            discount, vat, no_items, date, time, order_mode, delivery_time,
            email, txv_address,tvVat,txtShowHide;
    public ImageView imgArrow;

    public SavedProductadapter savedProductadapter;//Adapter for the saved order information
    /**
     * The same string is passed as the request type through callVollyService and compared
     * case-insensitively in setUrlRequestBody and getSuccessData, so all three must see the same
     * value.
     */
    public String CANCLE_ORDER = "getpendingorders";//Service type for cancel order
    /**
     * Progress dialog, created only in setVolleyProperties; setUrlRequestBody and both Volley
     * callbacks use it, so setVolleyProperties must run before any request is sent, as the cancel
     * click does.
     */
    public TransparentProgressDialog dialog;
    /**
     * When true, going back or a successful cancel replaces this screen with the landing screen
     * instead of popping the back stack.
     */
    public boolean isOneorder;
    /**
     * Reassigned in several methods; saveScreenValues creates the first instance in onCreateView,
     * which backFunction and customerInfo rely on.
     */
    public SharedPreferenceDataUtil prefs;
    /**
     * Loaded from host.properties in setVolleyProperties; stays null if that load throws
     * IOException before it is assigned.
     */
    public Properties properties;
    public String baseUrl;
    /**
     * Row containers hidden by setDatatoUI when their value is empty; order_details_ll is the
     * collapsible product section.
     */
    public LinearLayout llCustomerName, llEmail, llAddress, llOrderCode, llDate, llTime, llDeliverDateTime, order_details_ll;

    /**
     * Replaced by the constructor argument or by the restored bundle; with the no-argument
     * constructor and no bundle it stays a fresh empty OrderVO.
     */
    public OrderVO saveOrdervo = new OrderVO();//Obtaining order details value object
    /**
     * Replaced in onCreateView by the order's own product list, which the adapter and item count
     * use.
     */
    public ArrayList<ProductVO> orderedProductslist = new ArrayList<>();
    /**
     * In this class it is only stored in and restored from the saved state bundle.
     */
    public ArrayList<OrderVO> pendingOrders;

    /**
     * No-argument constructor used when the framework recreates the fragment; the order then comes
     * from the bundle saved in onSaveInstanceState.
     */
    public SavedOrderDetailsFragment() {

    }

    /**
     * These arguments would be lost on re-creation, so onSaveInstanceState writes all three into
     * the bundle.
     */
    public SavedOrderDetailsFragment(OrderVO saveOrdervo,
                                     ArrayList<OrderVO> pendingOrders, boolean isOneorder) {
        this.saveOrdervo = saveOrdervo;
        this.isOneorder = isOneorder;
        this.pendingOrders = pendingOrders;
    }

    /**
     * Back button listener
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Attached to the activity's shared header back button in onCreateView.
            backFunction();
        }
    };

    /**
     * This method is used for go to back screen.
     */
    private void backFunction() {
        // Reads the flag saveScreenValues wrote to preferences, not only the field, and overwrites
        // the field with it.
        isOneorder = prefs.getisOneorder();
        if (isOneorder)
            moveTOFragment(new LandingScreenFragment(), false);
        else {
            // Clears the static flag on SavedOrderListFragment before popping; the
            // successful-cancel path in getSuccessData sets it to true instead.
            SavedOrderListFragment.isNeedToCallService = false;
            getFragmentManager().popBackStack();
        }
    }

    /**
     * This method have the logic to call service.
     */
    private void callVollyService(String url, String message, final String tyoe) {
        // The request type is captured so the success callback can hand it to getSuccessData for
        // dispatch.
        GenericServiceRequest request = new GenericServiceRequest<>(url, message,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getSuccessData(response, tyoe);
                        // The progress dialog is dismissed only after getSuccessData has handled
                        // the response.
                        dialog.dismiss();
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The progress dialog is dismissed first; the alert uses action "error", so
                // pressing OK also pops the back stack.
                dialog.dismiss();
/** Handle Error response */
                if (error.getMessage() == null) {

                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok",
                            "error");
                } else
                    singleAlertDialogBox(error.getMessage(), "ok",
                            "error");
            }

        });
        // Each call creates a queue through VolleyRequest and adds this one request to it.
        VolleyRequest.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Customer information
     */
    private CustomerDetailsVO customerInfo() {
        // Side effect: the billing mobile number is also stored in preferences before the
        // CustomerDetailsVO, holding only that number, is returned.
        prefs.setCustomerMobileNo(saveOrdervo.getBillingDetailVO().getMobile());
        prefs.commit();
        CustomerDetailsVO cdVO = new CustomerDetailsVO();
        cdVO.setMobile(saveOrdervo.getBillingDetailVO().getMobile());
        return cdVO;
    }

    /**
     * This method is providing an alert dailog.
     */
    private void doubleAlertDailog() {

        // Local dialog that shadows the progress-dialog field of the same name.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.double_button_dialogbox);

        Button ok = (Button) dialog.findViewById(R.id.yes);
        Button cancel = (Button) dialog.findViewById(R.id.no);
        TextView text = (TextView) dialog.findViewById(R.id.message);
        text.setText(getString(R.string.do_you_want_cancel_order));
        ok.setText(getString(R.string.yes));
        cancel.setText(getString(R.string.no));
        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is closed first; setUrlRequestBody then shows the progress
                // dialog and sends the cancel request.
                dialog.dismiss();
                setUrlRequestBody(CANCLE_ORDER);
            }
        });
    }

    /**
     * Moving to payment screen.
     */
    private void finalPayAmount(String totalAmount) {
        // The amount arrives as the string form of the order's double final amount, built in
        // onClick, so it parses back to the same value.
        double amount = Double.parseDouble(totalAmount);
        String strAmount = CardReaderUtility.convertDoubleToString(amount);
        TransactionVO transactionVO = new TransactionVO();
        transactionVO.setOrderVO(saveOrdervo);
        transactionVO.setCustomerDetails(customerInfo());
        // Added to the back stack, so back from the payment screen returns here.
        moveTOFragment(new PaymentModeFragment(strAmount, "directPaymentActivity",
                "SAVEORDER", transactionVO, false), true);
    }

    /**
     * This method is used to initialize the UIElements in the View.
     */
    private void loadUIElements(View view) {
        // Every view field stays null until this runs; onCreateView calls it before setDatatoUI
        // and before wiring listeners.
        paybutton = (Button) view.findViewById(R.id.paybutton);
        cancleorder = (Button) view.findViewById(R.id.cancleorder);
        editorder = (Button) view.findViewById(R.id.editorder);

        saved_order_list = (ListView) view.findViewById(R.id.saved_order_details_listview);
        customer_name = (TextView) view.findViewById(R.id.save_order_details_name);
        mobilenumber = (TextView) view.findViewById(R.id.save_order_details_mobile);
        email = (TextView) view.findViewById(R.id.email);
        txv_address = (TextView) view.findViewById(R.id.txv_address);
        order_code = (TextView) view.findViewById(R.id.order_code);
        date = (TextView) view.findViewById(R.id.date);
        time = (TextView) view.findViewById(R.id.time);
        order_mode = (TextView) view.findViewById(R.id.order_mode);
        delivery_time = (TextView) view.findViewById(R.id.delivery_time);
        no_items = (TextView) view.findViewById(R.id.no_items);
        sub_total = (TextView) view.findViewById(R.id.sub_total);
        discount = (TextView) view.findViewById(R.id.discount);
        tvVat = (TextView) view.findViewById(R.id.vattext);
        vat = (TextView) view.findViewById(R.id.vat);
        txtShowHide = (TextView) view.findViewById(R.id.show_items);
        imgArrow = (ImageView) view.findViewById(R.id.btn_arrow);
        order_details_ll = (LinearLayout) view.findViewById(R.id.order_details_ll);

        llCustomerName = (LinearLayout) view.findViewById(R.id.llCustomerName);
        llEmail = (LinearLayout) view.findViewById(R.id.llEmail);
        llAddress = (LinearLayout) view.findViewById(R.id.llAddress);
        llOrderCode = (LinearLayout) view.findViewById(R.id.llOrderCode);
        llDate = (LinearLayout) view.findViewById(R.id.llDate);
        llTime = (LinearLayout) view.findViewById(R.id.llTime);
        llDeliverDateTime = (LinearLayout) view.findViewById(R.id.llDeliverDateTime);
    }

    /**
     * This method used for initialize the fragment.
     */
    private void moveTOFragment(Fragment fragment, boolean isAllowBack) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Without back navigation the right-push animation is used and no back-stack entry is
        // added; with it the left-push animation is used and the transaction is recorded as
        // "SavedOrderDetails".
        if (!isAllowBack) {
            ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        } else if (isAllowBack) {
            ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            ft.addToBackStack("SavedOrderDetails");
        }
        // Replaces whatever fragment occupies frame_container, including this one.
        ft.replace(R.id.frame_container, fragment);
        ft.commit();
    }

    /**
     * This method is saving the selected screen values.
     */
    private void saveScreenValues() {
        // First prefs instance of the lifecycle; storing isOneorder here is what backFunction
        // later reads.
        prefs = new SharedPreferenceDataUtil(getActivity());
        prefs.setisOneorder(isOneorder);
        prefs.commit();
    }

    /**
     * This method is providing data for the UI.
     */
    private void setDatatoUI() {
        // Each row is hidden when the value, after chckStringNull, is empty and shown otherwise.
        if (saveOrdervo.getBillingDetailVO() != null && UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getName()).isEmpty())
            llCustomerName.setVisibility(View.GONE);
        else
            llCustomerName.setVisibility(View.VISIBLE);

        if (UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getEmail()).isEmpty())
            llEmail.setVisibility(View.GONE);
        else
            llEmail.setVisibility(View.VISIBLE);

        if (UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getAddress()).isEmpty())
            llAddress.setVisibility(View.GONE);
        else
            llAddress.setVisibility(View.VISIBLE);

        if (UtilManager.chckStringNull(saveOrdervo.getOrderRefNo()).isEmpty())
            llOrderCode.setVisibility(View.GONE);
        else
            llOrderCode.setVisibility(View.VISIBLE);

        if (UtilManager.chckStringNull(saveOrdervo.getOrderDateString()).isEmpty())
            llDate.setVisibility(View.GONE);
        else
            llDate.setVisibility(View.VISIBLE);

        // The time row follows the order date string, the same as the date row, while its text is
        // always set empty below.
        if (UtilManager.chckStringNull(saveOrdervo.getOrderDateString()).isEmpty())
            llTime.setVisibility(View.GONE);
        else
            llTime.setVisibility(View.VISIBLE);

        // This visibility is set again further down from the formatted order date, and that later
        // setting is the one that remains.
        if (orderedProductslist.size() > 0)
            llDeliverDateTime.setVisibility(View.VISIBLE);
        else
            llDeliverDateTime.setVisibility(View.GONE);

        // The pay label uses getRupeeAmount, while the totals below show the raw numbers.
        paybutton.setText("Pay " + UtilManager.getRupeeAmount(saveOrdervo.getFinalAmount()));
        customer_name.setText("" + UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getName()));
        mobilenumber.setText("" + UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getMobile()));
        email.setText("" + UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getEmail()));
        // Address parts are appended only when non-empty, with ", " before the city and "," before
        // state, country and pincode; for example address "12 Main St", city "Springfield", empty
        // state, country "US" and pincode "11111" give "12 Main St, Springfield,US,11111".
        String address = UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getAddress());

        if (!UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getCity()).isEmpty()) {
            if (address.isEmpty())
                address += UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getCity());
            else
                address += ", " + UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getCity());
        }
        if (!UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getState()).isEmpty()) {
            if (address.isEmpty())
                address += UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getState());
            else
                address += "," + UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getState());
        }

        if (!UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getCountry()).isEmpty()) {
            if (address.isEmpty())
                address += UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getCountry());
            else
                address += "," + UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getCountry());
        }
        if (!UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getPincode()).isEmpty()) {
            if (address.isEmpty())
                address += UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getPincode());
            else
                address += "," + UtilManager.chckStringNull(saveOrdervo.getBillingDetailVO().getPincode());
        }
        txv_address.setText(address);
        order_code.setText("" + UtilManager.chckStringNull(saveOrdervo.getOrderRefNo()));
        date.setText("" + UtilManager.chckStringNull(saveOrdervo.getOrderDateString()));
        time.setText("");
        order_mode.setText(UtilManager.chckStringNull(saveOrdervo.getDeliveryMode()));
        // Pattern is day-month-year followed by a 12-hour clock with seconds and an AM/PM marker.
        SimpleDateFormat form = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        delivery_time.setText(UtilManager.chckStringNull(form.format(saveOrdervo.getOrderDate())));
        if (UtilManager.chckStringNull(form.format(saveOrdervo.getOrderDate())).isEmpty())
            llDeliverDateTime.setVisibility(View.GONE);
        else
            llDeliverDateTime.setVisibility(View.VISIBLE);

        // Item count is the size of the order's product list, not a quantity total.
        no_items.setText("" + orderedProductslist.size());

        sub_total.setText("" + saveOrdervo.getSubTotal());
        discount.setText("" + saveOrdervo.getDiscountAmount());

        // VAT percentage is shown in brackets beside the label, and the tax amount in its own
        // view.
        tvVat.setText("(" + saveOrdervo.getVatPercentage() + ")");
        vat.setText("" + saveOrdervo.getTaxAmount());
    }

    /**
     * This method is creating the request object for service trigger.
     */
    private void setUrlRequestBody(String tyoe) {
        // Only the cancel type fills url and body; any other type reaches callVollyService with
        // both still null.
        String url = null;
        String jsonString = null;
        // Shown before the request is built; it is dismissed in the Volley success or error
        // callback.
        dialog.show();
        if (tyoe.equalsIgnoreCase(CANCLE_ORDER)) {
            prefs = new SharedPreferenceDataUtil(getActivity());
            OrderVO orderVO = new OrderVO();
            orderVO.setOrderId(saveOrdervo.getOrderId());
            // The user id is looked up from the current login id; the token and merchant id keys
            // are that id with "token" or "merchantId" appended, so id "42" reads key "42token".
            orderVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            orderVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            orderVO.setAppId(prefs.getAppID());
            orderVO.setDeviceId(prefs.getDeviceID());
            orderVO.setSessionID(prefs.getSessionID());
            orderVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            // The body carries only ids, credentials and the status "Cancel", not the order
            // contents.
            orderVO.setOrderStatus("Cancel");
            jsonString = ObjectMapperUtil.convertObjectToJSONString(orderVO);
            // Endpoint is the host URL from setVolleyProperties followed by the "cancleorder"
            // entry of host.properties.
            url = baseUrl + properties.getProperty("cancleorder");
        }
        callVollyService(url, jsonString, tyoe);
    }

    /**
     * This methos is used to validate the amount.
     */
    private boolean validateAmount(String amount) {
        // Rejects a string whose first character is '.' or '0': 0.5 gives "0.5" and is rejected,
        // 250.0 gives "250.0" and passes; the string must not be empty.
        return ((amount.charAt(0) != '.') && (amount.charAt(0) != '0'));
    }

    /**
     * This method is used to handle the respone from services.
     */
    public void getSuccessData(String response, String type) {
        // Only the cancel type is handled; replies for any other type are ignored.
        if (type.equalsIgnoreCase(CANCLE_ORDER)) {
            if (response != null && !response.isEmpty()) {
                // "success", in any letter case, shows a toast and then leaves the screen like
                // backFunction, except the list flag is set true.
                if (response.equalsIgnoreCase("success")) {
                    Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
                    if (isOneorder) {
                        moveTOFragment(new LandingScreenFragment(), false);
                    } else {
                        SavedOrderListFragment.isNeedToCallService = true;
                        getFragmentManager().popBackStack();
                    }
                }
                // A "Failed" reply only shows a toast and stays here; any other non-empty reply is
                // silently ignored.
                if (response.equalsIgnoreCase("Failed")) {
                    Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
                }
            } else {
                // A null or empty reply shows an alert whose OK pops the back stack.
                singleAlertDialogBox(getString(R.string.no_response_from_server), "ok",
                        "error");
            }
        }
    }

    /**
     * click event for the button
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.paybutton:
                // A zero amount is refused here; any other value is checked by validateAmount on
                // its string form.
                if (saveOrdervo.getFinalAmount() == 0.0) {
                    Toast.makeText(getActivity(), R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                } else {

                    if (validateAmount(saveOrdervo.getFinalAmount() + "")) {
                        finalPayAmount(saveOrdervo.getFinalAmount() + "");
                    } else {
                        Toast.makeText(getActivity(), R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.cancleorder:
                // Runs before the network check so the progress dialog, prefs, properties and base
                // URL are ready when the confirmation sends the request.
                setVolleyProperties();
                if (NetworkStatus.isInternetConnectionAvailable(getActivity()))
                    doubleAlertDailog();
                else
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
                            getString(R.string.ok), "networkenable");
                break;

            case R.id.editorder:
                // The order is wrapped in a TransactionVO and opened in "Reorder" mode, with this
                // screen kept on the back stack.
                TransactionVO orderVO = new TransactionVO();
                orderVO.setOrderVO(saveOrdervo);
                moveTOFragment(new ProductListFragment(orderVO, "Reorder"), true);

                break;


            case R.id.show_items:
                // Toggles the product section: hiding sets the "show" label and arrow rotation 0,
                // showing sets the "hide" label and rotation 180.
                if (order_details_ll.getVisibility() == View.VISIBLE) {
                    order_details_ll.setVisibility(View.GONE);
                    txtShowHide.setText(Html.fromHtml(getString(R.string.show_items)));
                    imgArrow.setRotation(0);
                } else {
                    order_details_ll.setVisibility(View.VISIBLE);
                    txtShowHide.setText(Html.fromHtml(getString(R.string.hide)));
                    imgArrow.setRotation(180);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.saved_order_details, container, false);

        // Restores the same three keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            saveOrdervo = (OrderVO) savedInstanceState.getSerializable("saveOrdervo");
            pendingOrders = (ArrayList<OrderVO>) savedInstanceState.getSerializable("Orders");
            isOneorder = savedInstanceState.getBoolean("isOneorder");
        }

        // Must precede anything that uses prefs, and records isOneorder for backFunction.
        saveScreenValues();
        // Taken before setDatatoUI because that method reads the list's size.
        orderedProductslist = (ArrayList<ProductVO>) saveOrdervo.getOrderProducts();
        loadUIElements(view);
        setDatatoUI();


        savedProductadapter = new SavedProductadapter(getActivity(), R.layout.savedorderitem,
                orderedProductslist);
        saved_order_list.setAdapter(savedProductadapter);
        UtilManager.setListViewHight(saved_order_list, savedProductadapter);

        paybutton.setOnClickListener(this);
        cancleorder.setOnClickListener(this);
        editorder.setOnClickListener(this);

        /** Show/ Hide product list values.*/
        txtShowHide.setText(Html.fromHtml(getString(R.string.show_items)));
        txtShowHide.setOnClickListener(this);

        // The drawer is locked closed; onResume locks it again when this screen returns to the
        // foreground.
        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        /** Set Default views visibilty in the action bar for particular screen */
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        // The header views are static fields of the activity, so this screen overrides their state
        // while shown.
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.orderbutton.setVisibility(View.GONE);
        // The button is hidden, so this label is not visible on this screen.
        MainscreenFragmentActivity.orderbutton.setText("Cancel Order");

        /** Set header title tvheadertitle*/
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.order_details_rec);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the shared header order button again when this view is torn down.
        MainscreenFragmentActivity.orderbutton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Relocks the drawer on every resume, not only on first creation.
        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreateView.
        outState.putSerializable("saveOrdervo", saveOrdervo);
        outState.putSerializable("Orders", pendingOrders);
        outState.putBoolean("isOneorder", isOneorder);
    }

    /**
     * This method is providing volly request properties.
     */
    public void setVolleyProperties() {
        // Created fresh on each call; the cancel click calls this before any request.
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        // If reading host.properties fails, the exception is only printed, and properties and
        // baseUrl keep their earlier values, null on the first call.
        try {
            PropertyManager propertyReader = new PropertyManager(getActivity());
            properties = propertyReader.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is providing single alert dailog to provider.
     *
     */
    public void singleAlertDialogBox(String message, String buttonName,
                                     final String actionType) {

        // Not cancelable and not closed by touching outside, so the user must press the button.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);

        Button btnOk = (Button) dialog.findViewById(R.id.close);
        TextView text = (TextView) dialog.findViewById(R.id.msg);
        text.setText(message);
        btnOk.setText(buttonName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // OK runs the action: "networkenable" opens settings, "error" pops the back stack,
                // and any other value only closes the dialog.
                if (actionType.equalsIgnoreCase("networkenable")) {
                    Intent start = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(start);
                } else if (actionType.equalsIgnoreCase("error")) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

}
