/*
 * Shows wallet top-up payments grouped by day under sticky date headers and lets the user ask the
 * server to refresh a UPI top-up's status. The constructor walks the list once to find where each
 * day starts; the header and SectionIndexer methods read those arrays. Each row's refresh button
 * carries its position as a tag. A click loads preferences, host properties and a progress dialog,
 * checks connectivity, builds a JSON body in setUrlRequestBody and posts it through a Volley
 * queue. A non-empty reply sends a message to the caller's handler; a failure shows an alert and
 * re-enables the button.
 */
package com.raltevan.uno.adapter.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.stickylist.StickyListHeadersAdapter;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.upi.UPIPaymentResponseVO;
import com.raltevan.uno.wallet.vo.AgentPaymentVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;
import com.android.volley.RequestQueue;

public class TopUpStatusListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer,
        ServiceConstants, PaymentTransactionConstants {
    /**
     * Used to inflate rows, build dialogs, read preferences and properties, and start the Settings
     * screen.
     */
    public final Activity mContext;

    public static final int TOPUP_WALLET_REFRESH = 1;

    /**
     * Backing list for getCount, getItem and every row; the constructor stores the caller's list
     * itself, not a copy.
     */
    public ArrayList<AgentPaymentVO> listOfAgentPaymentVO = new ArrayList<AgentPaymentVO>();
    public LayoutInflater mInflater;
    /**
     * Start position of each day group in ascending order, with 0 always first; filled once in the
     * constructor.
     */
    public int[] mSectionIndices;
    /**
     * Formatted day label for each entry of mSectionIndices, in the same order and of the same
     * length.
     */
    public String[] mSectionLetters;
    public ArrayList<AgentPaymentVO> list = new ArrayList<>();
    /**
     * Holder of the row most recently bound by getView; it is reassigned on every call, so it
     * refers to the current row only while getView runs.
     */
    public ViewHolder viewHolder;
    public Handler handler;
    /**
     * Created on the first request and reused for later refreshes.
     */
    private RequestQueue requestQueue;
    /**
     * Refresh button from the latest click; the error path re-enables it, and a second click
     * before a reply replaces it.
     */
    private View clickedRefresh;


    /**
     * Recreated by setVolleyProperties on each click, shown in setUrlRequestBody and dismissed
     * when the request finishes.
     */
    public TransparentProgressDialog dialog;

    /**
     * properties, baseUrl and prefs are loaded by setVolleyProperties, and setUrlRequestBody reads
     * them, so the former must run first.
     */
    public Properties properties;
    public String baseUrl;
    public SharedPreferenceDataUtil prefs;
    /**
     * Service type key, compared case-insensitively in setUrlRequestBody and getSuccessData to
     * choose the request and how to handle the reply.
     */
    public static String Refresh_UPI = "Refresh_UPI";
    public static final String WALLET_BALANCE = "walletBalance";

    /**
     * constructor
     *
     * @param context        activity reference
     * @param walletReportVO list of top-up payments to display
     * @param handler        handler notified after a UPI status refresh
     */
    public TopUpStatusListAdapter(Activity context, ArrayList<AgentPaymentVO> walletReportVO, Handler handler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.listOfAgentPaymentVO = walletReportVO;
        list.addAll(walletReportVO);
        // The list must hold at least one payment, because getSectionIndices reads element 0. The
        // section arrays are computed only here, so later changes to the list do not move them.
        mSectionIndices = getSectionIndices();
        // Must follow the line above, because getSectionLetters reads mSectionIndices.
        mSectionLetters = getSectionLetters();
        this.handler = handler;
    }

    /**
     * Records index 0, then each index whose formatted date differs from the group before it. Only
     * neighbours are compared, so the list must be sorted by date for each day to form one
     * section. For example, dates A, A, B, B, B, C give [0, 2, 5].
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        String headerValue = UtilManager.convertDateToDayMonthAndYearFormat(listOfAgentPaymentVO.get(0).getPaymentDate());
        sectionIndices.add(0);
        for (int i = 1; i < listOfAgentPaymentVO.size(); i++) {
            if (!UtilManager.convertDateToDayMonthAndYearFormat(listOfAgentPaymentVO.get(i).getPaymentDate()).equalsIgnoreCase(headerValue)) {
                headerValue = UtilManager.convertDateToDayMonthAndYearFormat(listOfAgentPaymentVO.get(i).getPaymentDate());
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Takes the formatted date of the first payment in each section, so for [0, 2, 5] the labels
     * come from items 0, 2 and 5.
     */
    private String[] getSectionLetters() {
        String[] letters = new String[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = UtilManager.convertDateToDayMonthAndYearFormat(listOfAgentPaymentVO.get(mSectionIndices[i]).getPaymentDate());
        }
        return letters;
    }

    @Override
    public int getCount() {
        return listOfAgentPaymentVO.size();
    }

    @Override
    public Object getItem(int position) {
        return listOfAgentPaymentVO.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Turns the payment date from a second formatter into a number, so rows on the same day share
     * an id and one sticky header. If formatting or parsing throws, the row gets id 0.
     */
    @Override
    public long getHeaderId(int position) {
        try {
            return Long.parseLong(UtilManager.convertDateToDayMonthYear(listOfAgentPaymentVO.get(position).getPaymentDate()));
        } catch (Exception e) {

            return 0;
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.sticky_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text uses the same formatter as the section labels, so headers and
        // fast-scroll labels match.
        holder.text.setText(UtilManager.convertDateToDayMonthAndYearFormat(listOfAgentPaymentVO.get(position).getPaymentDate()));

        return convertView;
    }

    /**
     * Clamps the section into range before the lookup. With [0, 2, 5], section 7 becomes 2 and
     * returns 5, and section -1 becomes 0 and returns 0.
     */
    @Override
    public int getPositionForSection(int section) {
        if (mSectionIndices.length == 0) {
            return 0;
        }
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    /**
     * Returns the section before the first start that lies past the position. With [0, 2, 5],
     * position 3 fails at 0 and 2, stops at 5 and returns 1; position 6 passes every start and
     * returns the last section, 2.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * holder class
     */
    public static class ViewHolder {

        public TextView txtAmount, topupRefNo, topupMode, topupRemark, time, textView3, tranxs_id, from, balanceAmt;
        public ImageView txtStatus;
        public Button refresh;
        public LinearLayout ll_from;

    }

    public static class HeaderViewHolder {
        public TextView text;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = mContext.getLayoutInflater();
            // A fresh row is inflated and its child views are looked up once; a recycled row
            // supplies its holder from the tag.
            convertView = layoutInflater.inflate(R.layout.wallet_status_item_list, null, true);
            viewHolder = new ViewHolder();

            viewHolder.topupRefNo = (TextView) convertView.findViewById(R.id.topupRefNo);
            viewHolder.txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
            viewHolder.topupMode = (TextView) convertView.findViewById(R.id.topupMode);
            viewHolder.topupRemark = (TextView) convertView.findViewById(R.id.topupRemark);
            viewHolder.txtStatus = (ImageView) convertView.findViewById(R.id.txtStatus);
            viewHolder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.tranxs_id = (TextView) convertView.findViewById(R.id.tranxs_id);
            viewHolder.balanceAmt = (TextView) convertView.findViewById(R.id.balance);
            viewHolder.from = (TextView) convertView.findViewById(R.id.from);
            viewHolder.ll_from = (LinearLayout) convertView.findViewById(R.id.ll_from);
            viewHolder.refresh = (Button) convertView.findViewById(R.id.refresh);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AgentPaymentVO agentPaymentVO;
        agentPaymentVO = listOfAgentPaymentVO.get(position);
        // Cash and cheque deposits hide the reference fields. UPI shows the reference fields and
        // the "from" block.
        if (agentPaymentVO.getPaymentMode() != null && agentPaymentVO.getPaymentMode().equalsIgnoreCase("Cash Deposited in Bank")) {
            viewHolder.topupRefNo.setVisibility(View.GONE);
            viewHolder.textView3.setVisibility(View.GONE);
            viewHolder.ll_from.setVisibility(View.GONE);
        } else if (agentPaymentVO.getPaymentMode() != null && agentPaymentVO.getPaymentMode().equalsIgnoreCase("Cheque Deposit")) {
            viewHolder.topupRefNo.setVisibility(View.GONE);
            viewHolder.textView3.setVisibility(View.GONE);
            viewHolder.ll_from.setVisibility(View.GONE);
        } else if (agentPaymentVO.getPaymentMode() != null && agentPaymentVO.getPaymentMode().equalsIgnoreCase("UPI")) {
            viewHolder.topupRefNo.setVisibility(View.VISIBLE);
            viewHolder.textView3.setVisibility(View.VISIBLE);
            viewHolder.ll_from.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topupRefNo.setVisibility(View.VISIBLE);
            viewHolder.textView3.setVisibility(View.VISIBLE);
            viewHolder.ll_from.setVisibility(View.GONE);
        }

        // The refresh button appears only on rows flagged with a UPI status.
        if (agentPaymentVO.isUpiStatus()) {
            viewHolder.refresh.setVisibility(View.VISIBLE);
        } else {
            viewHolder.refresh.setVisibility(View.GONE);
        }
        // The listener and tag are set on every bind because the button may belong to a recycled
        // row that showed another position.
        viewHolder.refresh.setOnClickListener(profileClickListener);
        viewHolder.refresh.setTag(position);
        viewHolder.topupRefNo.setText(UtilManager.chckStringNull(agentPaymentVO.getPaymentRefNo()));
        viewHolder.topupMode.setText(UtilManager.chckStringNull(agentPaymentVO.getPaymentMode()));
        viewHolder.topupRemark.setText(UtilManager.chckStringNull(agentPaymentVO.getRemarks()));
        viewHolder.time.setText(UtilManager.convertDateToTime(agentPaymentVO.getPaymentDate()));
        // Unlike the mode, the status is not null-checked, so each row must carry a status.
        if (agentPaymentVO.getPaymentStatus().equalsIgnoreCase("Approved"))
            viewHolder.txtStatus.setBackgroundResource(R.drawable.ic_success);
        else if (agentPaymentVO.getPaymentStatus().equalsIgnoreCase("Rejected") || agentPaymentVO.getPaymentStatus().equalsIgnoreCase("Cancelled"))
            viewHolder.txtStatus.setBackgroundResource(R.drawable.ic_cancel);
        else if (agentPaymentVO.getPaymentStatus().equalsIgnoreCase("Assigned") || agentPaymentVO.getPaymentStatus().equalsIgnoreCase("Pending")) {
            viewHolder.txtStatus.setBackgroundResource(R.drawable.ic_pending);
        } else
            viewHolder.txtStatus.setBackgroundResource(0);
        viewHolder.txtAmount.setText(UtilManager.getRupeeAmount(agentPaymentVO.getPaymentAmount()));
        viewHolder.tranxs_id.setText(UtilManager.chckStringNull(String.valueOf(agentPaymentVO.getAgentPaymentId())));
        viewHolder.from.setText(UtilManager.chckStringNull(agentPaymentVO.getVpa()));
        viewHolder.balanceAmt.setText(UtilManager.getRupeeAmount(agentPaymentVO.getBalance()));
        return convertView;
    }

    public View.OnClickListener profileClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag was set to the row position in getView.
            int position = (Integer) v.getTag();
            clickedRefresh = v;
            // Disabled so that repeat taps send no extra requests while this one runs.
            v.setEnabled(false);
            // Must run before setUrlRequestBody, which shows the dialog and reads prefs,
            // properties and baseUrl created here.
            setVolleyProperties();
            if (!NetworkStatus.isInternetConnectionAvailable(mContext)) {
                v.setEnabled(true);
                // Offline, the button is re-enabled at once, and the alert's button opens the
                // system Settings screen.
                singleAlertDialogBox(mContext.getString(R.string.net_connection_appear_offline), mContext.getString(R.string.ok), "networkenable");
            } else {
                setUrlRequestBody(Refresh_UPI, position);
            }

        }
    };

    private void successResult(int position) {
        clickedRefresh.setEnabled(true);
        listOfAgentPaymentVO.get(position).setPaymentStatus("Cancelled");
        notifyDataSetChanged();
    }

    /**
     * The request queue is created on first use and reused. Success hands the body to getSuccessData and then
     * dismisses the progress dialog. Failure shows the server message, or a fallback text when
     * there is none, and re-enables the refresh button.
     */
    private void callVollyService(String url, final String body, final String serviceType, final int position) {

        Request<?> request = new GenericServiceRequest<String>(url, body, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The reply is handled first and the progress dialog closes afterwards.
                getSuccessData(response, serviceType, position);
                dialog.dismiss();


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the alert so the alert is not shown under the
                // progress overlay.
                dialog.dismiss();
                if (error.getMessage() == null) {
                    singleAlertDialogBox(mContext.getString(R.string.no_response_from_server), "ok", "error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
                clickedRefresh.setEnabled(true);
            }

        });
        if (requestQueue == null) {
            requestQueue = VolleyRequest.newRequestQueue(mContext);
        }
        // The tag groups these requests, so the queue can cancel them together through cancelAll.
        request.setTag("TopUpStatusList");
        requestQueue.add(request);
    }

    /**
     * SetUrl to hit webservice
     */

    private void setUrlRequestBody(String serviceType, int position) {
        String baseUrlWithActionPath = null;
        String body = null;

        // The dialog appears before the body is built, and it stays up until a listener in
        // callVollyService dismisses it.
        dialog.show();
        if (serviceType.equalsIgnoreCase(Refresh_UPI)) {
            // Identifies the payment by its id and amount and adds the current user's id, token,
            // app id, device id, session and merchant id from preferences.
            UPIPaymentResponseVO upiPaymentResponseVO = new UPIPaymentResponseVO();
            AgentPaymentVO vo = listOfAgentPaymentVO.get(position);
            upiPaymentResponseVO.setPaymentId(vo.getPaymentId());
            upiPaymentResponseVO.setAmount(vo.getPaymentAmount());
            upiPaymentResponseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // The token and merchant id are stored under the user id plus the suffix token or
            // merchantId.
            upiPaymentResponseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            upiPaymentResponseVO.setAppId(prefs.getAppID());
            upiPaymentResponseVO.setDeviceId(prefs.getDeviceID());
            upiPaymentResponseVO.setSessionID(prefs.getSessionID());
            upiPaymentResponseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));

            body = ObjectMapperUtil.convertObjectToJSONString(upiPaymentResponseVO);
            // The service path comes from host.properties and is appended to the host URL.
            baseUrlWithActionPath = baseUrl + properties.getProperty("getUPITopUpRefreshStatusRefresh.servicePath");
        } else if (serviceType.equalsIgnoreCase(WALLET_BALANCE)) {
            BaseVO vo = new BaseVO();

            vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            vo.setSessionID(prefs.getSessionID());
            vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));


            body = ObjectMapperUtil.convertObjectToJSONString(vo);
            baseUrlWithActionPath = baseUrl + properties.getProperty("merchant.WalletBalance.ServicePath");
        }
        // If the service type matches neither branch, the URL and body stay null and are passed on
        // as they are.
        callVollyService(baseUrlWithActionPath, body, serviceType, position);
    }

    /**
     * Intilise the volley properties
     */
    private void setVolleyProperties() {
        // Creates a new progress dialog and preferences reader on every call.
        dialog = new TransparentProgressDialog(mContext, R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(mContext);
        try {
            // If loading fails, the stack trace is printed and properties and baseUrl keep their
            // earlier values, which are null on the first click.
            properties = new PropertyManager(mContext).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, mContext);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * The method is used to get the data from the server response by using the
     * cases
     *
     * @param response    server response body
     * @param serviceType service that was called
     * @param position    list position of the item
     */
    private void getSuccessData(String response, String serviceType, int position) {

        // Only emptiness is checked here; for a UPI refresh, any non-empty body counts as a
        // result.
        if (response != null && !response.isEmpty()) {

            if (serviceType.equalsIgnoreCase(Refresh_UPI)) {
                // Sends a message with what 0 and an Integer 0 object to the handler from the
                // constructor, which then handles the refresh.
                handler.obtainMessage(0, 0).sendToTarget();
            } else if (serviceType.equalsIgnoreCase(WALLET_BALANCE)) {
                WalletVO walletVO = new WalletVO();
                try {
                    // If conversion throws, walletVO stays the empty instance created above.
                    walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), walletVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                if (walletVO != null) {
                    // Writes the formatted balance into a static TextView held by
                    // MainscreenFragmentActivity.
                    MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
                }
            }


        } else {
            singleAlertDialogBox(mContext.getString(R.string.no_response_from_server), "ok", "error");
        }

    }

    /**
     * Display a dialog with a message and a single button
     *
     * @param input      message to show
     * @param buttonName button label
     * @param dialogType action performed when the button is pressed
     */
    private void singleAlertDialogBox(String input, String buttonName, final String dialogType) {

        // Each call builds a new dialog; this local variable hides the progress dialog field of
        // the same name.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copies the window's current attributes and then widens them to full width and content
        // height.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        Button dialogButton = (Button) dialog.findViewById(R.id.close);
        TextView dialogmsg = (TextView) dialog.findViewById(R.id.msg);

        dialogmsg.setText(input);

        dialogButton.setText(buttonName);

        dialog.setCanceledOnTouchOutside(false);

        // Together with the line above, this leaves the button as the only way to close the
        // dialog.
        dialog.setCancelable(false);

        dialog.show();

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the networkenable type does more than close the dialog: it opens the system
                // Settings screen.
                if (dialogType.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    mContext.startActivity(intent);
                }

            }
        });
    }
}
