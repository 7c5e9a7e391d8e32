/*
 * Lists the email report types, each with a nested list of recipient addresses, and lets the user
 * add an address after a confirmation step. getView labels each row by its report type and fills
 * the nested ListView with an EmailReportItemAdapter. The add link opens a confirm dialog, and its
 * yes button opens the add dialog. A valid address that isn't already listed is appended to that
 * report's item list as a non-primary entry, the caller's Handler gets message code 1, and the
 * rows are redrawn.
 */
package com.raltevan.uno.adapter.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.EmailReportItemVO;
import com.raltevan.uno.vo.EmailReportVO;

import java.util.ArrayList;

public class EmailReportAdapter extends ArrayAdapter<EmailReportVO> {

    public int resource;
    public Activity context;
    public ArrayList<EmailReportVO> emailReportList;
    public Handler handler;

    public EmailReportAdapter(Activity context, int resource, ArrayList<EmailReportVO> emailReportList, Handler handler) {
        super(context, resource, emailReportList);
        this.resource = resource;
        this.context = context;
        this.emailReportList = emailReportList;
        this.handler = handler;
    }

    /**
     * Returns the same list the adapter shows, so addresses added through the dialogs are visible
     * to the caller.
     */
    public ArrayList<EmailReportVO> getList() {
        return emailReportList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(resource, null, true);

            holder = new ViewHolder();
            holder.txtReportType = (TextView) convertView.findViewById(R.id.txtReportType);
            holder.txtAddEmail = (TextView) convertView.findViewById(R.id.txtAddEmail);
            holder.livEmailReport = (ListView) convertView.findViewById(R.id.livEmailReport);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final EmailReportVO emailReportVo = emailReportList.get(position);


        // Report types are matched ignoring case. A type other than the three known ones leaves
        // the label unchanged, which on a recycled row keeps the text of an earlier row.
        if (emailReportVo.getEmailReportType().equalsIgnoreCase("TxnInfo")) {
            holder.txtReportType.setText(context.getString(R.string.daily_txn_report));
        } else if (emailReportVo.getEmailReportType().equalsIgnoreCase("settlement")) {
            holder.txtReportType.setText(context.getString(R.string.daily_settlement_report));
        } else if (emailReportVo.getEmailReportType().equalsIgnoreCase("vas")) {
            holder.txtReportType.setText(context.getString(R.string.daily_wallet_report));
        }

        if (emailReportVo.getEmailReportItemList() != null && !emailReportVo.getEmailReportItemList().isEmpty()) {
            // A new nested adapter is built on every bind, and UtilManager then sets the nested
            // list's height from its children.
            EmailReportItemAdapter emailReportItemAdapter = new EmailReportItemAdapter(context, R.layout.email_report_item, emailReportVo.getEmailReportItemList(), handler);
            holder.livEmailReport.setAdapter(emailReportItemAdapter);
            UtilManager.setListViewHeightBasedOnChildren(holder.livEmailReport, emailReportItemAdapter);
            // The add link is hidden once a report has more than two addresses: with 2 it stays
            // visible, with 3 it is gone. With no items the nested adapter is cleared, so a
            // recycled row drops stale addresses.
            if (emailReportVo.getEmailReportItemList().size() > 2) {
                holder.txtAddEmail.setVisibility(View.GONE);
            } else {
                holder.txtAddEmail.setVisibility(View.VISIBLE);
            }
        } else {
            holder.livEmailReport.setAdapter(null);
            holder.txtAddEmail.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so the link acts on this row's report and not on the
        // report bound when the view was first inflated.
        holder.txtAddEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConfirmDailog(emailReportVo);
            }
        });


        return convertView;
    }

    private boolean isExist(String emailId, ArrayList<EmailReportItemVO> emailReportList) {
        boolean isExist = false;
        for (int i = 0; i < emailReportList.size(); i++) {
            if (emailId.equalsIgnoreCase(emailReportList.get(i).getEmailId())) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private void openAddDailog(final EmailReportVO emailReportVo) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_email);
        final EditText edtEmail = (EditText) dialog.findViewById(R.id.edtEmail);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnAdd = (Button) dialog.findViewById(R.id.btnAdd);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);

        txtTitle.setText(context.getString(R.string.add_email));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The existence check runs first, so the item list must not be null here. The
                // validity message takes priority: an invalid address that is also listed shows
                // only the invalid-email toast.
                boolean isExit = isExist(edtEmail.getText().toString(), emailReportVo.getEmailReportItemList());
                if (!UtilManager.isValidEmail(edtEmail.getText().toString())) {
                    Toast.makeText(context, context.getString(R.string.please_enter_valid_email_id), Toast.LENGTH_SHORT).show();
                } else if (isExit) {
                    Toast.makeText(context, context.getString(R.string.emailid_already_exist), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The handler is sent code 1 with an empty string before the new item is added
                    // to the list.
                    handler.sendMessage(Message.obtain(handler, 1, ""));
                    ArrayList<EmailReportItemVO> emailReportItemList = emailReportVo.getEmailReportItemList();
                    EmailReportItemVO emailReportItemVO = new EmailReportItemVO();
                    emailReportItemVO.setEmailId(edtEmail.getText().toString());
                    // New addresses are added with isPrimary 0. The report's list is changed in
                    // place, and notifyDataSetChanged makes getView build a new nested adapter
                    // from it.
                    emailReportItemVO.setIsPrimary(0);
                    emailReportItemList.add(emailReportItemVO);
                    notifyDataSetChanged();

                }

            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The message depends on whether extra recipients are charged. Only the confirm button leads
     * on to the add dialog. The dialog can't be cancelled, so the back key does not close it.
     */
    private void openConfirmDailog(final EmailReportVO emailReportVo) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.double_button_dialogbox);
        Button btnCancel = (Button) dialog.findViewById(R.id.no);
        Button btnConfirm = (Button) dialog.findViewById(R.id.yes);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.message);
        TextView ttle = (TextView) dialog.findViewById(R.id.ttle);
        ttle.setText(context.getString(R.string.saveorderconfirm));

        if (emailReportVo.isChargeApplicable())
            txtMessage.setText(context.getString(R.string.repors_to_more_than));
        else {
            txtMessage.setText(context.getString(R.string.repors_to_more_than_free));
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openAddDailog(emailReportVo);
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }


    public static class ViewHolder {
        public TextView txtReportType;
        public TextView txtAddEmail;
        public ListView livEmailReport;
    }
}
