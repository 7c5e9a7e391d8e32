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
 * RefundTransactionThread.
 * The Class RefundTransactionThread is used for form the request for using hostrequest data to perform a
 *  refund transaction.
 */
public class RefundTransactionThread implements Runnable,PaymentTransactionConstants {
	public BaseService baseService;
	public Handler handler;
	public String rrn;
	public String amount;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Appended directly to UtilManager.getHostURL() with no separator added.
	 */
	public static final String REFUND_TRANSACTION_SERVICE_PATH = "v1.1/payment/refund";
	/**
	 * RefundTransactionThread.
	 *
	 * @param context
	 *            the context
	 * @param handler
	 *            the handler
	 * @param amount
	 *            the refund amount
	 * @param rrn
	 *            retrieval reference number
	 */
	public RefundTransactionThread(Context context, Handler handler, String amount,
			String rrn) {
		this.rrn = rrn;
		this.handler = handler;
		this.amount = amount;
		prefs = new SharedPreferenceDataUtil(context);
	}

	@Override
	public void run() {
		try {
			TransactionVO vo = new TransactionVO();
			vo.setRRN(rrn);
			// amount must be a decimal string, for example "150.50" becomes 150.5. A null or
			// non-numeric value throws NumberFormatException, which the ServiceCallException catch
			// does not handle.
			vo.setRefundAmount(Double.parseDouble(amount));
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			// The token preference key is the user id plus "token", for example user id "42" reads
			// key "42token".
			vo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			vo.setTxnSource(prefs.getTxnSource());
			// Refund goes through the same request method as void; only the path differs.
			baseService = ServiceInitiation.voidTransactionRequest(
					UtilManager.getHostURL()+REFUND_TRANSACTION_SERVICE_PATH, vo);
			byte[] response = baseService.getResponse();
			// Only status 200 parses the body. Any other status passes the raw body to
			// errorMessage and sends the result with FAIL.
			if (baseService.getResponseCode() == 200) {
				HostResponse hostResponse = (HostResponse) ObjectMapperUtil
						.convertJSONToObject(response, new HostResponse());
				// R00's code sends SUCCESS. Any other code is looked up as "R" plus the
				// code, for example "05" becomes R05. A code with no matching constant makes
				// valueOf throw IllegalArgumentException.
				if(ResponseCodeEnum.R00.getCode().equals(hostResponse.getResponseCode()))
				handler.sendMessage(Message.obtain(handler,
						SUCCESS,
						"Refund successfully initiated."));
				else{
					ResponseCodeEnum responseCodeEnum = ResponseCodeEnum
							.valueOf("R" + hostResponse.getResponseCode());
					handler.sendMessage(Message.obtain(handler,
							FAIL,
							responseCodeEnum.toString()));
				}				
				
			} else {
				
					handler.sendMessage(Message.obtain(handler,
							FAIL,UtilManager.errorMessage(response)));					
			}
		} catch (ServiceCallException e) {
			e.printStackTrace();
			handler.sendMessage(Message.obtain(handler,
					FAIL, e.getMessage()));
		}
	}

}
