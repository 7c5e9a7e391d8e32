/*
 * Shows one sub-user's profile and lets the user top up that sub-user's wallet. onCreateView sets
 * the shared header, binds the views and, when online, posts a view-profile request. The reply is
 * parsed into subUserVOResponse, which fills the views and the permission list and later drives
 * the transfer check and amount. The caller's subUserVO (from the constructor or the saved bundle)
 * supplies the sub-user and role ids. setVolleyProperties must run before setUrlRequestBody,
 * because it creates the progress dialog, prefs, properties and baseUrl that the request path
 * reads.
 */
package com.raltevan.uno.subsuer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.AddUserFragmentAdapter;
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
import com.raltevan.uno.vo.SubUserVO;
import com.raltevan.uno.vo.SubUserWalletVO;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Keeps two copies of the sub-user: subUserVO as passed in, and subUserVOResponse as returned by
 * the server; the view fields are bound again on each onCreateView.
 */
public class SubUserViewProfileFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants {
    public static final String TAG = "SubUserViewProfileFragment";
    /**
     * Bound in loadUiElements and only valid while this fragment's view exists.
     */
    public TextView txtIcon, txtName, txtRole, txtMob, txtStatus, txtEmail, txtCreated, txtLastLogin, txtWFUL, txtAvailableBalance;
    public Properties properties;
    public String baseUrl;
    public SharedPreferenceDataUtil prefs;
    public TransparentProgressDialog dialog;
    public RequestQueue mRequestQueue;
    /**
     * Both service-type keys pick the request body in setUrlRequestBody and the reply handling in
     * getSuccessData; both compare them ignoring case.
     */
    public String SUBUSER_VIEW_PROFILE = "subuser_view_profile";
    public static final String SUBUSER_MONEY_TRANSFER_UPDATE = "subusers_money_transfer_update";
    public ListView profileListPermission;

    public AddUserFragmentAdapter addUserFragmentAdapter;
    public Button btnEdit, btnTransfer;
    /**
     * subUserVOResponse stays null until a view-profile reply parses, yet the transfer listener
     * and doubleAlertDialogBox read it.
     */
    public SubUserVO subUserVO, subUserVOResponse;

    /**
     * Used when the framework recreates the fragment; subUserVO is then restored from the saved
     * bundle in onCreateView.
     */
    public SubUserViewProfileFragment() {
    }

    public SubUserViewProfileFragment(SubUserVO subUserVO) {
        this.subUserVO = subUserVO;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_user_view_profile, container, false);
        // Without this restore, subUserVO would be null after recreation and setUrlRequestBody
        // would fail on getSubUserId.
        if (savedInstanceState != null)
            subUserVO = (SubUserVO) savedInstanceState.getSerializable("subUserVO");
        // Order matters: loadUiElements binds the views before it fires the request whose reply
        // writes to them, and addListener needs the buttons already bound.
        setHeader();
        loadUiElements(view);
        addListener();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("subUserVO", subUserVO);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's threads; the next view makes a new queue.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    private void addListener() {
        btnEdit.setOnClickListener(btnEditClickListener);
        btnTransfer.setOnClickListener(btnTransClickListener);
    }

    public View.OnClickListener btnEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Edits the caller's subUserVO, not the server copy; add is true, so the pop
            // animations are set too and the edit screen goes on the back stack.
            moveTOFragment(new SubUserEditFragment(subUserVO, "SubUserViewProfileFragment"), true);
        }
    };

    public View.OnClickListener btnTransClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: limit 5000 and balance 1200 means the limit is higher, so a confirmation
            // offers a top-up of 3800; with limit 5000 and balance 5000 only a toast appears.
            if (subUserVOResponse.getWalletUsageLimit() > subUserVOResponse.getWalletBalance())
                doubleAlertDialogBox(getString(R.string.subuser_wallet_usage_limitn), "");

            else
                Toast.makeText(getActivity(), getString(R.string.subuser_wallet_usage_limit), Toast.LENGTH_LONG).show();

        }
    };

    private void callVollyService(String baseUrl, String requestBody, final String serviceType) {
        // The serviceType is captured in both listeners so that the reply can be routed to the
        // right branch of getSuccessData.
        GenericServiceRequest<String> stringRequest = new GenericServiceRequest<String>(baseUrl,
                requestBody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An answer that arrives after the screen is gone is dropped: getString and the
                // views need an attached fragment.
                if (isAdded())
                    getSuccessData(response, serviceType);
                // Closes the progress spinner shown in setUrlRequestBody; the field holds
                // whichever dialog setVolleyProperties created last.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the isAdded check, so the spinner closes even when the error
                // alert can't be shown.
                dialog.dismiss();
                if (isAdded()) {
                    // An error with no message falls back to the generic no-response text.
                    if (error.getLocalizedMessage() == null)
                        singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                    else
                        singleAlertDialogBox(error.getLocalizedMessage(), "ok", "error");
                }
            }
        });

        // Created on first use, then reused for later requests until onDestroyView stops it and
        // clears it.
        if (mRequestQueue == null) {
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        }
        mRequestQueue.add(stringRequest);
    }

    // Builds up to two initials from the words of the name
    private String getIconText(String name) {
        StringBuffer sb = new StringBuffer();
        try {
            // Example: "John A. Smith" splits into "John", "A", "" and "Smith"; the empty chunk is
            // skipped and the initials are J, A, S.
            String chunks[] = name.split("[ .]");
            for (String chunk : chunks) {
                // A chunk holding any other character, such as an apostrophe or the digit 0, fails
                // the pattern and adds no initial.
                if (!chunk.isEmpty() && chunk.matches("^[A-Za-z.1-9]*$"))
                    sb.append(chunk.charAt(0));
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Cuts the result to two characters, so J, A, S gives "JA"; one word gives one letter and
        // no valid word gives "".
        if (sb.length() > 2)
            return sb.substring(0, 2);
        else
            return sb.toString();
    }

    private void loadUiElements(View view) {
        txtIcon = (TextView) view.findViewById(R.id.txtIcon);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtRole = (TextView) view.findViewById(R.id.txtRole);
        txtMob = (TextView) view.findViewById(R.id.txtMob);
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        txtEmail = (TextView) view.findViewById(R.id.txtEmail);
        txtCreated = (TextView) view.findViewById(R.id.txtCreated);
        txtLastLogin = (TextView) view.findViewById(R.id.txtLastLogin);
        txtWFUL = (TextView) view.findViewById(R.id.txtWFUL);
        txtAvailableBalance = (TextView) view.findViewById(R.id.txtAvailableBalance);
        profileListPermission = (ListView) view.findViewById(R.id.profileListPermission);
        btnEdit = (Button) view.findViewById(R.id.btnEdit);
        btnTransfer = (Button) view.findViewById(R.id.btnTransfer);

        // Loads the dialog, prefs, properties and URL before any request; when offline, only an
        // alert whose OK opens settings is shown, and the views keep their layout contents.
        setVolleyProperties();
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        else
            setUrlRequestBody(SUBUSER_VIEW_PROFILE);
    }

    private void moveTOFragment(Fragment someFragment, boolean add) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add false sets only enter and exit animations; add true also sets pop animations. Both
        // cases replace the container and push onto the back stack.
        if (!add) {
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        } else if (add) {
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        }
        // The tag and the back-stack name are fixed strings, whatever the target fragment is.
        transaction.replace(R.id.frame_container, someFragment, "merchantdetails");
        transaction.addToBackStack("SubUserViewProfileFragment");
        transaction.commit();
    }

    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The header back button pops the back stack, returning to the previous screen.
            getFragmentManager().popBackStack();
        }
    };

    private void setHeader() {
        // Writes static views of MainscreenFragmentActivity: the drawer is locked shut, its icon
        // hidden, and the shared back button is bound to this fragment.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.sub_user_info);
    }

    private void setPreviewData() {
        // Builds the permission list from the reply's role, so getRole must not return null.
        addUserFragmentAdapter = new AddUserFragmentAdapter(getActivity(), subUserVOResponse.getRole().getPermissions());
        profileListPermission.setAdapter(addUserFragmentAdapter);
        UtilManager.setListViewHeightBasedOnChildren(profileListPermission, addUserFragmentAdapter);

        // The initials are only set for a non-empty name; otherwise txtIcon keeps whatever it
        // showed before.
        if (subUserVOResponse.getName() != null && !subUserVOResponse.getName().isEmpty())
            txtIcon.setText(getIconText(subUserVOResponse.getName()).toUpperCase(Locale.getDefault()));
        txtName.setText(UtilManager.chckStringNull(subUserVOResponse.getName()));
        // Concatenating with "" turns a null value into the text "null".
        txtRole.setText("" + subUserVOResponse.getRole().getRoleName());
        txtMob.setText("" + subUserVOResponse.getMobileNumber());
        txtStatus.setText(UtilManager.chckStringNull(subUserVOResponse.getIsActive()));
        txtEmail.setText(UtilManager.chckStringNull(subUserVOResponse.getUserName()));
        // The created and last-login rows are hidden when the reply has no value for them.
        if (subUserVOResponse.getCreatedDate() == null)
            txtCreated.setVisibility(View.GONE);
        else {
            txtCreated.setVisibility(View.VISIBLE);
            txtCreated.setText("" + subUserVOResponse.getCreatedDate());
        }
        if (subUserVOResponse.getLastLogin() == null)
            txtLastLogin.setVisibility(View.GONE);
        else {
            txtLastLogin.setVisibility(View.VISIBLE);
            txtLastLogin.setText("" + subUserVOResponse.getLastLogin());
        }

        txtWFUL.setText(getString(R.string.wallet_fund_usage_limit) + ":  " + UtilManager.getRupeeAmount(subUserVOResponse.getWalletUsageLimit()));
        txtAvailableBalance.setText(getString(R.string.availbalance) + ":  " + UtilManager.getRupeeAmount(subUserVOResponse.getWalletBalance()));

        // A usage limit of zero or less hides the transfer button.
        if (subUserVOResponse.getWalletUsageLimit() > 0.0)
            btnTransfer.setVisibility(View.VISIBLE);
        else
            btnTransfer.setVisibility(View.GONE);
    }

    private void setUrlRequestBody(String ServiceType) {
        // The spinner is shown first; the listeners in callVollyService dismiss it.
        dialog.show();
        String serviceUrl = null;
        String request = null;
        if (ServiceType.equalsIgnoreCase(SUBUSER_VIEW_PROFILE)) {
            // Both branches build the same session fields: the user id is looked up from the
            // current login id, and the token and merchant id are read under that id plus a fixed
            // suffix.
            prefs = new SharedPreferenceDataUtil(getActivity());
            SubUserVO subUserVO = new SubUserVO();
            subUserVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            subUserVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            subUserVO.setAppId(prefs.getAppID());
            subUserVO.setDeviceId(prefs.getDeviceID());
            subUserVO.setSessionID(prefs.getSessionID());
            subUserVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            // The sub-user and role ids come from the passed-in subUserVO, not from the server
            // reply.
            subUserVO.setSubUserId(this.subUserVO.getSubUserId());
            subUserVO.setRoleId(this.subUserVO.getRole().getRoleId());
            // Both service paths are keys in host.properties, read by setVolleyProperties and
            // appended to baseUrl.
            serviceUrl = baseUrl + properties.getProperty("subsuer.view.profile.servicepath");
            request = ObjectMapperUtil.convertObjectToJSONString(subUserVO);

        } else if (ServiceType.equalsIgnoreCase(SUBUSER_MONEY_TRANSFER_UPDATE)) {
            prefs = new SharedPreferenceDataUtil(getActivity());
            SubUserWalletVO subUserWalletVO = new SubUserWalletVO();
            subUserWalletVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            subUserWalletVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            subUserWalletVO.setAppId(prefs.getAppID());
            subUserWalletVO.setDeviceId(prefs.getDeviceID());
            subUserWalletVO.setSessionID(prefs.getSessionID());
            subUserWalletVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            subUserWalletVO.setSubUserId(this.subUserVO.getSubUserId());
            subUserWalletVO.setWalletBalance(subUserVOResponse.getWalletBalance());
            // The amount is limit minus balance, for example 5000 - 1200 = 3800, the same figure
            // the confirmation dialog shows.
            subUserWalletVO.setAmount((subUserVOResponse.getWalletUsageLimit()) - (subUserVOResponse.getWalletBalance()));
            serviceUrl = baseUrl + properties.getProperty("subsuer.money.transfer.update.servicepath");
            request = ObjectMapperUtil.convertObjectToJSONString(subUserWalletVO);
        }
        callVollyService(serviceUrl, request, ServiceType);
    }

    /**
     * Replaces the container with no animation or tag and pushes an unnamed back-stack entry.
     */
    private void startFragment(Fragment fragment) {
        FragmentManager frgManager = getFragmentManager();
        FragmentTransaction tr = frgManager.beginTransaction();
        tr.replace(R.id.frame_container, fragment);
        tr.addToBackStack(null);
        tr.commit();
    }

    public void doubleAlertDialogBox(final String msg, final String status) {

        // This local dialog shadows the progress-dialog field; the button listeners below close
        // only this one.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.double_button_dialogbox);
        dialog.setCanceledOnTouchOutside(false);
        // Can't be cancelled by back or an outside touch; only Yes or No close it.
        dialog.setCancelable(false);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);
        no.setVisibility(View.VISIBLE);

        final TextView message = (TextView) dialog.findViewById(R.id.message);
        // The shown amount is limit minus balance in rupees, matching the amount the transfer
        // request sends.
        message.setText(msg + " " + UtilManager.getRupeeAmount(subUserVOResponse.getWalletUsageLimit() - subUserVOResponse.getWalletBalance()));

        dialog.show();

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Reloads the dialog and host settings and checks the network again before sending
                // the transfer.
                setVolleyProperties();
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                else
                    setUrlRequestBody(SubUserViewProfileFragment.SUBUSER_MONEY_TRANSFER_UPDATE);

            }

        });
    }

    public void getSuccessData(String jsonResponse, String serviceType) {
        if (jsonResponse != null && !jsonResponse.isEmpty()) {
            if (serviceType.equalsIgnoreCase(SUBUSER_VIEW_PROFILE)) {
                subUserVOResponse = new SubUserVO();
                try {
                    // If parsing throws, the exception is only logged and subUserVOResponse keeps
                    // the empty SubUserVO made above, so the views are left unfilled.
                    subUserVOResponse = (SubUserVO) ObjectMapperUtil.convertJSONToObject(jsonResponse.getBytes(), subUserVOResponse);
                    if (subUserVOResponse != null)
                        setPreviewData();
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }


            } else if (serviceType.equalsIgnoreCase(SubUserViewProfileFragment.SUBUSER_MONEY_TRANSFER_UPDATE)) {
                // Only a body equal to "success", ignoring case, is confirmed; any other non-empty
                // body is shown as an error.
                if (jsonResponse.equalsIgnoreCase("success")) {
                    singleAlertDialogBox(getString(R.string.sucessfully_subuser_updated), getString(R.string.ok), getString(R.string.success));
                } else {
                    singleAlertDialogBox(jsonResponse, getString(R.string.ok), "error");
                }
            }
        } else {
            // A null or empty body gets the generic no-response alert for either service type.
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    public void setVolleyProperties() {
        // Each call makes a new progress dialog and prefs; an IOException while loading is only
        // logged, and then properties and baseUrl keep their earlier values or stay null.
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
     * actionType selects what OK does: "networkenable" opens the system settings, the success string
     * pops the back stack, and any other value only closes the dialog.
     */
    public void singleAlertDialogBox(String msg, final String buttonText, final String actionType) {

        // Not cancellable; the OK button is the only way to close it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button ok = (Button) dialog.findViewById(R.id.close);
        final TextView message = (TextView) dialog.findViewById(R.id.msg);
        message.setText(msg);
        ok.setText(buttonText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (actionType.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if (actionType.equalsIgnoreCase(getString(R.string.success))) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

}
