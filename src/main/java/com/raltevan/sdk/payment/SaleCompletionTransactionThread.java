/*
 * Asks the host to complete an earlier sale, identified by its retrieval reference number, on a
 * thread the caller starts. run builds a TransactionVO from the amount and rrn, adds the logged-in
 * user's id, token and transaction source from SharedPreferenceDataUtil, and posts it to the host
 * URL joined with the service path. It then sends the handler one SUCCESS or FAIL message whose
 * object is a String.
 */
package com.raltevan.sdk.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raltevan.sdk.enums.ServiceResponseCodeEnum;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.service.BaseService;
import com.raltevan.sdk.service.ServiceInitiation;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.TransactionVO;

/**
 * SaleCompletionTransactionThread.
 * The Class SaleCompletionTransactionThread is used for form the request for using hostrequest data to perform a
 *  sale completion transaction.
 */
public class SaleCompletionTransactionThread implements Runnable,PaymentTransactionConstants{
	public BaseService baseService;
	public Handler handler;
	public String rrn;
	public String amount;
	public SharedPreferenceDataUtil prefs;
	public static final String SALE_COMPLETION_TRANSACTION_SERVICE_PATH = "v1.0/payment/saleCompletion";
	/**
	 * SaleCompletionTransactionThread.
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
	public SaleCompletionTransactionThread(Context context, Handler handler,
			String amount, String rrn) {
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
			// The amount is parsed here and sent in the refund-amount field. A null or non-numeric
			// string throws NumberFormatException, which the ServiceCallException catch does not
			// take, so no message reaches the handler.
			vo.setRefundAmount(Double.parseDouble(amount));
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			// The token is read under the user id followed by "token", so user 42 reads key
			// 42token.
			vo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			vo.setTxnSource(prefs.getTxnSource());
			baseService = ServiceInitiation.voidTransactionRequest(
					UtilManager.getHostURL()+SALE_COMPLETION_TRANSACTION_SERVICE_PATH, vo);
			byte[] response = baseService.getResponse();
			if (baseService.getResponseCode() == 200) {
					handler.sendMessage(Message.obtain(handler,
							SUCCESS,
							new String(response)));

			} else  if (baseService.getResponseCode() == 500) {

				handler.sendMessage(Message
						.obtain(handler,
								FAIL,
								UtilManager.errorMessage(response)));
			}else {
				// The status becomes an enum name such as S404. A status with no matching constant
				// makes valueOf throw IllegalArgumentException.
				ServiceResponseCodeEnum serviceResponseCodeEnum = ServiceResponseCodeEnum
						.valueOf("S" + baseService.getResponseCode());
				handler.sendMessage(Message.obtain(handler,
						FAIL,
						serviceResponseCodeEnum.toString()));
			}
		} catch (ServiceCallException e) {
			e.printStackTrace();
			handler.sendMessage(Message.obtain(handler,
					FAIL, e.getMessage()));
		}
	}

}
