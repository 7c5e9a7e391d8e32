package com.raltevan.uno.dialogbox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * <h1>TransparentProgressDialog.class</h1>
 * A borderless, transparent dialog that spins the given drawable while a server call runs. It
 * cannot be cancelled by the user; the caller dismisses it when the answer arrives.
 */
public class TransparentProgressDialog extends Dialog {

	private final ImageView imageView;

	/**
	 * @param context context the dialog shows in
	 * @param resourceIdOfImage drawable to spin (the progress image)
	 */
	public TransparentProgressDialog(Context context, int resourceIdOfImage) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCancelable(false);
		imageView = new ImageView(context);
		imageView.setImageResource(resourceIdOfImage);
		setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void show() {
		super.show();
		RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setDuration(1000);
		imageView.startAnimation(rotation);
	}

	@Override
	public void dismiss() {
		imageView.clearAnimation();
		super.dismiss();
	}
}
