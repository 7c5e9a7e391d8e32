package com.raltevan.sdk.service;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The https socket factory of BaseService's HttpClient: TLS over a connected plain socket, with the
 * host name sent as SNI (RFC 6066; not for an IP address) and checked against the server's
 * certificate. The certificates are trusted through the platform's default trust store.
 */
public class TlsSniSocketFactory implements LayeredSocketFactory {

	public final SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

	@Override
	public Socket createSocket() throws IOException {
		return new Socket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		Socket plain = sock != null ? sock : createSocket();
		if (localAddress != null || localPort > 0)
			plain.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
		plain.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return createSocket(plain, host, port, true);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(socket, host, port, autoClose);
		SSLParameters parameters = ssl.getSSLParameters();
		if (!host.matches("[0-9.]+|.*:.*"))
			parameters.setServerNames(Collections.<SNIServerName>singletonList(new SNIHostName(host)));
		parameters.setEndpointIdentificationAlgorithm("HTTPS");
		ssl.setSSLParameters(parameters);
		ssl.startHandshake();
		return ssl;
	}

	@Override
	public boolean isSecure(Socket sock) {
		return sock instanceof SSLSocket && !sock.isClosed();
	}
}
