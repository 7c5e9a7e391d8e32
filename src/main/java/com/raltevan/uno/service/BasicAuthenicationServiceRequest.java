package com.raltevan.uno.service;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.enums.ServiceResponseCodeEnum;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.utils.UtilManager;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.toolbox.JsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

/**
 * <h1>BasicAuthenicationServiceRequest.class</h1>
 * The class will by passing credential to basic authentication the url will be return the response
 */
public class BasicAuthenicationServiceRequest<T> extends JsonRequest<T> {

	/** Header Content type */
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String APPLICATION_TYPE_JSON = "application/json";
	/**
	 * This map is static and shared by every instance. getHeaders copies it and adds the
	 * Authorization value to the copy for each request.
	 */
	public static Map<String, String> headers = new HashMap<String, String>();
	public static final int REQUEST_METHOD = Request.Method.POST;
	public static final int SERVICE_CONNECTION_TIMEOUT = 60000;
	/**
	 * Zero attempts means a request is never retried. The timeout is 60000 milliseconds.
	 */
	public static final int NO_OF_ATTEMPTS = 0;
	public static final int BACK_OFF_MULTIPLIER = 1;
	public String password;
	public String username;
	/** Listener that receives the parsed response. */
	public final Response.Listener<T> responseListener;

	static {
		headers.put(CONTENT_TYPE, APPLICATION_TYPE_JSON);
	}

	/**
	 * Creates a POST request that sends the given credentials with basic authentication
	 * 
	 * @param url service URL
	 * @param userName basic authentication user name
	 * @param password basic authentication password
	 * @param requestBody request body
	 * @param responseListener listener for the response
	 * @param errorListener listener for errors
	 */
	public BasicAuthenicationServiceRequest(String url, String userName, String password, String requestBody, Response.Listener<T> responseListener,
			Response.ErrorListener errorListener) {

		super(REQUEST_METHOD, url, requestBody, responseListener, errorListener);

		this.responseListener = responseListener;

		this.username = userName;

		this.password = password;
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}

	@Override
	public void deliverResponse(T xmlString) {

		responseListener.onResponse(xmlString);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		/*
		 * Encoding the Username and Password via base64 formate
		 * 
		 * Sending the Request with Authorization using base64
		 */
		String credentials = username + ":" + password;

		// NO_WRAP keeps the encoded value on one line, as a header value requires. For example,
		// "user:pass" gives "Basic dXNlcjpwYXNz".
		String authorization = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

		Map<String, String> requestHeaders = new HashMap<String, String>(headers);
		requestHeaders.put("Authorization", authorization);

		return requestHeaders;
	}
	
	
	@Override
	public VolleyError parseNetworkError(VolleyError volleyError) {
		if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
			// Any status other than 500 maps to the enum constant named "S" plus the code, so 401
			// looks up S401. valueOf throws IllegalArgumentException when no such constant exists.
			if (volleyError.networkResponse.statusCode != 500) {
				try {
					ServiceResponseCodeEnum errormsgobj = ServiceResponseCodeEnum.valueOf("S" + Integer.toString(volleyError.networkResponse.statusCode));
					volleyError = new VolleyError(errormsgobj.toString());
				} catch (IllegalArgumentException e) {
					// No matching constant; the original error is returned.
				}

			} else {
				// A 500 body is turned into a message by UtilManager.errorMessage. If that fails,
				// the original error is returned.
				try {

					volleyError = new VolleyError(UtilManager.errorMessage(volleyError.networkResponse.data));

				} catch (ServiceCallException e) {

					e.printStackTrace();
				}
			}
		}
		// An error with no response or no body is returned unchanged.
		return volleyError;
	}

	@Override
	public Response<T> parseNetworkResponse(NetworkResponse response) {
		// The body is decoded with the platform default charset.
		final String xmlString = new String(response.data);
		return Response.success((T) xmlString, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		// The policy passed in is ignored. Every request gets the fixed timeout with no retries.
		return super.setRetryPolicy(new DefaultRetryPolicy(SERVICE_CONNECTION_TIMEOUT, NO_OF_ATTEMPTS, BACK_OFF_MULTIPLIER));
	}

}
