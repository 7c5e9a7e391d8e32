/*
 * Writes an object with Java serialization into a byte buffer and Base64-encodes it without line
 * breaks. deserialize decodes with the same flag and reads one object back.
 */
package com.raltevan.uno.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <h1>ObjectSerializer.class</h1>
 * Turns a serializable object (the lists kept in the preferences) into a Base64 string and back.
 */
public class ObjectSerializer {

	public static String serialize(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes buffered object data, so the bytes are complete before they are encoded.
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static Object deserialize(String text) throws IOException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} catch (ClassNotFoundException e) {
			// A class missing at read time surfaces as IOException, the method's only checked
			// exception.
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
