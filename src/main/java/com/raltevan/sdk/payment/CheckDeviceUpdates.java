/*
 * Fetches, on a worker thread, the reader versions the host reports as available and posts the
 * outcome to the given Handler. run builds a request from the current user's stored ID, token and
 * merchant ID, then calls the version service. A 200 reply with a body is parsed into a
 * MiuraUpdatesVO and sent as SUCCESS. An empty body or any other status becomes a
 * ServiceCallException whose message is posted as FAIL.
 */
package com.raltevan.sdk.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.service.BaseService;
import com.raltevan.sdk.service.ServiceInitiation;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.MiuraUpdatesVO;

/**
 * this class is to check the latest versions available for the device
 * and report them to the handler
 */
public class CheckDeviceUpdates implements Runnable,PaymentTransactionConstants{
	
	public Context context;
	public Handler handler;
	public static final String MIURA_CFG_UPGRADE_SERVICEPATH = "v1.0/MiuraUpgrade/miuraVersion";

	
	public CheckDeviceUpdates(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		try {

			SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
					context);
			BaseVO baseInput = new BaseVO();

			// The user ID is looked up from the current login ID. That same ID plus the suffix
			// "token" or "merchantId" is the preference key for the other two values.
			baseInput.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));

			baseInput.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));

			baseInput.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));

			// The service path is appended to the host URL exactly as given, with no separator
			// added here.
			BaseService service = ServiceInitiation.getMiuraOSUpdate(context,
					baseInput, UtilManager.getHostURL()
							+ MIURA_CFG_UPGRADE_SERVICEPATH);

			byte[] response = service.getResponse();

			if (service.getResponseCode() == 200) {
				if (response != null) {

					MiuraUpdatesVO serviceoutput = (MiuraUpdatesVO) ObjectMapperUtil
							.convertJSONToObject(response, new MiuraUpdatesVO());	
					handler.sendMessage(android.os.Message.obtain(handler,
							SUCCESS, serviceoutput));


				} else {

					throw new ServiceCallException(
							"No Data received");

				}
			} else {

				// For a non-200 status the error text is built from the raw response body, which
				// can be null at this point.
				throw new ServiceCallException(UtilManager
						.errorMessage(response));

			}

		} catch (ServiceCallException e) {
			e.printStackTrace();
			// Only ServiceCallException reaches this block, and the FAIL message carries the
			// exception text as its obj.
			handler.sendMessage(android.os.Message.obtain(
					handler, FAIL,e.getMessage()));

		}


	}
	

}
