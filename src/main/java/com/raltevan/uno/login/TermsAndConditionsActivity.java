/*
 * Shows either the terms and conditions or the privacy policy, read from an asset file into a text
 * view. The intent extra keyed by the app_name string chooses which file is read. The agree button
 * only closes the screen.
 */
package com.raltevan.uno.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class TermsAndConditionsActivity extends Activity {

	public TextView txtTerms;
	public String strTerms, strCompare;
	public Button agree;

	/**
	 * Read data from assets.
	 * 
	 * @param fileName filePath of asset.
	 * @return String that content data read from asset.
	 */
	public String getData(String fileName) {

		// An IOException, such as a missing asset, leaves this empty string as the result.
		String tContents = "";

		try {
			InputStream stream = getAssets().open(fileName);

			// The buffer is sized from available() and filled with a single read. The bytes are
			// decoded with the platform default charset.
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (IOException e) {
		}

		return tContents;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_conditions);
		txtTerms = (TextView) findViewById(R.id.txtTerms);

		// The caller must supply this extra, because equalsIgnoreCase is called on it directly
		// below.
		strCompare = getIntent().getStringExtra(getResources().getString(R.string.app_name));
		agree = (Button) findViewById(R.id.agree);
		agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A value matching the terms_ string loads the terms file. Any other value loads the
		// privacy policy.
		if (strCompare.equalsIgnoreCase(getResources().getString(R.string.terms_))) {
			strTerms = getData("terms_conditions.txt");
		} else {
			strTerms = getData("privacy_policy.txt");

		}

		if (strTerms != null) {
			txtTerms.setText(strTerms);
		}

	}
}
