package com.raltevan.uno.utils;

import android.content.Context;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Supplies one id per app install. It is kept in a file under the app's files directory and cached
 * in a static field for the life of the process.
 */
public class ApplicationUniqueId {

	public static final String INSTALLATION = "INSTALLATION";
	public static String appUniqueId;
	public static File appUniqueIdFile;

	/**
	 * Gets a unique identifier for this Android installation by reading it from
	 * the APP UNIQUE ID file.
	 * 
	 * @param context the current context of the Application
	 * @return the unique id of this installation
	 * @throws DeviceException if the id file cannot be written or read
	 */
	public synchronized static String id(Context context) throws DeviceException {

		// The file reference is rebuilt on every call, even when the cached id is returned.
		appUniqueIdFile = new File(context.getFilesDir(), INSTALLATION);
		// Once the id has been read, later calls return the cached value and never touch the file.
		if (appUniqueId == null) {
			try {
				// Only the first run creates the file, so the same id is reused across launches.
				if (!appUniqueIdFile.exists()) {
					writeInstallationFile(appUniqueIdFile);
				}
				appUniqueId = readInstallationFile(appUniqueIdFile);
			} catch (FileNotFoundException e) {
				// Deleting the file on any failure means the next call writes a new random id.
				appUniqueIdFile.delete();
				throw new DeviceException(ErrorCodeEnum.APPLICATION_UNIQUE_ID_FILE_NOT_FOUND_EXCEPTION.toString());
			} catch (IOException e) {
				appUniqueIdFile.delete();
				throw new DeviceException(ErrorCodeEnum.APPLICATION_UNIQUE_ID_IO_EXCEPTION.toString());
			} catch (NullPointerException e) {
				appUniqueIdFile.delete();
				throw new DeviceException(ErrorCodeEnum.APPLICATION_UNIQUE_ID_NULL_POINTER_EXCEPTION.toString());
			}
		}
		return appUniqueId;
	}

	/**
	 * Reads the APP UNIQUE ID file.
	 * 
	 * @param installation
	 *            the file containing the unique ID
	 * @return the installation file as string
	 * @throws IOException
	 *             throw an io exception while reading the installation file
	 * @throws FileNotFoundException
	 *             throw file not found exception
	 * @throws NullPointerException
	 *             throw null pointer exception while reading the input stream
	 */
	public static String readInstallationFile(File installation) throws FileNotFoundException, IOException, NullPointerException {

		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// The buffer is sized to the whole file, so the entire content becomes the id.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	/**
	 * Writes the APP UNIQUE ID to the file.
	 * 
	 * @param installation
	 *            the file containing the unique id of the application
	 * @throws IOException
	 *             throw an io exception while writing the installation file
	 * @throws FileNotFoundException
	 *             throw file not found exception
	 * @throws NullPointerException
	 *             throw null pointer exception while writing the output stream
	 */
	public static void writeInstallationFile(File installation) throws FileNotFoundException, IOException, NullPointerException {

		FileOutputStream out = new FileOutputStream(installation);
		// A random UUID string is 36 characters: 32 hex digits and 4 hyphens.
		String id = UUID.randomUUID().toString();
		try {
			out.write(id.getBytes());
		} finally {
			out.close();
		}
	}
}
