/*
 * Lists a DMT customer's beneficiaries, each row with a remit button and an options icon. Both
 * buttons carry their row position as a tag: remit opens RemitMoneyFragment for that beneficiary,
 * while the options menu asks for confirmation and then posts a delete request through Volley. A
 * successful delete returns the new beneficiary list, which replaces both benfList (the shown
 * rows) and tempBenfList (the full set getFilter searches). The last search text, held in arg0, is
 * then reapplied. viewposition links the clicked row to the later delete request.
 */
package com.raltevan.uno.adapter.dmt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.dmt.RemitMoneyFragment;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.MerchantDMTCustBenficiaryVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class BeneficiariesListViewAdapter extends BaseAdapter implements View.OnClickListener, ServiceConstants, 
PaymentTransactionConstants{
	
	public final FragmentActivity mContext;
	/**
	 * Rows currently shown; getFilter rebuilds it in place, so it starts as the caller's list and
	 * holds only matching items while a search is active.
	 */
	public ArrayList<MerchantDMTCustBenficiaryVO> benfList ;
	public MerchantDMTCustomerVO meDmtCustomerVO ;
	/**
	 * Full, unfiltered copy that searches start from; refreshed after each successful delete.
	 */
	public ArrayList<MerchantDMTCustBenficiaryVO> tempBenfList = new ArrayList<MerchantDMTCustBenficiaryVO>();
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	public Properties properties;
	public String baseUrl;
	/**
	 * Position of the row whose remit or options button was last clicked; setUrlRequestBody reads
	 * it to pick the beneficiary to delete.
	 */
	public int viewposition;
	/**
	 * Last lower-cased search text, kept so getSuccessData can reapply the same search to the
	 * refreshed list; null until getFilter first runs.
	 */
	public String arg0=null;
	/**
	 * Service type tag that setUrlRequestBody and getSuccessData compare, ignoring case, to choose
	 * the delete request and its response handling.
	 */
	public static String DELETE_BENEFICIEARY="delete_beneficiary";
	
	
	public BeneficiariesListViewAdapter(FragmentActivity mContext,ArrayList<MerchantDMTCustBenficiaryVO> benfList, MerchantDMTCustomerVO meDmtCustomerVO){
		this.mContext = mContext;
		this.benfList = benfList;
		this.tempBenfList.addAll(benfList);
		this.meDmtCustomerVO = meDmtCustomerVO;
			
	}

	@Override
	public int getCount() {
		return benfList.size();
	}

	@Override
	public Object getItem(int position) {
		 
		return null;
	}

	@Override
	public long getItemId(int position) {
		 
		return 0;
	}

	public static class ViewHolder{
		public TextView vName;
		public TextView vAccNo;
		public TextView vBank;
		public TextView vContactNo;
		public Button remit;
		public ImageView delete;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Runs on every bind, so the progress dialog, preferences, host properties and base URL
		// are rebuilt each time, and the fields hold those from the latest row drawn.
		setVolleyProperties();
		 
		LayoutInflater inflator = mContext.getLayoutInflater();
		if(convertView == null){
			convertView = inflator.inflate(R.layout.benef_list_row, null, true);
			holder = new ViewHolder();
			holder.vName =  (TextView) convertView.findViewById(R.id.name);
			holder.vAccNo = (TextView) convertView.findViewById(R.id.acc_no);
			holder.vBank =  (TextView) convertView.findViewById(R.id.bank);
			holder.vContactNo = (TextView) convertView.findViewById(R.id.contact_no);
			holder.remit = (Button) convertView.findViewById(R.id.remit);
			holder.delete = (ImageView) convertView.findViewById(R.id.img_menu);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.vName.setText(mContext.getString(R.string.name)+mContext.getString(R.string.colon) + " "+ benfList.get(position).getName());
		holder.vAccNo.setText(mContext.getString(R.string.account_no)+mContext.getString(R.string.colon) + " "+ benfList.get(position).getAccountNo());
	
		holder.vContactNo.setText(benfList.get(position).getMobile());
		
		// The bank line appears only when both bank and city are known, as "bank, city"; otherwise
		// it is removed from the layout so the row closes up.
		if(benfList.get(position).getBankName() !=null && benfList.get(position).getCityName() !=null ){
			holder.vBank.setVisibility(View.VISIBLE);
			holder.vBank.setText(benfList.get(position).getBankName() + mContext.getString(R.string.comma) + " " +benfList.get(position).getCityName());
		}else{
			holder.vBank.setVisibility(View.GONE);
		}
		// The position goes into the tags so the single shared onClick, registered on every row,
		// can tell which beneficiary was tapped.
		holder.remit.setTag(position);
		holder.delete.setTag(position);
		holder.remit.setOnClickListener(this);
		holder.delete.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Saved before the switch so a delete confirmed later in the dialog still targets the row
		// whose icon was tapped.
		viewposition=(Integer) v.getTag();
		switch (v.getId()) {
		case R.id.remit:
			
				RemitMoneyFragment remitMoneyFragment = new RemitMoneyFragment(benfList.get(position), meDmtCustomerVO);
				FragmentTransaction fragmenttrans = mContext.getSupportFragmentManager().beginTransaction();
				 fragmenttrans.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out);
				// Replaces the content frame and records the change on the back stack, so Back
				// returns to this list.
				fragmenttrans.replace(R.id.frame_container, remitMoneyFragment).addToBackStack("list benf");
				fragmenttrans.commit();
			
			break;
		
		case R.id.img_menu:
			
			ContextThemeWrapper ctw = new ContextThemeWrapper(mContext.getApplication(), R.style.PopupMenuTextView);
			PopupMenu popup = new PopupMenu(ctw, v);
			MenuInflater inflater = popup.getMenuInflater();
			// Only the delete item of this menu has an action, which opens the confirmation
			// dialog.
			inflater.inflate(R.menu.benefi_options, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					
					case R.id.menu_delete:
						doubleAlertDialogBox(mContext.getString(R.string.do_you_want_delete));
						break;
					}
					return true;
				}
			});

				popup.show();
				break;
		default:
			break;
		}
	}
	
	@SuppressLint("DefaultLocale") public  void getFilter(String searchText){
		// Rebuilds the shown list from tempBenfList: an empty query restores every beneficiary,
		// otherwise an item is kept if its name, mobile, account number, bank or city contains the
		// text. The else-if chain adds each item at most once, so "12" matching both mobile and
		// account number still adds it once. Mobile is compared without lower-casing.
		benfList.clear();
		try{
			arg0=searchText.toLowerCase();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
		if(arg0.length()==0){
			benfList.addAll(tempBenfList);
		}
		else{
			for(MerchantDMTCustBenficiaryVO beneficiaryVO:tempBenfList){
				if(beneficiaryVO.getName()!=null && beneficiaryVO.getName().toLowerCase().contains(arg0)){
					benfList.add(beneficiaryVO);
				}else if(beneficiaryVO.getMobile()!=null && beneficiaryVO.getMobile().contains(arg0)){
					benfList.add(beneficiaryVO);
				}else if(beneficiaryVO.getAccountNo()!=null && beneficiaryVO.getAccountNo().toLowerCase().contains(arg0)){
					benfList.add(beneficiaryVO);
				}else if(beneficiaryVO.getBankName()!=null && beneficiaryVO.getBankName().toLowerCase().contains(arg0)){
					benfList.add(beneficiaryVO);
				}else if(beneficiaryVO.getCityName()!=null && beneficiaryVO.getCityName().toLowerCase().contains(arg0)){
					benfList.add(beneficiaryVO);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void doubleAlertDialogBox(String text) {
		 
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The button with view id yes is stored as no and starts the delete; the one with id no is
		// stored as yes and only closes the dialog.
		Button no = (Button) dialog.findViewById(R.id.yes);
		Button yes = (Button) dialog.findViewById(R.id.no);
		yes.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) dialog.findViewById(R.id.ttle);
		TextView msg = (TextView) dialog.findViewById(R.id.message);
		titleText.setText(R.string.alert);
		msg.setText(text);
		dialog.show();
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With no connection the delete is not sent, and the alert's "networkenable"
				// action takes the user to the system settings.
				if (!NetworkStatus.isInternetConnectionAvailable(mContext) ){
					singleAlertDialogBox(
							mContext.getString(R.string.net_connection_appear_offline),
							mContext.getString(R.string.ok),
							"networkenable");
				}
				else {
					setUrlRequestBody(DELETE_BENEFICIEARY);
				}
			}
		});
	}
	
	public void setVolleyProperties(){
		dialog = new TransparentProgressDialog(mContext, R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(mContext);
		try {
			properties = new PropertyManager(mContext)
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, mContext);
		} catch (IOException e) {
			 e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds the delete request from the beneficiary at viewposition, filling in token, user,
	 * merchant, app, device, session and customer ids from preferences and the customer record. It
	 * then serializes that record to JSON and targets the configured delete path. The progress
	 * dialog shown here is dismissed by either Volley callback.
	 */
	private void setUrlRequestBody(final String serviceType) {
		String url = null;String requestBody = null;
		dialog.show();
	if (serviceType.equalsIgnoreCase(DELETE_BENEFICIEARY)) {

				MerchantDMTCustBenficiaryVO benficiaryMobileBankVO = benfList.get(viewposition); 
				// Token and merchant id are stored under keys made of the current user's id plus
				// the suffix "token" or "merchantId".
				benficiaryMobileBankVO.setToken(prefs.getToken(prefs
						.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
						+ "token"));
				benficiaryMobileBankVO
				.setUserId(prefs.getUserIdByEmailOrMobileNo(
						prefs.getCurrentUserLoginId()));
				benficiaryMobileBankVO.setMerchantId(prefs.getMerchantId(prefs
						.getUserIdByEmailOrMobileNo(prefs
								.getCurrentUserLoginId())+ "merchantId"));
				benficiaryMobileBankVO.setAppId(prefs.getAppID());
				benficiaryMobileBankVO.setDeviceId(prefs.getDeviceID());
				benficiaryMobileBankVO.setSessionID(prefs.getSessionID());
				benficiaryMobileBankVO.setCustomerId(meDmtCustomerVO.getCustomerId());
				requestBody = ObjectMapperUtil
						.convertObjectToJSONString(benficiaryMobileBankVO);
				url = baseUrl
						+ properties.getProperty("dmt.deleteBenefiacary.servicePath");
	}
		
		callVollyService(url, requestBody, serviceType);
	}
	/**
	 * Sends the request on a new Volley queue: the response listener passes the body to
	 * getSuccessData, and the error listener shows the error's message, or a generic no-response
	 * text when it has none.
	 */
	private void callVollyService(String url, String requestBody,final String serviceType) {
GenericServiceRequest jsonObjRequest = new GenericServiceRequest(url, requestBody,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						getSuccessData(response, serviceType);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					if(error.getMessage()==null)
					{
						singleAlertDialogBox(
								mContext.getString(R.string.no_response_from_server),
								"ok", "error");
					}else
					{
						singleAlertDialogBox(error.getMessage(), "ok", "error");
					}
						
					}
				});

		VolleyRequest.newRequestQueue(mContext).add(jsonObjRequest);
		 
		
	}
	/**
	 * A non-empty response to a delete is parsed as the customer's remaining beneficiaries; an
	 * empty or null body, or one that fails to parse, shows the no-response alert.
	 */
	public void getSuccessData(String response, final String serviceType) {
		if(response != null && !response.isEmpty()) {
			 if(serviceType.equalsIgnoreCase(DELETE_BENEFICIEARY))
			{	
		try {
				 
			ArrayList<MerchantDMTCustBenficiaryVO> custList = ObjectMapperUtil.convertJSONToDMTCustBenficiaryVO(response.getBytes());
			// The parsed list becomes both the shown list and the new search base, so the deleted
			// item vanishes from both.
			benfList = custList ;
			tempBenfList.clear();
			tempBenfList.addAll(custList);
			Toast.makeText(mContext  ,  mContext.getString(R.string.receiver_delete) ,
			Toast.LENGTH_LONG).show();
			// Reapplying the stored search keeps the view filtered as before; getFilter clears and
			// refills benfList and notifies the list.
			if(arg0!=null){
			 getFilter(arg0);
			}else{
				 notifyDataSetChanged();
			}
		} catch (ServiceCallException e) {
			 e.printStackTrace();
			 singleAlertDialogBox(
					mContext.getString(R.string.no_response_from_server),
					"ok", "error");
		}
			}
		}else {
			singleAlertDialogBox(
					mContext.getString(R.string.no_response_from_server),
					"ok", "error");
		}
	}
	
	/**
	 * Shows a one-button, non-cancellable message. On close, "networkenable" opens the system
	 * settings, "GPSEnable" opens location settings, and "error" only dismisses; the comparisons
	 * ignore case.
	 */
	public void singleAlertDialogBox(String message, String button, final String functionality) {
		 
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button ok = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(message);
		ok.setText(button);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				dialog.dismiss();
				if(functionality.equalsIgnoreCase("networkenable")){
					Intent intent = new Intent(Settings.ACTION_SETTINGS); 
					mContext.startActivity(intent);
				}
				if(functionality.equalsIgnoreCase("GPSEnable")){
					Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
					mContext.startActivity(intent);
				}
				if(functionality.equalsIgnoreCase("error"))
					{
				
					}
			
			}
		});
	}

}
