/*
 * Turns a request value object into a JSON body, posts it to a given URL and returns the
 * BaseService, so the caller can read its status code and response bytes. Each method creates its
 * own BaseService, sets the JSON content-type header and sends one ByteArrayEntity. If
 * serialization yields null, nothing is sent and the untouched service is returned with status 0
 * and no response. The two online-authorization methods first build a TransactionVO from values
 * stored for the logged-in user. authRequest differs from the rest: it returns null instead and
 * rewraps every failure.
 */
package com.raltevan.sdk.service;

import android.content.Context;

import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CFGFilesVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.FileRequestVO;
import com.raltevan.sdk.vo.LoginRequestVO;
import com.raltevan.sdk.vo.NotificationVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.RKI_Checkvo;
import com.raltevan.sdk.vo.RkiVO;
import com.raltevan.sdk.vo.SwipePinAndSchemeVO;
import com.raltevan.sdk.vo.TransactionVO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class ServiceInitiation implements PaymentTransactionConstants {

	/**
	 * Same values as the BaseService constants of the same names, declared again for this class's
	 * header calls.
	 */
	public static final String APPLICATION_TYPE_JSON = "application/json";
	public static final String CONTENT_TYPE = "Content-Type";

	public static BaseService authRequest(String envUrl,
			LoginRequestVO loginRequestVO) throws ServiceCallException {

		// Any failure, including a ServiceCallException thrown by execute, lands in the general
		// handler below and is re-created from its message alone, so the original exception is not
		// attached.
		try {

			BaseService baseService = new BaseService(envUrl);

			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

			String jsonString = ObjectMapperUtil
					.convertObjectToJSONString(loginRequestVO);

			// When the serializer returns null, no request is made and control falls through to
			// return null, unlike the other methods, which return the unsent service.
			if (jsonString != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				// String.getBytes(String) declares UnsupportedEncodingException, which is why that
				// catch is here. The other methods send the serializer's byte array instead.
				entities.add(new ByteArrayEntity(jsonString.getBytes("UTF-8")));
				baseService.execute(entities);
				return baseService;

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			throw new ServiceCallException(e.getMessage());

		} catch (Exception e) {

			e.printStackTrace();

			throw new ServiceCallException(e.getMessage());
		}

		// Reached only when serialization produced null, so callers must check for null before
		// reading a response.
		return null;

	}

	/**
	 * A ServiceCallException from execute propagates unchanged; the service is returned only after
	 * a completed request or when serialization gave null.
	 */
	public static BaseService getCFGUpdates(Context context, CFGFilesVO cfgfilesVO, String envUrl) throws ServiceCallException {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(cfgfilesVO);

			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}

		return baseService;
	}

	/**
	 * getMiuraOSUpdate and getServerTime build their request the same way from a BaseVO; which
	 * endpoint is reached depends only on envUrl.
	 */
	public static BaseService getDeviceUpdates(Context context,

	BaseVO baseVO,

	String envUrl) throws ServiceCallException {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(baseVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}

		return baseService;
	}

	/**
	 * The only method here that swallows ServiceCallException. A failed call is printed, and the
	 * service is still returned with whatever executeRequest set before failing. Callers must
	 * judge success from responseCode and response.
	 */
	public static BaseService getDigitalKeyFromServer(Context context,

			String envUrl,

			RkiVO rkiVO) {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		try {
			byte[] jsonBytes = ObjectMapperUtil
					.convertObjectToJSONByteArray(rkiVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);

			}
		} catch (ServiceCallException e) {
			e.printStackTrace();
		}

		return baseService;

	}

	public static BaseService getEMIOnlineAuthorizationResponse(Context context,

	HostRequest hostRequest,

	String envUrl, String paymentType,
			CustomerDetailsVO customerDetailsVO,
			String merchantRefInvoiceNumber,
			AcquirerEmiDetailsVO acquirerEmiDetailsVO,
			OrderVO orderVO) throws ServiceCallException {
		TransactionVO transactionVO = new TransactionVO();

		// The user id is resolved from the current login id. The token and merchant id are read
		// under keys formed by appending "token" and "merchantId" to it: for a user id of 42, the
		// keys are 42token and 42merchantId. Each lookup repeats the id resolution.
		SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(
				context);

		transactionVO.setUserId(sharedPreferenceDataUtil
				.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil
						.getCurrentUserLoginId()));

		transactionVO.setToken(sharedPreferenceDataUtil.getToken(sharedPreferenceDataUtil
				.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil
						.getCurrentUserLoginId()) + "token"));

		transactionVO.setMerchantId(sharedPreferenceDataUtil.getMerchantId(sharedPreferenceDataUtil
				.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil
						.getCurrentUserLoginId()) + "merchantId"));

		// The transaction source is read without a user-specific key, unlike the token and
		// merchant id above.
		transactionVO.setTxnSource(sharedPreferenceDataUtil.getTxnSource());
		
		// A missing fallback flag is set to the string "false" on the caller's own HostRequest, so
		// the change remains visible after this call returns; a null hostRequest throws here.
		if (hostRequest.getIsFallbackTransaction() == null) {
			hostRequest.setIsFallbackTransaction("false");
		}
		
		transactionVO.setPaymentType(paymentType);
		transactionVO.setCustomerDetails(customerDetailsVO);

		transactionVO.setHostRequest(hostRequest);

		transactionVO.setMerchantRefInvoiceNo(merchantRefInvoiceNumber);

		transactionVO.setOrderVO(orderVO);

		// The service is created only after the transaction is assembled, so a failure in the
		// preference lookups stops before any client is built.
		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		// the request body is a JSON array: [transaction, EMI details]
		ArrayList<BaseVO> baseVOs = new ArrayList<BaseVO>();
		baseVOs.add(transactionVO);
		baseVOs.add(acquirerEmiDetailsVO);
		
		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(baseVOs);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}

		return baseService;
	}

	public static BaseService getFilesFromHost(Context context,

	FileRequestVO fileRequestVO,
			String envUrl) throws ServiceCallException {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(fileRequestVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				// Whatever the host returns here is held entirely in memory, because
				// executeRequest copies the whole body into a byte array.
				baseService.execute(entities);
				
			}

		return baseService;
	}

	public static BaseService getMiuraOSUpdate(Context context,

	BaseVO baseVO,
			String envUrl) throws ServiceCallException {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(baseVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}

		return baseService;
	}

	/**
	 * Builds the TransactionVO exactly as the EMI variant does, with the same preference keys and
	 * fallback default, but posts it alone rather than inside a list with EMI details.
	 */
	public static BaseService getOnlineAuthorizationResponse(Context context,

	HostRequest hostRequest,
			String envUrl, String paymentType,
			CustomerDetailsVO customerDetailsVO,
			String merchantRefInvoiceNumber, OrderVO orderVO) throws ServiceCallException {

		SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);

		TransactionVO transactionVO = new TransactionVO();

		transactionVO.setUserId(sharedPreferenceDataUtil
				.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil
						.getCurrentUserLoginId()));

		transactionVO.setToken(sharedPreferenceDataUtil.getToken(sharedPreferenceDataUtil
				.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil
						.getCurrentUserLoginId()) + "token"));

		transactionVO.setMerchantId(sharedPreferenceDataUtil.getMerchantId(sharedPreferenceDataUtil
				.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil
						.getCurrentUserLoginId()) + "merchantId"));

		transactionVO.setTxnSource(sharedPreferenceDataUtil.getTxnSource());
		if (hostRequest.getIsFallbackTransaction() == null) {
			hostRequest.setIsFallbackTransaction("false");
		}
		transactionVO.setPaymentType(paymentType);
		transactionVO.setCustomerDetails(customerDetailsVO);

		transactionVO.setHostRequest(hostRequest);

		transactionVO.setMerchantRefInvoiceNo(merchantRefInvoiceNumber);

		transactionVO.setOrderVO(orderVO);

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(transactionVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}

		return baseService;

	}

	public static BaseService getPinOptionAndScheme(Context context,

	SwipePinAndSchemeVO baseVO,

	String envUrl) throws ServiceCallException {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(baseVO);
			// If serialization gives null, the service comes back unsent, so a responseCode of 0
			// means no request was made rather than an HTTP status.
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}
		return baseService;
	}

	public static BaseService getSMSEmailStatus(Context context,

	NotificationVO baseVO,

	String envUrl) throws ServiceCallException {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(baseVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}

		return baseService;
	}

	public static BaseService getServerTime(Context context,

	String envUrl, BaseVO baseVO) throws ServiceCallException {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(baseVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}

		return baseService;
	}

	/**
	 * getTransactionDetails, sendTerminalTransactionStatus and voidTransactionRequest all post a
	 * caller-built TransactionVO the same way and differ only in the URL they are given.
	 */
	public static BaseService getTransactionDetails(Context context,

	TransactionVO transactionVO, String envUrl) throws ServiceCallException {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(transactionVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
			}
		return baseService;
	}

	public static BaseService sendTerminalTransactionStatus(Context context,

			TransactionVO transactionVO,

			String envUrl) throws ServiceCallException {

		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(transactionVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}

		return baseService;
	}

	public static BaseService voidTransactionRequest(String envUrl,
			TransactionVO transactionVO) throws ServiceCallException {
		// Unlike the other TransactionVO senders, this one takes no Context, so it can be called
		// without an Android context.
		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(transactionVO);
		
		ObjectMapperUtil.convertObjectToJSONString(transactionVO);
			if (jsonBytes != null) {
				ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(jsonBytes));
				baseService.execute(entities);
				
			}

		return baseService;
	}

	/**
	 * Overload resolution picks this version for an RKI_Checkvo argument; unlike the RkiVO
	 * version, it lets ServiceCallException reach the caller.
	 */
	public static BaseService getDigitalKeyFromServer(Context context,
			String envUrl, RKI_Checkvo rkiVO) throws ServiceCallException {
		BaseService baseService = new BaseService(envUrl);

		baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);

		byte[] jsonBytes = ObjectMapperUtil
				.convertObjectToJSONByteArray(rkiVO);
		if (jsonBytes != null) {
			ArrayList<HttpEntity> entities = new ArrayList<HttpEntity>();
			entities.add(new ByteArrayEntity(jsonBytes));
			baseService.execute(entities);

		}

		return baseService;
		
	}

}
