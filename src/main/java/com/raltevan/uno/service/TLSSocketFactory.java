/*
 * Wraps the socket factory of a TLS context built with the platform defaults and passes each
 * socket it creates through enableTLS before returning it. The cipher suite lists come straight
 * from that inner factory. Every createSocket variant delegates first, then adds TLS 1.1 and 1.2
 * to the socket's enabled protocols wherever the socket supports them.
 */
package com.raltevan.uno.service;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * <h1>TLSSocketFactory.class</h1>
 * Socket factory of the default TLS context that turns on TLS 1.1 and 1.2 on every socket it
 * makes (older Android versions support them but leave them off); newer protocols stay on.
 */
public class TLSSocketFactory extends SSLSocketFactory {

	private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

	private final SSLSocketFactory delegate;

	public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext context = SSLContext.getInstance("TLS");
		// Null arguments select the default key managers, the default trust managers and the
		// default secure random source.
		context.init(null, null, null);
		delegate = context.getSocketFactory();
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket() throws IOException {
		// An unconnected socket; its protocols are set here, before it connects, so the handshake
		// already uses them.
		return enableTLS(delegate.createSocket());
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return enableTLS(delegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableTLS(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableTLS(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTLS(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
	}

	/** Adds TLS 1.1 and 1.2 (where the platform supports them) to the protocols already enabled. */
	private Socket enableTLS(Socket socket) {
		// A socket that is not an SSLSocket is returned unchanged.
		if (socket instanceof SSLSocket) {
			SSLSocket sslSocket = (SSLSocket) socket;
			// LinkedHashSet keeps the existing order and ignores a protocol that is already
			// enabled. For example, enabled {TLSv1} with all three supported becomes {TLSv1,
			// TLSv1.1, TLSv1.2}.
			Set<String> protocols = new LinkedHashSet<String>(Arrays.asList(sslSocket.getEnabledProtocols()));
			List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
			for (String protocol : TLS_PROTOCOLS) {
				// Only supported names are added, since setEnabledProtocols rejects unknown ones
				// with IllegalArgumentException.
				if (supported.contains(protocol)) {
					protocols.add(protocol);
				}
			}
			sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
		}
		return socket;
	}
}
