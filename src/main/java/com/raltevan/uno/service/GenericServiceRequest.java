package com.raltevan.uno.service;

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
 * <h1>GenericServiceRequest.class</h1>
 * The class will pass the url and request body to the url then the url will return response.
 */
public class GenericServiceRequest<T> extends JsonRequest<T> {

	/** Header Content type */
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String APPLICATION_TYPE_JSON = "application/json";
	public static final int REQUEST_METHOD = Request.Method.POST;
	public static Map<String, String> headers = new HashMap<String, String>();
	public static final int NO_OF_ATTEMPTS = 0;
	public static final int BACK_OFF_MULTIPLIER = 1;
	/**
	 * This is an instance field, so each request keeps its own timeout in milliseconds. The
	 * five-argument constructor replaces the 60000 default.
	 */
	public int SERVICE_CONNECTION_TIMEOUT=60000;

	/** Listener that receives the parsed response. */
	public final Response.Listener<T> responseListener;

	static {
		headers.put(CONTENT_TYPE, APPLICATION_TYPE_JSON);
	}

	/**
	 * Creates a POST request with the given body for the given URL
	 * 
	 * @param url service URL
	 * @param requestBody request body
	 * @param responseListener listener for the response
	 * @param errorListener listener for errors
	 */
	public GenericServiceRequest(String url, String requestBody, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		super(REQUEST_METHOD, url, requestBody, responseListener, errorListener);
		this.responseListener = responseListener;
		setRetryPolicy(getRetryPolicy());
	}

	public GenericServiceRequest(String url, String requestBody, Response.Listener<T> responseListener, Response.ErrorListener errorListener,int timeout) {
		super(REQUEST_METHOD, url, requestBody, responseListener, errorListener);
		this.responseListener = responseListener;
		this.SERVICE_CONNECTION_TIMEOUT=timeout;
		setRetryPolicy(getRetryPolicy());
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
	public VolleyError parseNetworkError(VolleyError volleyError) {

		if(volleyError.networkResponse !=null && volleyError.networkResponse.data !=null) {
			// A 500 body is turned into a message by UtilManager.errorMessage. If that fails, the
			// original error is kept.
			if(volleyError.networkResponse.statusCode == 500) {

				try {
					volleyError = new VolleyError(UtilManager.errorMessage(volleyError.networkResponse.data));
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			}else {
				// The lookup uses "S" plus the status code, so 404 looks up S404. A code with no
				// matching constant keeps the original error.
				try {
					ServiceResponseCodeEnum errormsgobj = ServiceResponseCodeEnum.valueOf("S" + Integer.toString(volleyError.networkResponse.statusCode));
					volleyError = new VolleyError(errormsgobj.toString());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}else {
			// Any error without a response or body gets this message, whatever caused it.
			volleyError =new VolleyError("Unknown host exception");
		}

		return volleyError;
	}

	@Override
	public Response<T> parseNetworkResponse(NetworkResponse response) {
		final String xmlString = new String(response.data);
		return Response.success((T) xmlString, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		// The policy passed in is ignored. This request's timeout is used with no retries.
		return super.setRetryPolicy(new DefaultRetryPolicy(SERVICE_CONNECTION_TIMEOUT, NO_OF_ATTEMPTS, BACK_OFF_MULTIPLIER));
	}

}
