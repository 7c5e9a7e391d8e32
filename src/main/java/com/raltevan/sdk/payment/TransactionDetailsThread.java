/*
 * Uploads a customer's signature for a transaction and returns the host's transaction record. run
 * fills the supplied TransactionVO with the logged-in user's id, token, merchant id and
 * transaction source from SharedPreferenceDataUtil, plus the signature bytes, and posts it to the
 * host URL joined with the service path. It answers the handler once: SUCCESS carries a
 * HostResponse and FAIL carries a String. For an EMV card, setTransactionDetails copies the card
 * data kept in the VO's host request into the parsed response before it is sent.
 */
package com.raltevan.sdk.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raltevan.sdk.enums.ServiceResponseCodeEnum;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.service.BaseService;
import com.raltevan.sdk.service.ServiceInitiation;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;

/**
 * TransactionDetailsThread.
 * The class TransactionDetailsThread is used for get the transaction details
 */
public class TransactionDetailsThread implements Runnable, PaymentTransactionConstants {

	public Context context;
	public BaseService baseService;
	public Handler handler;
	public SharedPreferenceDataUtil prefs;
	public TransactionVO vo;
	public byte[] customerSignature;
	public static final String TRANSACTION_DETAILS_SERVICE_PATH = "v1.0/payment/signatureCapture";
	/**
	 * Instantiates a new transaction details thread.
	 *
	 * @param context
	 *            the context
	 * @param vo
	 *            the vo
	 * @param customerSignature
	 *            the customer signature
	 * @param handler
	 *            the handler
	 */
	public TransactionDetailsThread(Context context, TransactionVO vo,
			byte[] customerSignature, Handler handler) {
		this.context = context;
		this.vo = vo;
		this.handler = handler;
		this.customerSignature = customerSignature;
		this.prefs = new SharedPreferenceDataUtil(context);
	}


	/**
	 * Sets the transaction details.
	 *
	 * @param hostResponse
	 *            the host response
	 * @return the host response
	 */
	private HostResponse setTransactionDetails(HostResponse hostResponse) {
		// Any exception while copying, such as a null host request or a card holder name that is
		// not valid hex, is only logged. The response is still returned with whatever fields were
		// set before the failure.
		try {
			// Check transaction is EMV or not
			if (vo.getHostRequest().isEMVTransaction()) {
				hostResponse.setAID(vo.getHostRequest().getAID());
				hostResponse.setAIDName(vo.getHostRequest().getAIDName());
				hostResponse.setTVR(vo.getHostRequest().getTVR());
				hostResponse.setTSI(vo.getHostRequest().getTSI());
				// The card holder name is held as hex text, decoded to bytes and then turned into
				// a String in the platform charset.
				if (vo.getHostRequest().getCardHolderName() != null)
					hostResponse
							.setCardHolderName(new String(ISOUtil
									.hex2byte(vo.getHostRequest()
											.getCardHolderName())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hostResponse;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			// The merchant id is read under the user id followed by "merchantId", the same pattern
			// as the token key above.
			vo.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			vo.setSignature(customerSignature);
			vo.setTxnSource(prefs.getTxnSource());
			baseService = ServiceInitiation.getTransactionDetails(context, vo,UtilManager.getHostURL()
					+ TRANSACTION_DETAILS_SERVICE_PATH);
			byte[] response = baseService.getResponse();
			if (baseService.getResponseCode() == 200) {
				HostResponse hostResponse = (HostResponse) ObjectMapperUtil
						.convertJSONToObject(response, new HostResponse());
				// A 200 reply whose status is anything other than "00" is reported as a rejected
				// signature.
				if (hostResponse.getStatus().equals("00")) {
					HostResponse hostResponse2 = setTransactionDetails(hostResponse);
					handler.sendMessage(Message.obtain(handler,
							SUCCESS, hostResponse2));
				} else {
					handler.sendMessage(Message.obtain(handler,
							FAIL, "Invalid Signature"));
				}

			} else if (baseService.getResponseCode() == 500) {
				handler.sendMessage(Message.obtain(handler,
						FAIL,
						UtilManager.errorMessage(response)));

			} else {
				ServiceResponseCodeEnum e;
				try {
					e = ServiceResponseCodeEnum
							.valueOf("S" + baseService.getResponseCode());
				} catch (IllegalArgumentException ex) {
					handler.sendMessage(Message.obtain(handler,
							FAIL, "S" + baseService.getResponseCode()));
					return;
				}
				handler.sendMessage(Message.obtain(handler,
						FAIL, e.toString()));
			}
		} catch (ServiceCallException e) {
			e.printStackTrace();
			handler.sendMessage(Message.obtain(handler,
					FAIL, e.getMessage()));
		}
	}

}
