/*
 * Shows a title and a message in a dialog with no title bar, built from the single-button layout,
 * whose close button only dismisses it. The constructor stores the texts and onCreate applies them
 * when the dialog is first created, so they must be set before show(); changing the fields after
 * that has no effect.
 */
package com.raltevan.uno.dialogbox;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.raltevan.uno.login.R;

import android.support.v4.content.ContextCompat;

public class NotificationMessageDialog extends Dialog implements
		View.OnClickListener {
	  public Activity activity;
	  public String msg;
	  public String title;
    public NotificationMessageDialog(Activity activity,String title,String msg) {
        super(activity);
        this.activity = activity;
        this.msg=msg;
        this.title=title;
      
    }

	@Override
    public void onClick(View v) {
		super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.single_button_dailogbox);
        Button close;
        TextView message,title_text;
        close=(Button)findViewById(R.id.close);
        message = (TextView) findViewById(R.id.msg);
        title_text=(TextView)findViewById(R.id.title);
        title_text.setText(this.title);
        // Forces the title text to the white color resource, whatever color the layout gives it.
        title_text.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        message.setText(this.msg);
        close.setOnClickListener(this);
    }
}
