/*
 * Shows a title, a message and three buttons labelled by the caller. Each button finishes the host
 * activity, and then either stops there, reopens the main screen, or opens the card-reader
 * connection screen. The constructor stores the texts, and onCreate binds them to the
 * three_button_dialogbox views. All clicks go to one switch on the view id.
 */
package com.raltevan.uno.dialogbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.sdk.enums.TransactionTypeEnum;
import com.raltevan.uno.bluetooth.DeviceConnectionFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

public class ThreeButtonDialogBox extends Dialog implements
		View.OnClickListener {
	  public Activity activity;
	  public String cancelButton;
	  public String tryAgainButton;
	  public String settingsButton;
	  public String msg;
	  public String title;
    public ThreeButtonDialogBox(Activity activity,String title,String msg,String cancelButton,String settingsButton,String tryAgainButton) {
        super(activity);
        this.activity = activity;
        this.title=title;
        this.msg=msg;
        this.cancelButton=cancelButton;
        this.tryAgainButton=tryAgainButton;
        this.settingsButton=settingsButton;
       
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This is the button that gets the tryAgainButton text; it only finishes the host activity
		// and starts nothing.
		case R.id.positiveButton:
			activity.finish();
			break;
		// This is the button that gets the cancelButton text. CLEAR_TOP brings an existing main
		// screen in the task to the front and removes the activities above it, instead of stacking
		// a new copy.
		case R.id.neturalButton:
			Intent intent = new Intent(activity, MainscreenFragmentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	activity.finish();
	    	activity.startActivity(intent);
			break;
		case R.id.negativeButton:
			  // This is the button that gets the settingsButton text; DeviceConnectionFragment is
			  // started as an activity, with the CARD_READER value under the DEVICE_TYPE key.
			  Intent reload = new Intent(activity, DeviceConnectionFragment.class);
			  reload.putExtra(TransactionTypeEnum.DEVICE_TYPE.toString(),TransactionTypeEnum.CARD_READER.toString());
			  activity.finish();
			  activity.startActivity(reload);
			break;

		default:
			break;
		}
	
	

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.three_button_dialogbox);
        TextView tltile;
        Button neuturalButton,positiveButton,negativeButton;
        TextView message;
        tltile=(TextView)findViewById(R.id.title);
        neuturalButton=(Button)findViewById(R.id.neturalButton);
        positiveButton=(Button)findViewById(R.id.positiveButton);
        negativeButton=(Button)findViewById(R.id.negativeButton);
        message = (TextView) findViewById(R.id.message);
        tltile.setText(this.title);
        message.setText(this.msg);
        neuturalButton.setText(this.cancelButton);
        neuturalButton.setOnClickListener(this);
        positiveButton.setText(this.tryAgainButton);
        positiveButton.setOnClickListener(this);
        negativeButton.setText(this.settingsButton);
        negativeButton.setOnClickListener(this);
    }
}
