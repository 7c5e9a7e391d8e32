/*
 * Shows one row per business record with its address fields and GST number, and lets the user
 * change that number through a dialog that sends it to a server. Both row buttons share one click
 * handler, which stores the tapped position in viewPosition. The location button passes that
 * position to the caller's Handler, and the edit button opens the GST dialog. Submitting the
 * dialog runs setVolleyProperties first, then setUrlRequestBody builds the JSON body and
 * callVollyService sends it. On a non-empty response, getSuccessData writes the new number into
 * the record at viewPosition and refreshes the list.
 */
package com.raltevan.uno.adapter.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BusinessInfoVO;
import com.raltevan.uno.vo.MerchantInfoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class BusinessInfoAdapter extends ArrayAdapter<BusinessInfoVO> implements
        ServiceConstants, PaymentTransactionConstants, View.OnClickListener {

    public Activity activity;
    public int textViewResourceId;

    public ArrayList<BusinessInfoVO> listData;
    public Handler handler;
    public Dialog gstDialog;
    /**
     * Request-type tag that setUrlRequestBody compares ignoring case; it is also passed through to
     * getSuccessData with the response.
     */
    public static String UPDATE_GST = "UpdateGstin";
    /**
     * Message code sent to the caller's Handler, with the row position as the message object, when
     * a location button is tapped.
     */
    public static final int BUSINESS_LOCATION_MAP = 1;
    /**
     * Index of the row whose button was tapped last. getSuccessData uses it to pick the record to
     * update, so it must still point to the edited row when the response arrives.
     */
    public int viewPosition;
    public Properties properties;
    public String baseUrl;
    public SharedPreferenceDataUtil prefs;
    /**
     * Progress dialog shown while the update request is pending. It stays null until
     * setVolleyProperties runs, so that method must run before setUrlRequestBody.
     */
    public TransparentProgressDialog dialog;

    public BusinessInfoAdapter(Activity accountActivity, int resource, ArrayList<BusinessInfoVO> businessInfoVOList, Handler handler) {
        super(accountActivity, resource, businessInfoVOList);

        this.activity = accountActivity;
        this.textViewResourceId = resource;
        this.listData = businessInfoVOList;
        this.handler = handler;
    }


    /**
     * Sends reqBody to url on a new request queue. On success the response, request type and GST
     * number go to getSuccessData. On failure the server message is shown, or a fixed no-response
     * text when the message is null. That alert is tagged "error", so its button pops the fragment
     * back stack.
     */
    private void callVollyService(String url, String reqBody, final String requestType, final String gstNumber) {
        GenericServiceRequest stringRequest = new GenericServiceRequest(url, reqBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getSuccessData(response, requestType, gstNumber);
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (error.getMessage() == null) {
                    singleAlertDialogBox(activity.getString(R.string.no_response_from_server), "ok", "error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
            }
        });

        VolleyRequest.newRequestQueue(activity).add(stringRequest);
    }


    /**
     * Builds a dialog that can't be cancelled, prefilled with the row's current GST number and
     * with the cursor at its end. The hint text is shown only when a number is already stored.
     */
    private void gstDialog(final int position) {
        gstDialog = new Dialog(activity);
        gstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gstDialog.setContentView(R.layout.gst_dialog);
        gstDialog.setCanceledOnTouchOutside(false);
        gstDialog.setCancelable(false);
        Button btnSetGst = (Button) gstDialog.findViewById(R.id.yes);

        Button btnClose = (Button) gstDialog.findViewById(R.id.no);
        btnClose.setVisibility(View.VISIBLE);

        final EditText gst = (EditText) gstDialog.findViewById(R.id.gstin);
        TextView gstHintTxt = (TextView) gstDialog.findViewById(R.id.gstHintTxt);

        BusinessInfoVO businessInfoVO = listData.get(position);

        if (businessInfoVO.getGstNumber() != null && !businessInfoVO.getGstNumber().isEmpty()) {
            gstHintTxt.setVisibility(View.VISIBLE);
        } else gstHintTxt.setVisibility(View.GONE);
        
        gst.setText("" + UtilManager.chckStringNull(businessInfoVO.getGstNumber()));
        gst.setSelection(UtilManager.chckStringNull(businessInfoVO.getGstNumber()).length());
        if (!gstDialog.isShowing())
            gstDialog.show();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getCurrentFocus can return null when nothing has focus, so hiding the
                    // keyboard is wrapped in a try block. Any exception is ignored and the dialog
                    // still closes.
                    InputMethodManager imm = (InputMethodManager) BusinessInfoAdapter.this.getContext().getSystemService(activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(gstDialog.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                gstDialog.dismiss();
            }
        });

        btnSetGst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input, and input shorter than 15 characters, get a field error and the
                // dialog stays open. For example, a 14-character entry fails the second check,
                // while one of 15 or more passes and is uppercased before it is sent.
                if (UtilManager.chckStringNull(gst.getText().toString()).isEmpty()) {
                    gst.setError(activity.getResources().getString(R.string.please_enter_gstin));
                    gst.requestFocus();
                } else if (gst.getText().toString().length() < 15) {
                    gst.setError(activity.getResources().getString(R.string.please_enter_valid_gst));
                    gst.requestFocus();
                } else {
                    // This must run before setUrlRequestBody because it creates the progress
                    // dialog, preferences and base URL that the request uses. When offline, the
                    // GST dialog stays open and the alert's button opens system settings.
                    setVolleyProperties();
                    if (!NetworkStatus.isInternetConnectionAvailable(BusinessInfoAdapter.this.getContext())) {
                        singleAlertDialogBox(activity.getString(R.string.net_connection_appear_offline), activity.getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(UPDATE_GST, gst.getText().toString().toUpperCase());
                        gstDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Shows the progress dialog; either callback in callVollyService dismisses it. Only the
     * UPDATE_GST type fills the body, which carries the user, app, device, session and merchant
     * ids read from preferences. The token and merchant id are looked up with keys made of the
     * user id plus a fixed suffix.
     */
    private void setUrlRequestBody(String updateGst, String gstNumber) {
        dialog.show();
        String url = null;
        String requestBody = null;
        if (updateGst.equalsIgnoreCase(UPDATE_GST)) {
            MerchantInfoVO updateGstVO = new MerchantInfoVO();
            updateGstVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            updateGstVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            updateGstVO.setAppId(prefs.getAppID());
            updateGstVO.setDeviceId(prefs.getDeviceID());
            updateGstVO.setSessionID(prefs.getSessionID());
            updateGstVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            updateGstVO.setGstNumber(gstNumber);

            requestBody = ObjectMapperUtil.convertObjectToJSONString(updateGstVO);
            url = (baseUrl + properties.getProperty("updateGst.servicePath"));
        }
        callVollyService(url, requestBody, updateGst, gstNumber);
    }


    /**
     * A null or empty response leaves the record and the list unchanged. Otherwise the server text
     * is shown in an alert with an empty tag, so its button only closes it. The number that was
     * sent is then stored in the record at viewPosition, and notifyDataSetChanged redraws the
     * rows.
     */
    public void getSuccessData(String response, String requestType, String gstNumber) {
        if (response != null && !response.isEmpty()) {
            dialog.dismiss();
            singleAlertDialogBox(response, activity.getString(R.string.ok), "");
            BusinessInfoVO businessInfoVO = listData.get(viewPosition);
            businessInfoVO.setGstNumber(gstNumber);
            notifyDataSetChanged();

        }

    }

    /**
     * Reuses convertView and its ViewHolder when one is passed in. Child views are inflated and
     * looked up only for new rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(textViewResourceId, null, true);
            holder = new ViewHolder();
            holder.business_name = (TextView) convertView.findViewById(R.id.business_name);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.landmark = (TextView) convertView.findViewById(R.id.landmark);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.region = (TextView) convertView.findViewById(R.id.region);
            holder.country = (TextView) convertView.findViewById(R.id.country);
            holder.zipcode = (TextView) convertView.findViewById(R.id.zipcode);
            holder.telephone = (TextView) convertView.findViewById(R.id.telephone);
            holder.btnBusinessLocation = (Button) convertView.findViewById(R.id.btnBusinessLocation);
            holder.gstintxt = (TextView) convertView.findViewById(R.id.gstintxt);
            holder.btnEdit = (Button) convertView.findViewById(R.id.edit);


            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // Get the current business info object
        BusinessInfoVO businessInfoVO = listData.get(position);

        holder.business_name.setText("" + UtilManager.chckStringNull(businessInfoVO.getBusinessName()));
        // Every address field is read from getBusinessAddress without a null check, so each record
        // needs an address object.
        holder.address.setText("" + UtilManager.chckStringNull(businessInfoVO.getBusinessAddress().getAddress1()));
        holder.landmark.setText("" + UtilManager.chckStringNull(businessInfoVO.getBusinessAddress().getLandmark()));
        holder.city.setText("" + UtilManager.chckStringNull(businessInfoVO.getBusinessAddress().getCity()));
        holder.region.setText("" + UtilManager.chckStringNull(businessInfoVO.getBusinessAddress().getRegion()));
        holder.country.setText("" + UtilManager.chckStringNull(businessInfoVO.getBusinessAddress().getCountry()));
        holder.zipcode.setText("" + UtilManager.chckStringNull(businessInfoVO.getBusinessAddress().getZipCode()));
        holder.telephone.setText("" + UtilManager.chckStringNull(businessInfoVO.getBusinessAddress().getTelephone()));
        // Both buttons are tagged with the row position because the shared onClick reads the
        // position back from the tag.
        holder.btnBusinessLocation.setOnClickListener(this);
        holder.btnEdit.setOnClickListener(this);
        holder.btnBusinessLocation.setTag(position);
        // A missing or empty GST number shows the not-updated text instead of a blank field.
        if (UtilManager.chckStringNull(businessInfoVO.getGstNumber()).isEmpty())
            holder.gstintxt.setText(getContext().getString(R.string.not_updated));
        else
            holder.gstintxt.setText("" + UtilManager.chckStringNull(businessInfoVO.getGstNumber()));
        holder.btnEdit.setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in getView, and unboxing it gives the row index for either
        // button.
        int position = (int) view.getTag();
        viewPosition = position;
        BusinessInfoVO businessInfoVO = listData.get(position);
        switch (view.getId()) {
            case R.id.btnBusinessLocation:
                handler.obtainMessage(BUSINESS_LOCATION_MAP, viewPosition).sendToTarget();
                break;
            case R.id.edit:
                gstDialog(position);
                break;
        }
    }

    /**
     * set the volley properties here
     */
    public void setVolleyProperties(){
        // Runs again on every submission. If loading host.properties or the base URL throws
        // IOException, the error is only printed and the fields keep their earlier values, which
        // are null the first time.
        dialog = new TransparentProgressDialog(getContext(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getContext());
        try {
            properties = new PropertyManager(getContext()).getProperties("host.properties");

            baseUrl = HostUtil.getHostURl(true, getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * This method is used for the show the alert dailog
     *
     * @param message
     * @param button
     * @param success
     */
    public void singleAlertDialogBox(String message, String button, final String success) {
        // success is a tag. "networkenable" makes the button open system settings, "error" pops
        // the activity's fragment back stack, and any other value only closes the dialog.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button btn = (Button) dialog.findViewById(R.id.close);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText(message);
        btn.setText(button);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (success.equalsIgnoreCase("networkenable")) {
                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                    getContext().startActivity(i);
                } else if (success.equalsIgnoreCase("error"))
                    activity.getFragmentManager().popBackStack();
            }
        });

    }

    /**
     * Holds the child views looked up once per inflated row, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
         public TextView business_name;
         public TextView address;
         public TextView landmark;
         public TextView city;
         public TextView region;
         public TextView country;
         public TextView zipcode;
         public TextView telephone;
         public Button btnBusinessLocation;
         public Button btnEdit;
         public TextView gstintxt;
        public TextView gstHintTxt;
    }

}
