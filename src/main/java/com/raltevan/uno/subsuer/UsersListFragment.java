/*
 * Shows the merchant's sub-user list: it requests the list over Volley, shows the "Merchant Admin"
 * entry in a header panel, and lists every returned user with a live search filter. onCreateView
 * first calls setVolleyProperties, which creates the progress dialog, preferences, properties and
 * base URL. setUrlRequestBody then sends the request through callVollyService, whose listener
 * passes the JSON to setListView. UsersListAdapter reports row taps back through handler with the
 * row position, and handler opens the view or edit fragment for that user. Header widgets live in
 * static fields of MainscreenFragmentActivity; setHeader changes them and onDestroyView hides the
 * add-user icon again.
 */
package com.raltevan.uno.subsuer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.UsersListAdapter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import android.support.v4.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Represents UI for Users List and Click listener for User and Users List Items.
 * In the UsersListAdapter clickable Item method has clicks for this class variables.
 *
 */
public class UsersListFragment extends Fragment implements ServiceConstants,PaymentTransactionConstants {
    public final static String TAG = "UsersListFragment";
    /**
     * Message "what" codes sent by UsersListAdapter: codes 1 and 2 index the full usersList, and
     * codes 3 and 4 index the filtered list built by the search box.
     */
    public static final int UPDATE_PROFILE = 1;
    public static final int EDIT_PROFILE = 2;
    public static final int UPDATE_PROFILE_SEARCHLIST = 3;
    public static final int EDIT_PROFILE_SEARCHLIST = 4;
    public TransparentProgressDialog dialog;
    public SharedPreferenceDataUtil prefs;
    public ListView usersListView;

    public EditText search;
    /**
     * Full list parsed from the latest server response; setListView replaces it and the search
     * filter reads from it.
     */
    public ArrayList<SubUserVO> usersList = new ArrayList<SubUserVO>();
    public Properties properties;
    public String baseUrl;
    public TextView txtSuperUserName;
    public TextView txtSuperUserRole;
    public TextView txtSuperUserMob;
    public TextView txtSuperUserStatus;
    public TextView txtSuperUserEmail;
    public TextView txtSuperuserIcon;
    public ImageView clear, searchicon;
    public TextView txtUsersCreated;
    public TextView txtAvailableLimit;
    public UsersListAdapter adapter;
    /**
     * Holds the queue of the most recent request so onDestroyView can cancel it by tag.
     */
    public RequestQueue mRequestQueue;
    /**
     * Filtered copy of usersList shown while searching; it is cleared and rebuilt on every text
     * change.
     */
    public ArrayList<SubUserVO> list = new ArrayList<SubUserVO>();

    /**
     * Volley request for List of SubUsers
     *
     * @param url          service URL
     * @param responseData JSON request body
     */
    private void callVollyService(String url, String responseData) {
        // On success the raw body goes to setListView, which parses it, fills the views and
        // dismisses the progress dialog.
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    setListView(response);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        };

        // Failures close the progress dialog and show an "error" alert, whose OK button pops the
        // back stack and leaves this screen.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        };
        GenericServiceRequest<String> volleyObjectResquest = new GenericServiceRequest<String>(url, responseData, listener, errorListener);
        // A new queue is built for each call and kept in mMRequestQueue; the "SUBLIST" tag set
        // below is the one onDestroyView cancels.
        mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        volleyObjectResquest.setTag("SUBLIST");
        mRequestQueue.add(volleyObjectResquest);

    }

    /**
     * msg.obj carries the tapped row's position as an Integer. The network check runs before the
     * list is indexed, so when offline only the settings alert appears.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROFILE:
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        // Position from the unfiltered adapter, so it indexes usersList; the
                        // SEARCHLIST cases below index list instead, matching the adapter that
                        // sent them.
                        moveTOFragment(new SubUserViewProfileFragment(usersList.get((Integer) msg.obj)), true);
                    }
                    break;
                case EDIT_PROFILE:
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        moveTOFragment(new SubUserEditFragment(usersList.get((Integer) msg.obj),TAG), true);
                    }
                    break;
                case UPDATE_PROFILE_SEARCHLIST:
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        moveTOFragment(new SubUserViewProfileFragment(list.get((Integer) msg.obj)), true);
                    }
                    break;
                case EDIT_PROFILE_SEARCHLIST:
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        moveTOFragment(new SubUserEditFragment(list.get((Integer) msg.obj),TAG), true);
                    }
                    break;
            }
        }

    };


    /**
     * Listener For ADD User Button
     */
    public View.OnClickListener addUser = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                moveTOFragment(new AddUserFragment(), true);
            }

        }
    };

    /**
     * Listener for BACK button Click
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.users_list, container, false);

        // The static header widgets must already exist on the hosting activity, because setHeader
        // dereferences them directly.
        setHeader();
        usersListView = (ListView) rootView.findViewById(R.id.usersList);
        search = (EditText) rootView.findViewById(R.id.search);
        clear = (ImageView) rootView.findViewById(R.id.clear);
        searchicon = (ImageView) rootView.findViewById(R.id.search_icon);
        txtSuperuserIcon = (TextView) rootView.findViewById(R.id.txtSuperuserIcon);
        txtSuperUserName = (TextView) rootView.findViewById(R.id.txtSuperUserName);
        txtSuperUserRole = (TextView) rootView.findViewById(R.id.txtSuperUserRole);
        txtSuperUserMob = (TextView) rootView.findViewById(R.id.txtSuperUserMob);
        txtSuperUserStatus = (TextView) rootView.findViewById(R.id.txtSuperUserStatus);
        txtSuperUserEmail = (TextView) rootView.findViewById(R.id.txtSuperUserEmail);
        txtUsersCreated = (TextView) rootView.findViewById(R.id.txtUsersCreatedVolume);
        txtAvailableLimit = (TextView) rootView.findViewById(R.id.txtAvailableLimitVolume);
        // Must run before the prefs calls below and before setUrlRequestBody, which use prefs,
        // dialog, properties and baseUrl.
        setVolleyProperties();
        // Resets the user-created flag each time this view is built.
        prefs.setIsUserCreated(false);
        prefs.commit();
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody();
        }
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear.setVisibility(View.GONE);
                searchicon.setVisibility(View.VISIBLE);
                search.setText("");

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows the clear icon; switching back to the search icon is done in
                // afterTextChanged when the text becomes empty.
                if (!search.getText().toString().isEmpty()) {
                    searchicon.setVisibility(View.GONE);
                    clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = search.getText().toString();
                // Rebuilds list from usersList on every edit. For example, with users named "Ravi"
                // and "Mohan", typing "ra" keeps only Ravi, because the name test ignores case.
                list.clear();
                if (text.length() == 0) {
                    list.addAll(usersList);
                    clear.setVisibility(View.GONE);
                    searchicon.setVisibility(View.VISIBLE);

                } else {
                    for (SubUserVO vo : usersList) {
                        // The name is tested lower-cased against the lower-cased query, and as
                        // typed. Role, mobile, status and user name are matched as typed.
                        if (vo.getName().toLowerCase(Locale.getDefault())
                                .contains(text.toLowerCase(Locale.getDefault())) || vo.getRole().getRoleName().contains(text) || vo.getMobileNumber().contains(text) || vo.getIsActive().contains(text) || vo.getName().contains(text) || vo.getUserName().contains(text)) {
                            list.add(vo);
                        }
                    }
                }
                // The "filterList" mode makes the adapter send the SEARCHLIST codes, so handler
                // reads positions from list rather than usersList.
                adapter = new UsersListAdapter(getActivity(), R.layout.sub_user_list, list, handler, "filterList");
                usersListView.setAdapter(adapter);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the add-user icon shown by setHeader, since that icon belongs to the shared
        // activity header.
        MainscreenFragmentActivity.adduser.setVisibility(View.GONE);

        // Cancels the pending list request so its listener does not touch views that are already
        // destroyed, then stops the queue's threads.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("SUBLIST");
            mRequestQueue.stop();
        }
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

    }

    @Override
    public void onResume() {
        // Relocks the drawer on every resume, including a return from the back stack after a view
        // or edit screen.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    /**
     * Service response message for List of Users
     *
     * @param userList
     * @throws ServiceCallException
     */
    public void setListView(String userList) throws ServiceCallException {
        // A null or empty body gets the "no response" alert, whose OK button pops this fragment
        // off the back stack.
        if (userList != null && !userList.isEmpty()) {
            // Clearing the query triggers the TextWatcher, which rebuilds list from the previous
            // usersList; when records arrive, the adapter set further down replaces that filtered
            // one.
            search.setText("");
            usersList = new ArrayList<SubUserVO>();
            try {
                // If parsing throws, usersList stays the empty list created above, so the "no
                // records found" alert is shown.
                usersList = ObjectMapperUtil
                        .convertJSONToUserList(userList.getBytes());
            } catch (ServiceCallException e) {
                e.printStackTrace();
            }
            // Runs before the adapter is set, so the header panel is filled even from a response
            // the list then reports as empty.
            setDataToSuperUser();
            if (usersList != null && !usersList.isEmpty()) {
                adapter = new UsersListAdapter(getActivity(), R.layout.sub_user_list, usersList, handler, "");
                usersListView.setAdapter(adapter);
            } else {
                singleAlertDialogBox(getString(R.string.no_records_found), "ok", "error");
            }
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

        }
        // The Volley listener also calls dismiss after this method returns.
        dialog.dismiss();

    }

    /**
     * Service Request Message formation for List of Users displaying
     */
    private void setUrlRequestBody() {
        // The progress dialog stays up until the response listener or error listener dismisses it.
        dialog.show();
        SubUserVO action;
        String message;
        String path;
        action = new SubUserVO();
        // The stored user id is looked up by the current login id and is also the prefix of the
        // preference keys below; for a user id of 42 the token key is "42token" and the merchant
        // key is "42merchantId".
        action.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
                .getCurrentUserLoginId()));
        action.setToken(prefs.getToken(prefs
                .getUserIdByEmailOrMobileNo(prefs
                        .getCurrentUserLoginId()) + "token"));
        action.setAppId(prefs.getAppID());
        action.setDeviceId(prefs.getDeviceID());
        action.setSessionID(prefs.getSessionID());
        action.setMerchantId(prefs.getMerchantId(prefs
                .getUserIdByEmailOrMobileNo(prefs
                        .getCurrentUserLoginId()) + "merchantId"));
        // The request body is the JSON form of this SubUserVO, posted to baseUrl plus the
        // "list.subuser.servicePath" property.
        message = ObjectMapperUtil.convertObjectToJSONString(action);
        path = properties.getProperty("list.subuser.servicePath");
        callVollyService(baseUrl + path, message);
    }

    /**
     * Volley initiation Method
     */
    public void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());

        try {
            // If loading the properties throws, properties and baseUrl stay null and the exception
            // is only printed.
            properties = (new PropertyManager(getActivity()))
                    .getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting HeadBar
     */
    private void setHeader() {
        // Points the shared header at this screen: the add-user icon opens AddUserFragment, the
        // back button pops the back stack and the title is the user list.
        MainscreenFragmentActivity.adduser.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.adduser.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.add_user_icon));
        MainscreenFragmentActivity.adduser.setOnClickListener(addUser);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.user_accounts_list);
    }

    /**
     * When value is false only enter and exit animations are set. When it is true, pop animations
     * are also set, so going back slides the other way. Every caller here passes true.
     */
    private void moveTOFragment(Fragment frag, boolean value) {

        android.support.v4.app.FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (!value) {
            ft.setCustomAnimations(
                    R.anim.push_right_in, R.anim.push_right_out);


        } else if (value) {
            ft.setCustomAnimations(
                    R.anim.push_left_in, R.anim.push_left_out,
                    R.anim.push_right_in, R.anim.push_right_out);
        }
        // Replaces the contents of frame_container and records the change on the back stack, so
        // the back button returns to this list.
        ft.replace(R.id.frame_container, frag, "merchantdetails");
        ft.addToBackStack("userList");
        ft.commit();
    }

    /**
     * Scans every user and fills the header panel from each one whose role name equals "Merchant
     * Admin", ignoring case, so the last such user in the list wins. The role is always shown as
     * "Super User".
     */
    private void setDataToSuperUser() {
        for (SubUserVO vo : usersList) {
            if (vo.getRole().getRoleName().equalsIgnoreCase("Merchant Admin")) {
                if (vo.getName() != null && !vo.getName().isEmpty()) {
                    txtSuperuserIcon.setText(getIconText(vo.getName()).toUpperCase(Locale.getDefault()));
                }

                txtSuperUserName.setText(UtilManager.chckStringNull(vo.getName()));
                txtSuperUserRole.setText("Super User");
                txtSuperUserMob.setText(vo.getMobileNumber());
                txtSuperUserStatus.setText(UtilManager.chckStringNull(vo.getIsActive()));
                txtSuperUserEmail.setText(UtilManager.chckStringNull(vo.getUserName()));
                txtUsersCreated.setText("" + vo.getSubUsersCount());
                txtAvailableLimit.setText("" + vo.getAvailableSubUserCount());
            }
        }
    }

    /**
     * Builds up to two initials from the name, split at spaces and dots. Each part made only of
     * letters and the digits 1 to 9 adds its first character. For example, "Ravi K. Shah" splits
     * into "Ravi", "K", "" and "Shah", giving "RKS", which is cut to "RK".
     */
    private String getIconText(String name) {
        StringBuffer buffer = new StringBuffer();
        try {
            String[] splitText = name.split("[ .]");
            for (String text : splitText) {
                // Empty parts from consecutive separators are skipped. A part containing any other
                // character, such as "O'Neil" or "10", adds nothing.
                if (!text.isEmpty() && text.matches("^[A-Za-z.1-9]*$")) {
                    buffer.append(text.charAt(0));
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        if (buffer.length() > 2) {
            return buffer.substring(0, 2);
        } else {
            return buffer.toString();
        }
    }

    /**
     * Single Alert Dialog Display
     *
     * @param msg        Message displaying in alert dia log
     * @param button     Button Name Display
     * @param actionType "networkenable" redirects to settings page,
     *                   "error" goes back to the previous screen
     */
    public void singleAlertDialogBox(String msg, String button, final String actionType) {

        // This local dialog shadows the progress-dialog field, so dismissing it leaves the
        // progress dialog as it is.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button ok = (Button) dialog.findViewById(R.id.close);
        TextView msg_view = (TextView) dialog.findViewById(R.id.msg);
        msg_view.setText(msg);
        ok.setText(button);
        // The alert can't be dismissed by tapping outside it or pressing back, so the OK button is
        // the only way out and its action always runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Any action type other than "networkenable" or "error" only closes the alert.
                if (actionType.equalsIgnoreCase("networkenable")) {
                    Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(i);
                } else if (actionType.equalsIgnoreCase("error")) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
}
