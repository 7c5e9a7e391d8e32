package com.raltevan.sdk.miura.response;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 *	@Category SocketClient to process request
 * 	*/
public class HSMSocket {

	public final byte[] request;
	
	public HSMSocket(byte[] request) {
		this.request = request;
	}

	public byte[] processRequest() {
		try (Socket s = new Socket("192.168.1.200", 5999)) {
			// Each call opens its own connection and closes it before returning.
			DataInputStream input = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.write(request);
			byte[] buf = new byte[1024];
			// Reads until the server ends the stream, so a reply in several segments or longer
			// than 1024 bytes comes back whole.
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int len;
			while ((len = input.read(buf)) >= 0) {
				reply.write(buf, 0, len);
			}
			s.close();
			// stream ended before any reply arrived
			if (reply.size() == 0) {
				return null;
			}
			return reply.toByteArray();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any I/O error also yields null, so callers cannot tell it from an empty stream.
		return null;
	}
}
