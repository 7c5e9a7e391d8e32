/*
 * Shows each acquirer bank account in a list row built from the acquirerbanks layout, filling six
 * text fields from a BankVO. Rows are recycled through a ViewHolder kept in the view tag, and rows
 * alternate between two background colours by position.
 */
package com.raltevan.uno.adapter.wallet;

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

public class AcquirerBankAdapter extends ArrayAdapter<BankVO> {
    public ArrayList<BankVO> bankList;
    public Activity activity;

    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView accName, accNo, accType, bankName, ifsc, branchName;
        public LinearLayout acqLL;
    }

    public AcquirerBankAdapter(Activity context, ArrayList<BankVO> bankList) {
        super(context, R.layout.acquirerbanks, bankList);
        this.activity = context;
        this.bankList = bankList;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a fresh row is inflated and gets a holder; a recycled row already carries its
        // holder in its tag.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            // With a null root the attach flag has no effect, so the inflated layout's own root
            // view is returned and becomes the row.
            convertView = inflater.inflate(R.layout.acquirerbanks, null, true);
            holder = new ViewHolder();
            holder.accName = (TextView) convertView.findViewById(R.id.accholdname);
            holder.accNo = (TextView) convertView.findViewById(R.id.account_no);
            holder.accType = (TextView) convertView.findViewById(R.id.account_type);
            holder.bankName = (TextView) convertView.findViewById(R.id.accName);
            holder.ifsc = (TextView) convertView.findViewById(R.id.ifscCode);
            holder.branchName = (TextView) convertView.findViewById(R.id.branchName);
            holder.acqLL = (LinearLayout) convertView.findViewById(R.id.acqLL);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The position indexes the list passed to the constructor, which the adapter holds by
        // reference.
        BankVO vo = bankList.get(position);

        // Even positions get the active colour and odd ones the inactive colour, so rows 0, 2, 4
        // share one shade and 1, 3, 5 the other.
        if (position % 2 == 0) {
            holder.acqLL.setBackgroundResource(R.color.list_selector_active);

        } else {
            holder.acqLL.setBackgroundResource(R.color.list_selector_inactive);

        }

        holder.accName.setText(vo.getAccountHolderName());
        holder.accNo.setText(vo.getAccountNumber());
        holder.accType.setText(vo.getAccountType());
        holder.bankName.setText(vo.getBankName());
        holder.ifsc.setText(vo.getBankIfscCode());
        holder.branchName.setText(vo.getBankBranch());

        return convertView;
    }

}
