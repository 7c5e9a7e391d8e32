/*
 * Builds a Volley request queue whose HTTP stack sets a TLSSocketFactory on each HTTPS connection
 * it opens, while plain HTTP connections pass through unchanged.
 */
package com.raltevan.uno.service;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * <h1>VolleyRequest.class</h1>
 * Creates Volley request queues whose HTTPS connections use {@link TLSSocketFactory}.
 */
public class VolleyRequest extends Volley {

	public static RequestQueue newRequestQueue(Context context) {
		HurlStack stack = new HurlStack() {
			@Override
			public HttpURLConnection createConnection(URL url) throws IOException {
				// Only HTTPS connections take the TLS socket factory.
				HttpURLConnection connection = super.createConnection(url);
				if (!(connection instanceof HttpsURLConnection)) {
					return connection;
				}
				try {
					// If the socket factory cannot be created or set, the error is printed and the
					// connection keeps the factory it had.
					SSLSocketFactory sf = new TLSSocketFactory();
					((HttpsURLConnection) connection).setSSLSocketFactory(sf);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return connection;
			}
		};
		// The queue uses this stack for every request it sends.
		return Volley.newRequestQueue(context, stack);

	}
}
