package com.raltevan.uno.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyManager {

	public Context context;
	public Properties properties;

	/**
	 * Constructor which takes the context of the application as
	 * parameter
	 * @param context   context of the application
	 */
	public PropertyManager(Context context) {
		this.context = context;
		// A single Properties instance is reused. Each getProperties call loads into it, so keys
		// from earlier files remain and duplicate keys take the later value.
		properties = new Properties();
	}

	/**
	 * Gets the properties file by its name and
	 * returns the properties list
	 *  
	 * @param propFilename file name of the properties file
	 * @return file contents		content of the properties file
	 * @throws IOException throw if the properties file not found by the name
	 * 
	 */
	public Properties getProperties(String propFilename) throws IOException {
		AssetManager assetManager = context.getAssets();
		// A missing asset throws IOException.
		InputStream iStream = assetManager.open(propFilename);
		try {
			properties.load(iStream);
		} finally {
			iStream.close();
		}
		return properties;
	}
}
