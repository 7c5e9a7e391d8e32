/*
 * Shows one billing plan, chosen by index from a list of plans, as a scaled page with the plan's
 * name, its one-time and recurring cost, and a list of its non-empty service categories. Tapping a
 * category opens ActivePackagesMainFragment with that category's services. The subscribe button
 * either opens SubScriptionDetails or, for an individual sign-up, posts the user's session data to
 * the subscribe service. A reply that parses into a BillingBundleVO leads on to
 * DigitalAgreementFragment, while other outcomes show a one-button alert. The plan index, list,
 * scale and sign-up flags come from the constructor or from the saved-state bundle.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.DigitalAgreementFragment;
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
import com.raltevan.uno.vo.ServicesVO;
import com.raltevan.uno.vo.UserVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.android.volley.Response;

public class MyFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants  {


    public TextView txtTitle,txtOTCAmount,txtMMCAmount;
   public ListView listview;
    /**
     * Static, so all instances share it; each onCreateView replaces it through
     * setVolleyProperties, which is why callVollyService copies it into a local before the request
     * starts.
     */
    public static TransparentProgressDialog dialog;
    public Button btnViewDetails;
    public  ArrayList<String> serviceCategoryList;
    /**
     * Handed unchanged to SubScriptionDetails; nothing in this class adds to it, so it holds
     * whatever other code has put in it.
     */
    public ArrayList<BillingBundleVO> addOnList = new ArrayList<BillingBundleVO >();
    /**
     * Maps a category name to its services, taken from the selected plan; the keys feed
     * serviceCategoryList and the lookup in listviewListener.
     */
    public Map<String,List<ServicesVO>> serviceList;
    public float scale;
    public LinearLayout rootView;
    public LinearLayout lyt;
    public boolean isSignUp;
    public String fillingType;
    public ArrayList<BillingBundleVO>  planTypesList;
    /**
     * Index into planTypesList; it must be in range, or every planTypesList.get(pos) in
     * onCreateView throws.
     */
    public int pos;
    public SharedPreferenceDataUtil prefs;
    public Properties properties;
    public static final String ACTIVE_BASIC_PLAN="activeBasicPlan";
    public String baseUrl;

    /**
     * Used when the framework recreates the fragment; the fields are then filled from the saved
     * bundle in onCreateView.
     */
    public MyFragment(){ }

    /**
     * The values stored here survive recreation only because onSaveInstanceState writes each of
     * them to the bundle.
     */
    public MyFragment( int pos, float scale,ArrayList<BillingBundleVO> planTypesList,boolean isSignUp, String fillingType)
    {
        this.pos = pos;
        this.planTypesList = planTypesList;
        this.scale = scale;
        this.isSignUp=isSignUp;
        this.fillingType=fillingType;
    }


    public AdapterView.OnItemClickListener listviewListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id)
        {


            String str =  (String)parent.getItemAtPosition(position);

            List<ServicesVO> services = null;

            // The row's category name is used as the key into the map, the same key the category
            // list was built from.
            // Either way the next screen receives a non-null list.
            if(serviceList.get(str) != null && serviceList.get(str).size() > 0)
            {
                services = serviceList.get(str);
            }
            else
            {
                services = new ArrayList<ServicesVO>();
            }
            moveTOFragment(new ActivePackagesMainFragment(services, str), true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Without a container there is nowhere to attach the view, so none of the setup below
        // runs, including setVolleyProperties.
        if (container == null)
            return null;
        rootView=(LinearLayout)inflater.inflate(R.layout.subscription,container,false);

        // Restored values override the constructor's; the keys must match those written in
        // onSaveInstanceState.
        if(savedInstanceState!=null)
        {
            this.isSignUp=savedInstanceState.getBoolean("isSignUp");
            this.scale = savedInstanceState.getFloat("scale");
            this.planTypesList=(ArrayList<BillingBundleVO>) savedInstanceState.getSerializable("planTypesList");
            this.pos = savedInstanceState.getInt("pos");
            // The guard keeps the current fillingType when the bundle lacks the key.
            if (savedInstanceState.containsKey("fillingType"))
            {
                this.fillingType = savedInstanceState.getString("fillingType");
            }
        }

        MyLinearLayout root=(MyLinearLayout) rootView.findViewById(R.id.root);
        root.setScaleBoth(scale);

        lyt =(LinearLayout) rootView.findViewById(R.id.inner_lyt);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Integer division happens first, so the inner layout gets three quarters of the screen
        // width rounded down to a multiple of three: 1080 gives 270 * 3 = 810, and 1001 gives 250
        // * 3 = 750.
        width = (width / 4 ) * 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        lyt.setLayoutParams(params);

        txtTitle = (TextView) rootView.findViewById(R.id.sub_type);
        txtOTCAmount = (TextView)rootView.findViewById(R.id.otc_amt);
        txtMMCAmount = (TextView)rootView.findViewById(R.id.mmc_amt);
        listview = (ListView) rootView.findViewById(R.id.lv_plans);
        txtTitle.setText(planTypesList.get(pos).getBundleName());
        txtOTCAmount.setText(UtilManager.getRupeeAmount(planTypesList.get(pos).getOneTimeCost()));
        txtMMCAmount.setText(UtilManager.getRupeeAmount(planTypesList.get(pos).getRecurringCost()));
        btnViewDetails = (Button) rootView.findViewById(R.id.subsrciption_details);
        serviceList = new HashMap<String,List<ServicesVO>>();
        // The empty HashMap from the line above is replaced by the plan's own map, so serviceList
        // and the plan share one map.
        serviceList = planTypesList.get(pos).getServiceCategoryMap();
        serviceCategoryList = new ArrayList<String>();

        for(Map.Entry<String, List<ServicesVO>> entry : serviceList.entrySet()) {

            // Only categories with a non-null name and at least one service become rows, so the
            // list never shows an empty category.
            if(entry.getKey() != null && entry.getValue().size() != 0)
            {
                serviceCategoryList.add(entry.getKey());
            }
        }

        // Rows follow the map's iteration order, and each row's text is the map key that
        // listviewListener looks up.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.plan_upgrade_list_row,serviceCategoryList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(listviewListener);


        final Button btnSubscribe=(Button) rootView.findViewById(R.id.btnSubScribe);
        btnSubscribe.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only a sign-up with the individual filling type calls the service directly;
                // every other case goes to SubScriptionDetails first.
                if(isSignUp && fillingType.equalsIgnoreCase(getString(R.string.fl_individual)))
                {
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
                    {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),"networkenable");
                    }
                    else {
                        setUrlRequestBody(ACTIVE_BASIC_PLAN);
                    }
                }
                else
                {
                    moveTOFragment(new SubScriptionDetails(planTypesList,addOnList,pos,isSignUp,fillingType),true);
                }
            }
        });

         btnViewDetails.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(getActivity(), "UI Design not finalised ", Toast.LENGTH_LONG ).show();
            }
        });
        // Runs last, so the progress dialog, preferences and base URL exist before any button can
        // start a request.
        setVolleyProperties();
        return rootView;
    }
    @Override
    public void onResume(){

        // Keeps the activity's navigation drawer locked closed while this page is in front.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putInt("pos",pos);
        outState.putSerializable("planTypesList", planTypesList);
        outState.putFloat("scale", scale);
        outState.putBoolean("isSignUp",isSignUp);
        outState.putString("fillingType", fillingType);
        super.onSaveInstanceState(outState);
    }

    /**
     * When nextFragment is true the new page slides in from the right and the transaction goes on
     * the back stack under the upgrade_p name, so Back returns here; when false it slides the
     * other way and is not added to the back stack.
     */
    private void moveTOFragment(Fragment fragment, boolean nextFragment) {
        FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!nextFragment) {
            fragTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        } else if (nextFragment) {
            fragTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            fragTransaction.addToBackStack(getString(R.string.upgrade_p));
        }
        fragTransaction.replace(R.id.frame_container, fragment);
        fragTransaction.commit();
    }

    /**
     * Non-cancelable confirmation: Yes closes it and opens SubScriptionDetails with this page's
     * plan data, and No only closes it.
     */
    public void doubleAlertDialogBox(String validationMsg)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.double_button_dialogbox);

        Button btnYes=(Button)dialog.findViewById(R.id.yes);
        Button btnNo=(Button)dialog.findViewById(R.id.no);
        btnNo.setVisibility(View.VISIBLE);
        TextView title=(TextView)dialog.findViewById(R.id.ttle);

        TextView message=(TextView)dialog.findViewById(R.id.message);

        title.setText(R.string.alert);
        message.setText(validationMsg);


        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        btnNo.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });

        btnYes.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                moveTOFragment(new SubScriptionDetails(planTypesList,addOnList,pos,isSignUp,fillingType),true);

            }
        });
    }



    /**
     * Builds the objects that setUrlRequestBody and callVollyService read: the shared progress
     * dialog, the preferences and the host properties with their base URL.
     */
    public void setVolleyProperties()
    {
        dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try
        {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * For ACTIVE_BASIC_PLAN the body is a UserVO filled from stored preferences, and the URL is
     * the base URL plus the subscribeActivePackage.servicePath property.
     */
    private void setUrlRequestBody(String serviceType)
    {
        String url=null;
        String request=null;


        // Shown before the request is queued; both callbacks in callVollyService dismiss it.
        dialog.show();
        if(serviceType.equalsIgnoreCase(ACTIVE_BASIC_PLAN))
        {
            UserVO userVO = new UserVO();
            userVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // Token and merchant id are stored under the user id plus a suffix, so a user id of 42
            // reads the keys 42token and 42merchantId.
            userVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
            userVO.setAppId(prefs.getAppID());
            userVO.setDeviceId(prefs.getDeviceID());
            userVO.setSessionID(prefs.getSessionID());
            userVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            request = ObjectMapperUtil.convertObjectToJSONString(userVO);
            url = baseUrl+properties.getProperty("subscribeActivePackage.servicePath");
        }
        callVollyService(url, request, serviceType);
    }

    private void callVollyService(String REQUEST_URL, final String request, final String serviceType)
    {
        // The callbacks run later, when the static field may already point to a newer instance's
        // dialog, so they dismiss the one captured here.
        final TransparentProgressDialog progressDialog = dialog;
        GenericServiceRequest jsonRequest = new GenericServiceRequest(REQUEST_URL, request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                getSuccessData(response, serviceType);
                progressDialog.dismiss();

            }
        }

        , new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                // Volley's own message is shown when it has text; otherwise the generic
                // no-response string is shown. Both use the error type, so closing the alert pops
                // the back stack.
                if (error.getMessage() != null && !error.getMessage().isEmpty())
                {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
                else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        }

        );
        // Each call obtains a queue through VolleyRequest.newRequestQueue and adds this single
        // request to it.
        VolleyRequest.newRequestQueue(getActivity()).add(jsonRequest);

    }

    /**
     * A null or empty reply shows the no-response alert. For ACTIVE_BASIC_PLAN the reply is
     * converted into a BillingBundleVO, and a null result also shows the alert.
     */
    public void getSuccessData(String response, String serviceType) {
        if (response != null && !response.isEmpty()) {
            if (serviceType.equalsIgnoreCase(ACTIVE_BASIC_PLAN)) {
                BillingBundleVO billingPaymentVO = new BillingBundleVO();
                try {
                    billingPaymentVO = (BillingBundleVO) ObjectMapperUtil.convertJSONToObject(response
                            .getBytes(), billingPaymentVO);
                } catch (ServiceCallException sce) {
                    sce.printStackTrace();
                }
                if (billingPaymentVO != null) {

                    // The agreement page receives the filling type and the bundle name from the
                    // server's reply, not from the locally selected plan.
                    moveTOFragment(DigitalAgreementFragment.newInstance(fillingType, billingPaymentVO.getBundleName()), true);

                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        }else{
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    /**
     * The third argument selects what the button does after dismissing: networkenable opens the
     * system settings screen, error pops one back-stack entry, and any other value only closes the
     * dialog.
     */
    public void singleAlertDialogBox(String validationMsg,String buttonName,final String activityType)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button ok= (Button) dialog.findViewById(R.id.close);
        TextView message=(TextView)dialog.findViewById(R.id.msg);
        message.setText(validationMsg);
        ok.setText(buttonName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                if(activityType.equalsIgnoreCase("networkenable"))
                {
                    Intent intent=new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }

                if(activityType.equalsIgnoreCase("error"))
                {
                    getFragmentManager().popBackStack();
                }

            }
        });
    }
}
