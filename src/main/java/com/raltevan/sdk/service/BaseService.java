/*
 * Posts request bodies to a single URL through an Apache HttpClient and keeps the status code and
 * body bytes in public fields for the caller. Both constructors build the same client: 90-second
 * connect and read timeouts, no retries, and a thread-safe connection manager with http and https
 * schemes. execute builds a POST from the collected headers and the given entities, and
 * executeRequest sends it. executeRequest turns each kind of failure into a ServiceCallException
 * carrying an ErrorCodeEnum value as text, then shuts the connection manager down. Callers read
 * getResponseCode and getResponse after execute returns.
 */
package com.raltevan.sdk.service;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.ServiceCallException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

public class BaseService {
	
	public ArrayList<NameValuePair> params;
	public ArrayList<NameValuePair> headers;

	public String url;
	/**
	 * Set from the status line of every response that arrives, error statuses included, with no
	 * exception for them; stays 0 if no status was ever received.
	 */
	public int responseCode;
	public String errorMessage;
	/**
	 * Filled only when the response has an entity; otherwise it keeps its earlier value, which is
	 * null on a fresh instance.
	 */
	public byte[] response;
	public DefaultHttpClient client = null;
	
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String APPLICATION_TYPE_JSON = "application/json";
	/**
	 * Both values are milliseconds: 90 seconds to open a connection, and 90 seconds of silence
	 * allowed while waiting for data.
	 */
	public static final int SERVICE_CONNECTION_TIMEOUT = 90000;
	public static final int SOCKET_TIMEOUT             = 90000;
	
	public BaseService(String url) {

		 final HttpParams params = new BasicHttpParams();   
	     HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);   
	     HttpConnectionParams.setConnectionTimeout(params, SERVICE_CONNECTION_TIMEOUT);
	     
	     // no automatic retries
	     HttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
	     
	     SchemeRegistry schemeRegistry = new SchemeRegistry();
	     
	     schemeRegistry.register(
	             new Scheme("http", new PlainSocketFactory(), 8080));
	     schemeRegistry.register(new Scheme("https", new TlsSniSocketFactory(), 443));
	     
	     ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
	    
	     client = new DefaultHttpClient(cm, params);
	    
	     client.setHttpRequestRetryHandler(retryHandler);
		this.url = url;
		
		this.params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
	}

	/**
	 * setEntity replaces any earlier entity, so the request carries the last element of the list;
	 * every caller in ServiceInitiation passes a one-element list.
	 */
	private void addEntities(ArrayList<HttpEntity> entities,HttpPost request) {
		
		for (HttpEntity entity : entities) {
			
			request.setEntity(entity);
		}
	}

	private void executeRequest(HttpUriRequest request,String url) throws ServiceCallException {

		HttpResponse httpResponse;
		
		// The catch order is required. Both timeout types are subclasses of
		// InterruptedIOException, and all of these are IOExceptions, so each must be caught before
		// its supertype or Java rejects the later catch. Both timeouts report the same code.
		try {

			httpResponse = client.execute(request);
			responseCode = httpResponse.getStatusLine().getStatusCode();

			HttpEntity entity = httpResponse.getEntity();

			if (entity != null) {

				// The body is copied into a byte array here because the finally block shuts down
				// the connection manager, after which the entity stream can no longer be read.
				InputStream instream = entity.getContent();
				response = IOUtils.toByteArray(instream);
				instream.close();
			}

		} 
		 catch (SocketTimeoutException e) {
			 
				e.printStackTrace();
				
				throw new ServiceCallException(ErrorCodeEnum.SERVER_CONNECTION_TIMEOUT_EXCEPTION.toString());
				
			} 
		catch (ClientProtocolException e) {
			
			e.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.CLIENT_PROTOCOL_EXCEPTION.toString());
				
			} 
		
		catch (ConnectTimeoutException e) {

			e.printStackTrace();
		throw new ServiceCallException(ErrorCodeEnum.SERVER_CONNECTION_TIMEOUT_EXCEPTION.toString());
				
			} catch (InterruptedIOException e) {
				
				e.printStackTrace();
				throw new ServiceCallException(ErrorCodeEnum.INTERRUPTED_IO_EXCEPTION.toString());
				
			} catch (IOException e) {
				
				e.printStackTrace();
				
				throw new ServiceCallException(ErrorCodeEnum.SERVICE_IO_EXCEPTION.toString());
				
			} 
		catch (Exception e) {
			
			// Catches everything not matched above, runtime exceptions included, so an
			// IllegalArgumentException raised while sending is reported as
			// SERVICE_UNKNOWN_EXCEPTION and never reaches the URL_IS_INVALID handler in execute.
			e.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.SERVICE_UNKNOWN_EXCEPTION.toString());
				
			}

		    finally {
			
			// Runs on success and on failure alike and closes the client's connections; a second
			// execute on the same instance would go through a shut-down manager, which is why
			// every ServiceInitiation method creates a fresh BaseService.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Returns a new client with library defaults, unrelated to this instance's configured client
	 * and its timeouts.
	 */
	public static HttpClient getClientObject() {

		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		return defaultHttpClient;
	}

	public static String getContentType() {
		return CONTENT_TYPE;
	}

	public static HttpGet getHttpGet(String url) {

		HttpGet httpGetRequest = new HttpGet(url);
		return httpGetRequest;

	}

	public static HttpPost getHttpPost(String url) {

		HttpPost httpPostRequest = new HttpPost(url);
		return httpPostRequest;

	}

	public static String getJSONResponseType() {
		return APPLICATION_TYPE_JSON;

	}

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));

	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));

	}

	public void execute(ArrayList<HttpEntity> entities) throws ServiceCallException {
		
			HttpPost reqstObj;
				try {
					// new HttpPost(url) throws IllegalArgumentException for a URL that is not a
					// valid URI; that case is reported as URL_IS_INVALID.
					reqstObj = new HttpPost(url);
					for (NameValuePair nameValuePair : headers) {
						reqstObj.addHeader(nameValuePair.getName(),nameValuePair.getValue());
					}
					// With an empty list the POST is sent with no body; a null list throws a
					// NullPointerException at this check.
					if (!entities.isEmpty()) {
						addEntities(entities, reqstObj);
					}
					
					executeRequest(reqstObj, url);
				} catch (IllegalArgumentException e) {
					
					e.printStackTrace();
					throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
					
				}

		}

	public String getErrorMessage() {
		return errorMessage;
	}

	public byte[] getResponse() {
		return response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	
	/**
	 * Registers the credentials for any host, port and realm with the client's provider, so the
	 * client can answer an authentication challenge while execute runs.
	 */
	public void loginAuthenicationRequest(String userName,String password,ArrayList<HttpEntity> entities) throws ServiceCallException
	{
			// NumberFormatException is a subclass of IllegalArgumentException, so it has to be
			// caught first; both report URL_IS_INVALID.
			try {
				
				 AuthScope scope = AuthScope.ANY;
				  Credentials credentials = new UsernamePasswordCredentials(userName, password);
				  ((AbstractHttpClient) client).getCredentialsProvider().setCredentials(scope, credentials);
				  BasicHttpContext localcontext = new BasicHttpContext();
				  
				  BasicScheme basicAuth = new BasicScheme();
				  
				  localcontext.setAttribute("preemptive-auth", basicAuth);
				  
				  execute(entities);
				  
			} catch (NumberFormatException e) {
				
				throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
				
			} catch (IllegalArgumentException e) {
				
				throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
			}
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setResponse(byte[] response) {
		this.response = response;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * Builds the same client, timeouts and schemes as the one-argument constructor.
	 */
	public BaseService(String url, boolean preauthToken) {

		final HttpParams paramsNew = new BasicHttpParams();   
	     HttpConnectionParams.setSoTimeout(paramsNew, SOCKET_TIMEOUT);   
	     HttpConnectionParams.setConnectionTimeout(paramsNew, SERVICE_CONNECTION_TIMEOUT);
	     
	     // no automatic retries
	     HttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
	     
	     SchemeRegistry schemeRegistry = new SchemeRegistry();
	     
	     schemeRegistry.register(
	             new Scheme("http", new PlainSocketFactory(), 8080));
	     schemeRegistry.register(new Scheme("https", new TlsSniSocketFactory(), 443));
	     
	     ClientConnectionManager cm = new ThreadSafeClientConnManager(paramsNew, schemeRegistry);
	    
	     client = new DefaultHttpClient(cm, paramsNew);
	    
	     client.setHttpRequestRetryHandler(retryHandler);
		
		this.url = url;

		params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
	}

}
