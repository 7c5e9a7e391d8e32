/*
 * Renders each BankVO as a row of bank account details, caching the row's views in a ViewHolder
 * kept in the row's tag so that recycled rows skip the findViewById lookups. Every displayed value
 * passes through chckStringNull first. Two parts of the row are conditional: the account type row
 * depends on the account type being non-empty, and the two VPA rows depend on the VPA status.
 */
package com.raltevan.uno.adapter;

import static com.raltevan.uno.utils.UtilManager.chckStringNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.BankVO;

import java.util.ArrayList;

public class BankinfoAdapter extends ArrayAdapter<BankVO> {

	public Activity activity;
	public int textViewResourceId;
	public ArrayList<BankVO> listData;

	/**
	 * Holds the row's views, found once when the row is inflated; getView stores it with setTag
	 * and reads it back when a row is recycled.
	 */
	public static class ViewHolder {
		public TextView txtMarketingName, txtAccountHolderName, txtVPAStatus,
				txtBankAccountNumber, txtAccountStatus, txtBankName,
				txtBankBranch, txtBankIfscCode, txtBankId, txtSettlementStatus,
				txtAccountActvdDate, txtAccountType, txtVPA;
		public LinearLayout ll_acc_type, ll_vpa_status, ll_vpa;
	}

	public BankinfoAdapter(Activity activity, int textViewResourceId,
			ArrayList<BankVO> listData) {
		super(activity, textViewResourceId, listData);

		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.listData = listData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view = null;
		if (convertView == null) {
			LayoutInflater layoutInflator = activity.getLayoutInflater();
			// With a null root the attachToRoot flag has no parent to attach to, so inflate
			// returns the inflated layout itself.
			convertView = layoutInflator.inflate(textViewResourceId, null,
					true);
			view = new ViewHolder();
			view.txtMarketingName = (TextView) convertView
					.findViewById(R.id.txtMarketingName);
			view.txtAccountHolderName = (TextView) convertView
					.findViewById(R.id.txtAccountHolderName);
			view.txtBankAccountNumber = (TextView) convertView
					.findViewById(R.id.txtBankAccountNumber);
			view.txtAccountStatus = (TextView) convertView
					.findViewById(R.id.txtAccountStatus);
			view.txtBankName = (TextView) convertView
					.findViewById(R.id.txtBankName);
			view.txtBankBranch = (TextView) convertView
					.findViewById(R.id.txtBankBranch);
			view.txtBankIfscCode = (TextView) convertView
					.findViewById(R.id.txtBankIfscCode);
			view.txtBankId = (TextView) convertView
					.findViewById(R.id.txtBankId);
			view.txtSettlementStatus = (TextView) convertView
					.findViewById(R.id.txtSettlementStatus);
			view.txtAccountActvdDate = (TextView) convertView
					.findViewById(R.id.txtAccountActvdDate);
			view.txtAccountType = (TextView) convertView
					.findViewById(R.id.txtAccountType);
			view.txtVPA = (TextView) convertView.findViewById(R.id.txtVPA);
			view.txtVPAStatus = (TextView) convertView
					.findViewById(R.id.txtVPAStatus);
			view.ll_acc_type = (LinearLayout) convertView
					.findViewById(R.id.ll_accountType);
			view.ll_vpa_status = (LinearLayout) convertView
					.findViewById(R.id.ll_vpa_status);
			view.ll_vpa = (LinearLayout) convertView.findViewById(R.id.ll_vpa);
			convertView.setTag(view);
		} else {
			// A recycled row keeps the text it had before; every field is reassigned below, except
			// txtAccountType, txtVPA and txtVPAStatus, whose rows are hidden whenever those fields
			// are not set.
			view = (ViewHolder) convertView.getTag();
		}

		BankVO bankVO = listData.get(position);
		view.txtMarketingName.setText(chckStringNull(bankVO.getMarketingName()));
		view.txtAccountHolderName.setText(chckStringNull(bankVO
				.getAccountHolderName()));
		view.txtBankAccountNumber.setText(chckStringNull(bankVO
				.getAccountNumber()));
		view.txtAccountStatus
				.setText(chckStringNull(bankVO.getAccountStatus()));
		view.txtBankName.setText(chckStringNull(bankVO.getBankName()));
		// The account type row is shown only when the checked value is non-empty; hiding it
		// otherwise stops a recycled row from showing an earlier item's account type.
		if (!chckStringNull(bankVO.getAccountType()).isEmpty()) {
			view.ll_acc_type.setVisibility(View.VISIBLE);
			view.txtAccountType
					.setText(chckStringNull(bankVO.getAccountType()));
		} else {
			view.ll_acc_type.setVisibility(View.GONE);
		}
		view.txtBankIfscCode.setText(chckStringNull(bankVO.getBankIfscCode()));
		view.txtAccountActvdDate.setText(chckStringNull(bankVO
				.getAccountActivationDate()));
		view.txtSettlementStatus.setText(chckStringNull(bankVO
				.getSettlementStatus()));
		view.txtBankBranch.setText(chckStringNull(bankVO.getBankBranch()));
		// Long.toString turns the numeric bank id into text, so an id of 42 is shown as "42" and
		// this value is never empty.
		view.txtBankId.setText(chckStringNull(Long.toString(bankVO.getBankId())));
		// A VPA status of exactly 1 reveals both VPA rows and labels the status as verified. Any
		// other value hides both VPA rows.
		if (bankVO.getBankVPAStatus() == 1) {
			view.ll_vpa.setVisibility(View.VISIBLE);
			view.ll_vpa_status.setVisibility(View.VISIBLE);
			view.txtVPA.setText(chckStringNull(bankVO.getBankVPA()));
			view.txtVPAStatus.setText(getContext().getString(R.string.verified));
		} else {
			view.ll_vpa.setVisibility(View.GONE);
			view.ll_vpa_status.setVisibility(View.GONE);
		}

		return convertView;
	}
}
