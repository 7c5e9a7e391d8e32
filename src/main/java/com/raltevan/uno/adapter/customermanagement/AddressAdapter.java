/*
 * Shows a customer's saved addresses as list rows and lets each row edit, add or delete an
 * address. getView binds a row and tags its edit, delete and add buttons with the row index.
 * onClick copies that index into the shared position field, then either opens the AddAddress
 * fragment or asks for delete confirmation. A confirmed delete runs setVolleyProperties, a network
 * check, setUrlRequestBody and callVollyService in that order, and getSuccessData removes the row
 * at position when the server answers. The progress dialog, preferences, properties and base URL
 * stay null until setVolleyProperties has run, so it must come before any request.
 */
package com.raltevan.uno.adapter.customermanagement;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.customermanagement.AddAddress;
import com.raltevan.uno.customermanagement.CustomerProfile;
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
import com.raltevan.uno.vo.customermanagement.CustomerAddressInfoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * <h1>AddressAdapter</h1> An adapter class which is used to load the data into
 * the list of address information and used to perform delete operation with Associated web service call
 * during this process.
 */
public class AddressAdapter extends BaseAdapter implements View.OnClickListener,
		ServiceConstants,PaymentTransactionConstants {

	/**
	 * Shared with the caller; a successful delete removes from this same list and hands it back to
	 * the CustomerProfile.
	 */
	public ArrayList<CustomerAddressInfoVO> addressVOs;
	public FragmentActivity mContext;
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	public RequestQueue mRequestQueue;
	public String baseUrl;
	public Properties properties;
	/**
	 * Index of the row clicked last, set in onClick. Both the delete request body and the removal
	 * after a successful response use it, so it must still point at the chosen row when the
	 * response arrives.
	 */
	public int position;
	public CustomerProfile profile;
	/**
	 * Used both as the Volley request tag and as the service type that setUrlRequestBody and
	 * getSuccessData compare against, ignoring case.
	 */
	public static final String DELETE_ADDRESS = "DeleteAddress";

	public AddressAdapter(FragmentActivity mContext,
						  ArrayList<CustomerAddressInfoVO> addressVOs,CustomerProfile profile) {
		this.mContext = mContext;
		this.addressVOs = addressVOs;
		this.profile = profile;
	}

	@Override
	public int getCount() {
		return addressVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return addressVOs.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

    /**
     * <h1>ViewHolder</h1> A view holder class which is used to hold the views of a single address row.
	 */
	public class ViewHolder {
		public TextView addressType;
		public TextView adr_l1, adr_l2;
		public TextView landmark;
		public TextView state;
		public TextView city;
		public TextView pincode;
		public ImageView edit, delete, add_address;
		public LinearLayout adr_l2_ll, landmark_ll;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {

			LayoutInflater inflater = mContext.getLayoutInflater();
			convertView = inflater.inflate(R.layout.address_row, null, true);

			viewHolder = new ViewHolder();
			viewHolder.addressType = (TextView) convertView
					.findViewById(R.id.addressType);
			viewHolder.adr_l1 = (TextView) convertView
					.findViewById(R.id.txtAdrLine1);
			viewHolder.adr_l2 = (TextView) convertView
					.findViewById(R.id.txtAdrLine2);
			viewHolder.landmark = (TextView) convertView
					.findViewById(R.id.txtLandmark);
			viewHolder.state = (TextView) convertView
					.findViewById(R.id.txtState);
			viewHolder.city = (TextView) convertView.findViewById(R.id.txtCity);
			viewHolder.pincode = (TextView) convertView
					.findViewById(R.id.txtPincode);

			viewHolder.edit = (ImageView) convertView.findViewById(R.id.edit);
			viewHolder.delete = (ImageView) convertView
					.findViewById(R.id.delete);

			viewHolder.add_address = (ImageView) convertView
					.findViewById(R.id.add_address);

			viewHolder.adr_l2_ll = (LinearLayout) convertView
					.findViewById(R.id.adr_l2_ll);

			viewHolder.landmark_ll = (LinearLayout) convertView
					.findViewById(R.id.landmark_ll);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (addressVOs != null) {
			CustomerAddressInfoVO vo = addressVOs.get(position);

			viewHolder.addressType.setText(mContext
					.getString(R.string.address)
					+ "("
					+ UtilManager.chckStringNull(vo.getAddressType()) + ")");

			viewHolder.adr_l1.setText(UtilManager.chckStringNull(vo.getAddr1()));

			// The second line and landmark rows are set to GONE when blank, so they take no space.
			// They are made VISIBLE again explicitly because a recycled row may have hidden them
			// for an earlier address.
			if (UtilManager.chckStringNull(vo.getAddr2()).isEmpty() == false) {
				viewHolder.adr_l2_ll.setVisibility(View.VISIBLE);
				viewHolder.adr_l2.setText(UtilManager.chckStringNull(vo
						.getAddr2()));
			} else {
				viewHolder.adr_l2_ll.setVisibility(View.GONE);
			}

			if (UtilManager.chckStringNull(vo.getLandmark()).isEmpty() == false) {
				viewHolder.landmark_ll.setVisibility(View.VISIBLE);
				viewHolder.landmark.setText(UtilManager.chckStringNull(vo
						.getLandmark()));
			} else {
				viewHolder.landmark_ll.setVisibility(View.GONE);
			}

			viewHolder.state.setText(UtilManager.chckStringNull(vo.getState()));
			viewHolder.city.setText(UtilManager.chckStringNull(vo.getCity()));
			viewHolder.pincode.setText(UtilManager.chckStringNull(vo
					.getZipCode()));
		}

		viewHolder.edit.setOnClickListener(this);
		viewHolder.delete.setOnClickListener(this);
		viewHolder.add_address.setOnClickListener(this);

		// The tag carries the row index to onClick, which reads it back as an Integer. It is set
		// again on each bind because a recycled row can show a different position.
		viewHolder.edit.setTag(position);
		viewHolder.delete.setTag(position);
		viewHolder.add_address.setTag(position);

		// With a single address the delete button is hidden, so the last address cannot be
		// removed. With exactly four addresses the add button is hidden. For example, three
		// addresses show both buttons on every row.
		if (addressVOs.size() == 1) {
			viewHolder.delete.setVisibility(View.GONE);
		} else {
			viewHolder.delete.setVisibility(View.VISIBLE);
		}

		if (addressVOs.size() == 4) {
			viewHolder.add_address.setVisibility(View.GONE);
		} else {
			viewHolder.add_address.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Each button tag was set in getView, so the cast yields the row index; it is kept in the
		// field for a later delete request.
		position = (Integer) view.getTag();
		AddAddress addAddressFragment;
		switch (view.getId()) {
		case R.id.edit:

			// Edit opens AddAddress on the clicked row's VO, replacing the container content and
			// adding the step to the back stack, so back returns to the profile screen.
			addAddressFragment = AddAddress.newInstance(addressVOs.get(position),
					"Update Address");
			FragmentTransaction transaction = mContext
					.getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out, R.anim.push_right_in,
					R.anim.push_right_out);
			transaction.replace(R.id.frame_container,
					addAddressFragment);
			transaction.addToBackStack("Customer Profile");
			transaction.commit();

			break;
		case R.id.delete:
			doubleAlertDialogBox(mContext.getString(R.string.want_to_delete_address));
			break;
		case R.id.add_address:
			// A new address carries the clicked row's customer id, which the save sends to say
			// whose it is. It becomes work once two home addresses exist, otherwise home.
			CustomerAddressInfoVO customerInfoVO = new CustomerAddressInfoVO();
			customerInfoVO.setCustomerInfoId(addressVOs.get(position).getCustomerInfoId());
			if(getHomeAddressCount() == 2){
				customerInfoVO.setAddressType(mContext.getString(R.string.work));
			}else{
				customerInfoVO.setAddressType(mContext.getString(R.string.home));
			}
			addAddressFragment = AddAddress.newInstance(customerInfoVO, "Add_Address");
			FragmentTransaction transaction1 = mContext
					.getSupportFragmentManager().beginTransaction();
			transaction1.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out, R.anim.push_right_in,
					R.anim.push_right_out);
			transaction1.replace(R.id.frame_container,
					addAddressFragment);
			transaction1.addToBackStack("Customer Profile");
			transaction1.commit();
			break;
		default:
			break;
		}
	}
    /**
     * A Bridge method which call the associated service request
     * (GenericServiceRequest) from here.
     *
     * @param deleteAddress
     *            : service url.
     * @param request
     *            : request body.
     * @param serviceType
     *            : type of the service call.
     */
    private void callVollyService(final String deleteAddress, final String request, final String serviceType) {

        // On success the response is handled before the progress dialog is dismissed. On failure
        // the dialog is dismissed first, and a Volley error with no message falls back to the
        // no-response text.
        GenericServiceRequest<String> jsonObject = new GenericServiceRequest<>(deleteAddress,
                request, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getSuccessData(response,serviceType);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (error.getMessage() == null) {
                    singleAlertDialogBox(
                            mContext.getString(R.string.no_response_from_server), "ok","error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok","error");
                }
            }
        });

        // Execute the request by adding it to the request queue
        if (mRequestQueue == null) {
            // The queue is created on first use and reused by later deletes from this adapter.
            mRequestQueue = VolleyRequest.newRequestQueue(mContext);
        }
        jsonObject.setTag(DELETE_ADDRESS);
        mRequestQueue.add(jsonObject);
    }

    /**
     * Removes the deleted address from the list and refreshes the views
     * when the web service reports success.
     *
     * @param response     : response object.
     * @param serviceType  : type of the service call.
     */
    private void getSuccessData(String response, final String serviceType) {
        // Only a response equal to Success, ignoring case, removes the row. Any other non-empty
        // text changes nothing and shows no message, while a null or empty response shows the
        // no-response alert.
        if (response != null && !response.isEmpty()) {
            if(serviceType.equalsIgnoreCase(DELETE_ADDRESS)) {
                if (response.equalsIgnoreCase("Success")) {
                    singleAlertDialogBox(mContext.getString(R.string.address_delete_succss), "ok","error");
                    // Removes the entry at the row clicked last, redraws this list and passes the
                    // shortened list back to the profile screen.
                    addressVOs.remove(position);
                    this.notifyDataSetChanged();
                    profile.setAddressListView(addressVOs);
                }
            }
        } else {
            singleAlertDialogBox(mContext.getString(R.string.no_response_from_server), "ok","error");
        }
    }

	/**
	 * Get the current service url and its associated request body from here.
	 * calling a bridge method to return for web service.
	 *
	 * @param serviceType : type of the service call.
	 */
	private void setUrlRequestBody(final String serviceType) {
		// Needs setVolleyProperties to have run first, because dialog, prefs, properties and
		// baseUrl are set there.
		dialog.show();
		String url = null, requestbody = null;
		BaseVO baseVO = null;
		if (serviceType.equalsIgnoreCase(DELETE_ADDRESS)) {

			// The address VO in the list is itself filled with the session's credentials before it
			// is serialised, so the list entry keeps these values afterwards. Per-user keys are
			// the user id plus a suffix: for a user id of 42 the token is read under 42token and
			// the merchant id under 42merchantId.
			baseVO = addressVOs.get(position);
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			requestbody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			// The endpoint is the base URL followed by the deleteAddress.servicePath entry from
			// host.properties.
			url = baseUrl + properties.getProperty("deleteAddress.servicePath");
		}
		callVollyService(url,requestbody,serviceType);
	}

    /**
     * A bridge method to set up the progress dialog, shared preferences,
	 * host properties and base url used by the Volley network call.
	 */
	private void setVolleyProperties() {
		// Fresh helpers are built on every confirmed delete. If reading host.properties fails, the
		// exception is only printed, and properties and baseUrl keep their earlier values, which
		// are null on the first call.
		dialog = new TransparentProgressDialog(mContext,
				R.drawable.ic_progressing);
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
	 * Shows a dialog with a single button; for the "networkenable" action the
	 * button also opens the device settings.
	 */
	private void singleAlertDialogBox(String message, String buttonText, final String actionType) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if (window != null) {
			layoutParams.copyFrom(window.getAttributes());
		}
		// The dialog is stretched to full width, with its height wrapping the content. It cannot
		// be cancelled by back or an outside touch, so only the button closes it.
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		Button closeButton = (Button) dialog.findViewById(R.id.close);
		((TextView) dialog.findViewById(R.id.msg)).setText(message);
		closeButton.setText(buttonText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the networkenable action goes on to open the system settings screen after
				// closing.
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent("android.settings.SETTINGS");
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Asks for confirmation and deletes the selected address when confirmed.
	 */
	public void doubleAlertDialogBox(String message) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yesButton = (Button) dialog.findViewById(R.id.yes);
		Button noButton = (Button) dialog.findViewById(R.id.no);
		noButton.setVisibility(View.VISIBLE);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		dialog.show();
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation closes first. When offline, the user gets an alert whose button
				// opens settings; when online, the delete request is built and sent.
				dialog.dismiss();
				setVolleyProperties();
				if (!NetworkStatus.isInternetConnectionAvailable(mContext)) {
					singleAlertDialogBox(mContext.getString(R.string.net_connection_appear_offline),
							mContext.getString(R.string.ok), "networkenable");
				} else {
					setUrlRequestBody(DELETE_ADDRESS);
				}
			}
		});
	}

	/**
	 * Counts the addresses whose type is home.
	 */
	public int getHomeAddressCount() {
		// The localized home string is compared ignoring case, and addresses with a null type are
		// not counted. With two home entries and one work entry the result is 2, which makes the
		// next added address a work address.
		int count = 0;
		for (CustomerAddressInfoVO vo : addressVOs) {
			if (mContext.getString(R.string.home).equalsIgnoreCase(vo.getAddressType())) {
				count++;
			}
		}
		return count;
	}

}
