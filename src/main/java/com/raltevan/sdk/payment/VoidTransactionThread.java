package com.raltevan.sdk.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raltevan.sdk.enums.ResponseCodeEnum;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.service.BaseService;
import com.raltevan.sdk.service.ServiceInitiation;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;

/**
 * The Class VoidTransactionThread.
 * The Class VoidTransactionThread is used for form the request for using hostrequest data to perform a
 *  void transaction.
 */
public class VoidTransactionThread implements Runnable, PaymentTransactionConstants {
	public String rrn;
	public Handler handler;
	public BaseService baseService;
	public String txnSource;
	public SharedPreferenceDataUtil prefs;
	public static final String VOID_TRANSACTION_SERVICE_PATH = "v1.1/payment/void";
	/**
	 * Instantiates a new void transaction thread.
	 *
	 * @param context
	 *            the context
	 * @param handler
	 *            the handler
	 * @param rrn
	 *            the Ref number of a transaction
	 */
	public VoidTransactionThread(Context context, Handler handler,
			String rrn) {
		this.rrn = rrn;
		this.handler = handler;
		prefs = new SharedPreferenceDataUtil(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// The request is built before the try, so only the service call and response handling fall
		// under the ServiceCallException catch.
		TransactionVO vo = new TransactionVO();
		vo.setRRN(rrn);
		vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()));
		// The token preference key is the user id plus "token".
		vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()) + "token"));
		vo.setTxnSource(prefs.getTxnSource());
		try {
			// Shares the request method with refund and sale completion; the path selects void.
			baseService = ServiceInitiation.voidTransactionRequest(
					UtilManager.getHostURL()+VOID_TRANSACTION_SERVICE_PATH, vo);
			byte[] response = baseService.getResponse();
			if (baseService.getResponseCode() == 200) {
				HostResponse hostResponse = (HostResponse) ObjectMapperUtil
						.convertJSONToObject(response, new HostResponse());
				// R00's code sends SUCCESS. Any other code is looked up as "R" plus the code, for
				// example "05" becomes R05.
				if(ResponseCodeEnum.R00.getCode().equals(hostResponse.getResponseCode())){
				handler.sendMessage(Message.obtain(handler,
						SUCCESS, "Void successful."));
				} else{
					String failureMessage;
					try {
						ResponseCodeEnum responseCodeEnum = ResponseCodeEnum
								.valueOf("R" + hostResponse.getResponseCode());
						failureMessage = responseCodeEnum.toString();
					} catch (IllegalArgumentException e) {
						failureMessage = "Void failed. Response code: " + hostResponse.getResponseCode();
					}
					handler.sendMessage(Message.obtain(handler,
							FAIL,
							failureMessage));
				}
			} else {
				// Every non-200 status goes to errorMessage; there is no separate 500 branch as in
				// the SMS and signature threads.
				handler.sendMessage(Message.obtain(handler,
						FAIL,
						UtilManager.errorMessage(response)));
			}
		} catch (ServiceCallException e) {
			e.printStackTrace();
			handler.sendMessage(Message.obtain(handler,
					FAIL, e.getMessage()));
		}
	}
}
