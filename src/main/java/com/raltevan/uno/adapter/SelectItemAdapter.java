/*
 * Styles the platform single-choice rows for a list of strings and decides from stored preferences
 * which row is checked. The activityType given to the constructor is compared case-insensitively
 * with TransactionTypeEnum names. That comparison selects the stored position to match: language,
 * card reader, printer or screen lock. Every row gets black text, the medium text size, fixed
 * padding and a background that alternates between even and odd positions. For any other
 * activityType the checked state is not changed here.
 */
package com.raltevan.uno.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import android.support.v4.content.ContextCompat;

import com.raltevan.sdk.enums.TransactionTypeEnum;
import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SelectItemAdapter extends ArrayAdapter<String> {

	public Context context;

	public String activityType;

	public SelectItemAdapter(Context context, String[] lists, String activity) {
		super(context, android.R.layout.simple_list_item_single_choice, lists);
		this.context = context;
		this.activityType = activity;
	}

	public SelectItemAdapter(Context context, ArrayList<String> lists, String activity) {
		super(context, android.R.layout.simple_list_item_single_choice, lists);
		this.context = context;
		this.activityType = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// simple_list_item_single_choice has a CheckedTextView as its root, so the view returned
		// by super can be cast and checked.
		CheckedTextView textView = (CheckedTextView) super.getView(position,
				convertView, parent);
		textView.setTextColor(ContextCompat.getColor(context,R.color.black));
		
		float textSize = context.getResources().getDimension(
				R.dimen.medium_text_size);
		// getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// The padding values are raw pixels and are not scaled for screen density.
		textView.setPadding(20, 0, 10, 0);
		// A new preference helper is created on every bind and is shared by all of the checks
		// below.
		SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(
				context);
		
		if (TransactionTypeEnum.LANGUAGES_PREFERENCES_LIST_ACTIVITY.toString()
				.equalsIgnoreCase(activityType)) {

			if (position == (sharedPreferenceDataUtil
					.getItemPosition())) {

				textView.setChecked(true);
			} else {

				textView.setChecked(false);
			}
		}
		// Even positions, such as 0 and 2, get row_bg, and odd positions get row_alt_bg.
		if (position % 2 == 0) {
			textView.setBackgroundColor(ContextCompat.getColor(context,R.color.row_bg));

		} else {
			textView.setBackgroundColor(ContextCompat.getColor(context,R.color.row_alt_bg));
		}
		

		if (TransactionTypeEnum.CARD_READER.toString().equalsIgnoreCase(
				activityType)) {

			if (position == (sharedPreferenceDataUtil
					.getSelectedCardReaderPosition())) {
				textView.setChecked(true);
			} else {
				textView.setChecked(false);
			}

		}

		if (TransactionTypeEnum.PRINTER.toString().equalsIgnoreCase(
				activityType)) {

			if (position == (sharedPreferenceDataUtil
					.getSelectedPrinterPosition())) {
				textView.setChecked(true);
			} else {
				textView.setChecked(false);
			}

		}
		if (TransactionTypeEnum.SCREEN_LOCK.toString().equalsIgnoreCase(
				activityType)) {

			// The screen-lock position is stored per user. The current login id is mapped to a
			// user id, which is converted with Long.valueOf before the lookup.
			if (position == (sharedPreferenceDataUtil
					.getSelectedScreenLockPosition(Long.valueOf(sharedPreferenceDataUtil
							.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil
									.getCurrentUserLoginId()))))) {
				textView.setChecked(true);
			} else {
				textView.setChecked(false);
			}
		}

		return textView;
	}
}
