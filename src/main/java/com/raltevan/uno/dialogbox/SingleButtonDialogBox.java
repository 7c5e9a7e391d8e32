/*
 * Shows a message in a dialog with no title bar whose one button, labelled by the caller, moves on
 * to UserSignListActivity. The constructor stores the texts and onCreate binds them to the
 * single-button layout.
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

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.UserSignListActivity;

public class SingleButtonDialogBox extends Dialog implements
		View.OnClickListener {
	  public Activity activity;
	  public String msg;
	  public String button;
    public SingleButtonDialogBox(Activity activity,String msg,String button) {
        super(activity);
        this.activity = activity;
        this.msg=msg;
        this.button=button;
       
    }

	@Override
	public void onClick(View v) {
		// The dialog is not dismissed here: the click starts the sign list screen, then finishes
		// the host activity so Back does not return to it.
		Intent intent = new Intent(activity, UserSignListActivity.class);
		activity.startActivity(intent);
		activity.finish();
	

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.single_button_dailogbox);
        Button close;
        TextView message;
        close=(Button)findViewById(R.id.close);
        message = (TextView) findViewById(R.id.msg);
        message.setText(this.msg);
        close.setText(this.button);
        close.setOnClickListener(this);
    }
}
