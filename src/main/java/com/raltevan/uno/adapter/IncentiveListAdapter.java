/*
 * Fills a list of wallet transactions, one row per entry, and adds a totals footer to the last
 * row. Each row shows customField1 as the name and customField2 as the count. The amount goes in
 * the debit column when the transaction type is "debit" and in the credit column otherwise.
 * getView adds each bound row to the shared total fields, but on the last position computeTotals
 * rebuilds them from the whole list before the footer is filled. One holder field is reassigned on
 * every bind.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.wallet.vo.WalletTransactionVO;

import java.util.ArrayList;

/**
 * Lists wallet transactions with a running footer of count, debit and credit totals, which are
 * computed from the whole list when the last row is bound.
 */
public class IncentiveListAdapter extends ArrayAdapter<WalletTransactionVO> {

    /**
     * Layout id inflated for every new row view.
     */
    public int resource;
    public Activity activity;
    public ArrayList<WalletTransactionVO> list;
    /**
     * Instance field reassigned on every getView call, so it only refers to the row bound most
     * recently.
     */
    public ViewHolder holder;
    /**
     * Running sums built by getView; computeTotals overwrites them before the footer shows them.
     */
    public int totalCount = 0;
    public double totalCredit = 0, totalDebit = 0;

    public IncentiveListAdapter(Activity activity, int resource,
                                ArrayList<WalletTransactionVO> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.list = list;
        this.resource = resource;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // New rows are inflated against the parent without attaching, and their holder is stored
        // as the view tag so recycled views skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(resource, parent, false);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);

            holder.debit = (TextView) convertView.findViewById(R.id.debit);
            holder.credit = (TextView) convertView.findViewById(R.id.credit);
            holder.total_layout = (LinearLayout) convertView
                    .findViewById(R.id.total_layout);
            holder.total_count = (TextView) convertView
                    .findViewById(R.id.total_count);
            holder.total_debit = (TextView) convertView
                    .findViewById(R.id.total_debit);
            holder.total_credit = (TextView) convertView
                    .findViewById(R.id.total_credit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Running totals restart whenever the first row is bound; the footer recomputes them
        // from the whole list, so binding order does not matter.
        if (position == 0) {

            totalCount = 0;
            totalCredit = 0;
            totalDebit = 0;
        }

        // Null entries are skipped here and in computeTotals, adding nothing to any total.
        if (list.get(position) != null) {
            holder.name.setText(UtilManager.chckStringNull(list.get(position)
                    .getCustomField1()));

            holder.count.setText(UtilManager.chckStringNull(list.get(position)
                    .getCustomField2()));
            // The type is matched to "debit" in any letter case; every other value, "credit" or
            // not, counts as a credit.
            if (list.get(position).getTransactionType()
                    .equalsIgnoreCase("debit")) {
                holder.debit.setText(UtilManager.doubleToString(list.get(position)
                        .getTransactionAmount()));
                // The unused column is cleared because a recycled view may still show an amount
                // from another row.
                holder.credit.setText("");
                totalDebit = totalDebit
                        + list.get(position).getTransactionAmount();
            } else {
                holder.credit.setText(UtilManager.doubleToString(list.get(position)
                        .getTransactionAmount()));
                holder.debit.setText("");
                totalCredit = totalCredit
                        + list.get(position).getTransactionAmount();

            }
            // customField2 must hold an integer string when it is not null; "3" and "5" give a
            // count of 8, and non-numeric text makes parseInt throw NumberFormatException.
            if (list.get(position).getCustomField2() != null) {
                totalCount = totalCount
                        + Integer.parseInt(list.get(position).getCustomField2());

            }

        }

        // Only the final position shows the footer; for a list of 4 items that is position 3. An
        // empty list binds no rows, so no footer appears.
        if (position == list.size() - 1) {
            computeTotals();
            holder.total_layout.setVisibility(View.VISIBLE);
            holder.total_count.setText(Integer.toString(totalCount));
            holder.total_debit.setText(UtilManager.doubleToString(totalDebit));
            holder.total_credit.setText(UtilManager.doubleToString(totalCredit));
        } else {
            // A recycled view may have shown the footer before, so every row that is not last
            // hides it again.
            holder.total_layout.setVisibility(View.GONE);

        }

        return convertView;
    }

    /**
     * Resets and sums all non-null entries, so the footer holds whole-list totals whatever the
     * binding order. For example, debit 100 plus credit 50.5 with count "2" gives debit 100,
     * credit 50.5 and count 2.
     */
    private void computeTotals() {
        totalCount = 0;
        totalCredit = 0;
        totalDebit = 0;
        for (WalletTransactionVO item : list) {
            if (item == null) {
                continue;
            }
            if (item.getTransactionType().equalsIgnoreCase("debit")) {
                totalDebit = totalDebit + item.getTransactionAmount();
            } else {
                totalCredit = totalCredit + item.getTransactionAmount();
            }
            if (item.getCustomField2() != null) {
                totalCount = totalCount + Integer.parseInt(item.getCustomField2());
            }
        }
    }

    /**
     * Per-row cache of child views, held in the row view's tag.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView count;
        public TextView debit, credit;

        public LinearLayout total_layout;
        public TextView total_count, total_debit, total_credit;
    }

}
