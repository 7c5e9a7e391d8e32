/*
 * A fragment builds its screen in code: a title with the amount, the signature pad, and Clear and
 * Submit buttons. It keeps amount, transaction type and TransactionVO across recreation through
 * the saved-state bundle. On Submit, the pad's bitmap becomes bytes via UtilManager and goes with
 * the TransactionVO to PaymentInitialization, whose answer arrives as a Message at the handler.
 * The nested SignatureView keeps every stroke in one Path, which drawing, the emptiness check and
 * the exported bitmap all read.
 */
package com.raltevan.transaction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;

/**
 * Card sales that were not PIN verified end here: the customer signs on the screen, the signature
 * goes to the server with the transaction (PaymentInitialization.initiateTransactionDetails), and
 * the receipt opens with the host response. A refused signature leaves the pad open for another
 * try.
 */
public class SignatureCapture extends Fragment {

	public String amount, transactionType;
	public TransactionVO transactionVO;
	public SignatureView signatureView;
	public Button submit;

	/**
	 * Used when the framework recreates the fragment. The fields are then filled from the bundle
	 * read in onCreateView.
	 */
	public SignatureCapture() {
	}

	public SignatureCapture(String amount, String transactionType, TransactionVO transactionVO) {
		this.amount = amount;
		this.transactionType = transactionType;
		this.transactionVO = transactionVO;
	}

	/**
	 * SUCCESS carries the host response for the receipt; FAIL the reason the signature was
	 * refused.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built with the fragment, so it runs on the Looper of the thread that
			// constructed it. SUCCESS expects msg.obj to be a HostResponse, or the cast throws.
			if (msg.what == PaymentTransactionConstants.SUCCESS) {
				moveTOFragment(new CashReceiptFragment(transactionVO, transactionType, amount, (HostResponse) msg.obj));
			} else if (msg.what == PaymentTransactionConstants.FAIL) {
				submit.setEnabled(true);
				// A null msg.obj shows as the text "null", since it is concatenated to an empty
				// string.
				Toast.makeText(getActivity(), "" + msg.obj, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			amount = savedInstanceState.getString("amount");
			transactionType = savedInstanceState.getString("transactionType");
			transactionVO = (TransactionVO) savedInstanceState.getSerializable("transactionVO");
		}
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		// Double.parseDouble throws if amount is null or not a number, so whichever way the
		// fragment was created, amount must parse before the view is built.
		title.setText("Customer signature for " + UtilManager.getRupeeAmount(Double.parseDouble(amount)));
		root.addView(title);
		signatureView = new SignatureView(context);
		// A height of 0 with weight 1 makes the pad fill all the height left between the title and
		// the buttons.
		root.addView(signatureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(context);
		Button clear = new Button(context);
		clear.setText("Clear");
		submit = new Button(context);
		submit.setText(R.string.submit);
		buttons.addView(clear, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signatureView.clear();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signatureView.isEmpty()) {
					Toast.makeText(getActivity(), "Please sign above", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled until the server answers, so one sale sends one signature.
				submit.setEnabled(false);
				new PaymentInitialization(getActivity()).initiateTransactionDetails(handler, transactionVO,
						UtilManager.convertBitmapToByteArray(signatureView.getSignature()));
			}
		});
		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("amount", amount);
		outState.putString("transactionType", transactionType);
		outState.putSerializable("transactionVO", transactionVO);
		super.onSaveInstanceState(outState);
	}

	private void moveTOFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		// Added to the back stack under the name payment, so Back from the receipt returns to this
		// pad.
		fragmentTransaction.addToBackStack("payment");
		fragmentTransaction.commit();
	}

	/**
	 * A white pad that draws the finger's strokes in black.
	 */
	public static class SignatureView extends View {
		private final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public SignatureView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4f);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Returning true for ACTION_DOWN is what lets the view receive the following
			// ACTION_MOVE events. Each down starts a new stroke in the same Path, so earlier
			// strokes stay.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				path.moveTo(event.getX(), event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				path.lineTo(event.getX(), event.getY());
			} else {
				// ACTION_UP, ACTION_CANCEL and other actions are not consumed and add nothing to
				// the path.
				return false;
			}
			invalidate();
			return true;
		}

		public boolean isEmpty() {
			return path.isEmpty();
		}

		public void clear() {
			path.reset();
			invalidate();
		}

		/**
		 * The strokes on white, at the pad's size.
		 */
		public Bitmap getSignature() {
			// createBitmap rejects a zero width or height, so before the pad is laid out this
			// yields a 1 by 1 white bitmap instead of an exception.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Filled white here because the view's background colour is not part of what this
			// canvas draws.
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			return bitmap;
		}
	}
}
