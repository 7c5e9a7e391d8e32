package com.raltevan.sdk.service;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The https socket factory of BaseService's HttpClient: TLS over a connected plain socket, with the
 * host name sent as SNI (RFC 6066; not for an IP address) and checked against the server's
 * certificate. The certificates are trusted through the platform's default trust store. It takes the
 * address as the client resolved it: the host as given (an IP address stays one, not the name a
 * reverse look-up finds, which the certificate need not hold).
 */
public class TlsSniSocketFactory implements SchemeLayeredSocketFactory {

	public final SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

	@Override
	public Socket createSocket(HttpParams params) throws IOException {
		return new Socket();
	}

	@Override
	public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
		Socket plain = sock != null ? sock : createSocket(params);
		if (local != null)
			plain.bind(local);
		plain.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
		plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return createLayeredSocket(plain, remote.getHostString(), remote.getPort(), params);
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String host, int port, HttpParams params) throws IOException {
		SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(socket, host, port, true);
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
