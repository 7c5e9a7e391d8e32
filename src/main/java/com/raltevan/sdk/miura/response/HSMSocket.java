package com.raltevan.sdk.miura.response;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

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
			// One read returns only what has arrived, at most 1024 bytes. copyOf trims to that
			// count, so 37 bytes read gives a 37-byte array.
			int len = input.read(buf);
			s.close();
			// stream ended before any reply arrived
			if (len < 0) {
				return null;
			}
			return Arrays.copyOf(buf, len);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any I/O error also yields null, so callers cannot tell it from an empty stream.
		return null;
	}
}
