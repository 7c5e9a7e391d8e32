/*
 * Feeds hand-built Volley responses straight into the request's parse methods, with no network in
 * between. It checks which message each error turns into, that a success body comes back
 * unchanged, and how the request treats a retry policy set on it. One request built with a 5000 ms
 * timeout serves every test.
 */
package com.raltevan.uno.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericServiceRequestTest {

	/**
	 * The last argument, 5000, is the timeout the retry-policy test reads back later.
	 */
	private final GenericServiceRequest<String> request = new GenericServiceRequest<String>(
			"https://127.0.0.1/uno/login", "{}", null, null, 5000);

	/**
	 * Wraps the status and body in a NetworkResponse with no headers and notModified false, then
	 * returns the message of whatever error parseNetworkError gives back.
	 */
	private String messageFor(int status, String body) {
		NetworkResponse response = new NetworkResponse(status, body.getBytes(),
				Collections.<String, String>emptyMap(), false);
		return request.parseNetworkError(new VolleyError(response)).getMessage();
	}

	@Test
	public void errorsBecomeTheMessageTheScreensShow() {
		assertEquals("Card expired (E12)",
				messageFor(500, "{\"errorCode\":\"E12\",\"developerMessage\":\"Card expired\"}"));
		assertEquals("Invalid Username/password", messageFor(401, ""));
		assertEquals("Oops! Something went wrong. Please try again", messageFor(404, "Not Found"));
		// An error that carries no NetworkResponse at all gets a message of its own as well.
		assertEquals("Unknown host exception", request.parseNetworkError(new VolleyError()).getMessage());
	}

	@Test
	public void aStatusWithoutItsOwnMessageKeepsTheError() {
		// A VolleyError built from a response has a null message, so null here means that status
		// is given no text of its own.
		assertNull(messageFor(429, "Too Many Requests"));
	}

	@Test
	public void answerIsDeliveredAsTheRawBodyWithItsOwnTimeoutAndNoRetry() {
		Response<String> answer = request.parseNetworkResponse(
				new NetworkResponse("{\"status\":\"SUCCESS\"}".getBytes()));
		assertEquals("{\"status\":\"SUCCESS\"}", answer.result);

		// The policy has a 1 ms timeout and 3 retries, yet the next lines expect 5000 ms and no
		// retry, so the request must keep its own policy.
		request.setRetryPolicy(new DefaultRetryPolicy(1, 3, 2f));
		assertEquals(5000, request.getRetryPolicy().getCurrentTimeout());
		try {
			// RetryPolicy.retry rethrows the error when it gives up, so reaching fail means one
			// more attempt was allowed.
			request.getRetryPolicy().retry(new VolleyError());
			fail("retried");
		} catch (VolleyError expected) {
		}
	}
}
