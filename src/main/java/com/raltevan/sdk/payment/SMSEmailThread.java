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
import com.raltevan.sdk.vo.NotificationVO;

/**
 * The Class SMSEmailThread.
 */
public class SMSEmailThread implements Runnable, PaymentTransactionConstants {
	public Context context;
	public NotificationVO vo;
	public BaseService baseService;
	public SharedPreferenceDataUtil prefs;
	public Handler handler;
	public static final String SMS_EMAIL_SERVICE_PATH = "v1.0/notification/smsAndEmail";
	/**
	 * The Constructor SMSEmailThread.
	 *
	 * @param context the context
	 * @param handler the handler
	 * @param vo the vo
	 */
	public SMSEmailThread(Context context, Handler handler, NotificationVO vo) {
		this.context = context;
		this.vo = vo;
		this.handler = handler;
		this.prefs = new SharedPreferenceDataUtil(context);
	}
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			// Credentials are read when the thread runs, not when it is built, so they reflect the
			// login current at send time.
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			// The merchant id preference key is the user id plus "merchantId".
			vo.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			baseService = ServiceInitiation.getSMSEmailStatus(context, vo,
					UtilManager.getHostURL()+SMS_EMAIL_SERVICE_PATH);
			byte[] response = baseService.getResponse();
			// 200 sends a fixed success text with SUCCESS and 500 the body's error message with FAIL.
			// Any other status maps to "S" plus the status, for example 404 becomes S404.
			if (baseService.getResponseCode() == 200) {
				handler.sendMessage(Message.obtain(handler,
						SUCCESS,
						"Charge slip successfully sent."));
			} else if (baseService.getResponseCode() == 500) {
				handler.sendMessage(Message.obtain(handler,
						FAIL,
						UtilManager.errorMessage(response)));
			} else {
				ServiceResponseCodeEnum e = ServiceResponseCodeEnum
						.valueOf("S" + baseService.getResponseCode());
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
