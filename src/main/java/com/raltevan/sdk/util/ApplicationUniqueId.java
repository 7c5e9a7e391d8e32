/*
 * Gives the app a per-installation id. On first use a random UUID string is written to a file
 * named INSTALLATION in the app's files directory, and every later call reads that file back. id()
 * drives the flow: it calls writeInstallationFile only when the file is missing, then
 * readInstallationFile, and keeps the result in a static cache guarded by the class lock.
 */
package com.raltevan.sdk.util;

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
 * application unique id 
 *  
 */

public class ApplicationUniqueId {

	/**
	 * Cache filled by id(); once it is non-null, later calls return it without touching the file.
	 */
	public static String appUniqueId = null;

	public static File appUniqueIdFile;

	public static final String INSTALLATION = "INSTALLATION";

	/**
	 * application unique id
	 * @param context
	 * @return Id
	 * @throws DeviceException
	 */
	public synchronized static String id(Context context) throws DeviceException {
		
		appUniqueIdFile = new File(context.getFilesDir(), INSTALLATION);
		
		// Only the first successful call in a process reads the file; a failed call leaves the
		// cache null, so the next call tries again.
		if (appUniqueId == null) {
			
			try {
				
				if (!appUniqueIdFile.exists()) {
					writeInstallationFile(appUniqueIdFile);
				}
				
				appUniqueId = readInstallationFile(appUniqueIdFile);
				
			} catch (FileNotFoundException e) {
				
				// Deleting the file on failure lets the next call write a fresh id instead of
				// rereading a damaged one.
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
	 * read installation file
	 * @param installation
	 * @return string
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws NullPointerException
	 */
	public static String readInstallationFile(File installation) throws FileNotFoundException, IOException, NullPointerException 
	{
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		
		// The buffer is sized to the whole file, 36 bytes for a UUID string, so readFully reads it
		// all in one go.
		byte[] bytes = new byte[(int) f.length()];
		
		f.readFully(bytes);
		
		f.close();
		
		return new String(bytes);
	}

	/**
	 * write installation file
	 * @param installation
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws NullPointerException
	 */
	public static void writeInstallationFile(File installation) throws FileNotFoundException, IOException, NullPointerException {
		
		// Opening the stream creates the file, or truncates an existing one, before the UUID is
		// written.
		FileOutputStream out = new FileOutputStream(installation);
		
		String id = UUID.randomUUID().toString();
		
		try {
			out.write(id.getBytes());
		} finally {
			out.close();
		}
	}
}
