/*
 * Renders the list of report email addresses and tells the owning screen about user changes
 * through a Handler. getView binds each row and wires its edit and delete icons. On confirmation,
 * delete sends message code 3 carrying the list item at that position. Edit validates the new
 * address, writes it into the same item object, sends code 2 with no payload and refreshes the
 * list. The list is kept by reference and also backs the ArrayAdapter superclass, so the message
 * receiver sees edited objects directly.
 */
package com.raltevan.uno.adapter.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.EmailReportItemVO;

import java.util.ArrayList;

public class EmailReportItemAdapter extends ArrayAdapter<EmailReportItemVO> {
	public Activity context;
	public int resource;
	public Handler handler;
	/**
	 * Same list object handed to super, so getCount and this field always see the same items;
	 * edits change its elements in place.
	 */
	public ArrayList<EmailReportItemVO> emailReportItemList;

	public EmailReportItemAdapter(Activity context, int resource,
			ArrayList<EmailReportItemVO> emailReportItemList, Handler handler) {
		super(context, resource, emailReportItemList);
		this.resource = resource;
		this.context = context;
		this.emailReportItemList = emailReportItemList;
		this.handler = handler;
	}

	public static class ViewHolder {
		public ImageView imgDelete;
		public TextView txtEmail;
		public ImageView imgEdit;
	}

	/**
	 * Recycles convertView by storing a ViewHolder in its tag; position is final so the click
	 * listeners created below can capture it.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if (view == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			view = inflater.inflate(resource, null, true);

			holder = new ViewHolder();
			holder.txtEmail = (TextView) view.findViewById(R.id.txtEmail);
			holder.imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
			holder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final EmailReportItemVO emailReportItemVo = emailReportItemList
				.get(position);

		holder.txtEmail.setText(emailReportItemVo.getEmailId());
		//Primary emailid cannot  be deleted  or edited (first one will be the primary emailid) 
		if (position == 0) {
			// Row 0 hides both icons with GONE, so they take no space; other rows must set
			// visibility explicitly because a recycled row-0 view would otherwise keep them
			// hidden.
			holder.imgDelete.setVisibility(View.GONE);
			holder.imgEdit.setVisibility(View.GONE);
		} else {
			//Delete button is shown only for items that have a merchantEmailReportConfigId
		if (emailReportItemVo.getMerchantEmailReportConfigId() != 0)
			holder.imgDelete.setVisibility(View.VISIBLE);
		else
			holder.imgDelete.setVisibility(View.INVISIBLE);
		//Non primary emailids can be edited
		holder.imgEdit.setVisibility(View.VISIBLE);
		}

		//On clicking edit btn ediotdailog will be renderd with selected emailid
		holder.imgEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on every bind, so a recycled view always edits the item
				// of the row it now shows.
				openEditDailog(emailReportItemVo);
			}
		});
		//An alert will be renderd on clicking delete btn
		holder.imgDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the position rather than the item; the item is looked up from the list
				// only when the user confirms.
				openConfirmDailog(position);
			}
		});
		return view;
	}

	/**
	 * Builds a title-less two-button dialog; "no" just dismisses, "yes" dismisses and posts the
	 * delete request to the handler.
	 */
	private void openConfirmDailog(final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		final Button noButton = (Button) dialog.findViewById(R.id.no);
		final Button yesButton = (Button) dialog.findViewById(R.id.yes);
		final TextView message = (TextView) dialog.findViewById(R.id.message);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.ttle);
		txtTitle.setText(context.getString(R.string.delete_email));
		message.setText(context.getString(R.string.are_you_sure_you_want));
		noButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		yesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the message is sent, so the handler's work does not run
				// behind an open dialog.
				dialog.dismiss();
				// 3: delete the selected email item
				handler.sendMessage(Message.obtain(handler, 3, emailReportItemList.get(position)));

			}
		});

		// Not cancelable, so back or an outside tap cannot close it; the user must pick yes or no.
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Reuses the add-email dialog layout, relabelled as edit with a save button, prefilled with
	 * the current address.
	 */
	private void openEditDailog(final EmailReportItemVO emailReportItemVo) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_email);
		final EditText edtEmail = (EditText) dialog.findViewById(R.id.edtEmail);
		final Button cancelBtn = (Button) dialog.findViewById(R.id.btnCancel);
		final Button addBtn = (Button) dialog.findViewById(R.id.btnAdd);
		addBtn.setText(context.getString(R.string.save));
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(context.getString(R.string.edit_email));

		edtEmail.setText(emailReportItemVo.getEmailId());
		// Places the cursor after the last character of the prefilled address.
		edtEmail.setSelection(emailReportItemVo.getEmailId().length());
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		addBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Checks run in order: format first, then an unchanged address is rejected with
				// the "already exist" message; the comparison is only against this item's own
				// address, not the rest of the list.
				if (!UtilManager.isValidEmail(edtEmail.getText().toString())) {
					Toast.makeText(context, context.getString(R.string.please_enter_valid_email_id), Toast.LENGTH_SHORT).show();
				} else if (edtEmail.getText().toString().equals(emailReportItemVo.getEmailId())) {

					Toast.makeText(context, context.getString(R.string.emailid_already_exist), Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					// Mutates the shared item directly and clears its primary flag to 0 before
					// notifying the handler.
					emailReportItemVo.setEmailId(edtEmail.getText().toString());
					emailReportItemVo.setIsPrimary(0);
					// 2: the edited email item was updated
					handler.sendMessage(Message.obtain(handler, 2, null));
					// Redraws the rows so the edited address appears without rebuilding the
					// adapter.
					notifyDataSetChanged();
				}

			}
		});
		dialog.show();
	}
}
