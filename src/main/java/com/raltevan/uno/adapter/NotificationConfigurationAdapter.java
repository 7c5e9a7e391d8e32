/*
 * Fills the email notification settings list. Each row shows a type, a description, an email and a
 * checkbox that mirrors status 0 or 1. Only one row is editable at a time: editClickListener keeps
 * that row's holder in prev_holder and its index in curr_position, swaps the email text for an
 * EditText and attaches txtWatcher. txtWatcher writes every change into the list entry at
 * curr_position. Starting an edit elsewhere, or getView reusing the edited view for another
 * position, returns that row to display mode. chkClickListener toggles the status and redraws.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.EmailNotificationConfigVO;

import java.util.ArrayList;

public class NotificationConfigurationAdapter extends
        ArrayAdapter<EmailNotificationConfigVO> {

    public int resource;
    public Activity activity;
    public ArrayList<EmailNotificationConfigVO> list;

    /**
     * holder is reassigned by every bind and edit click; prev_holder is the row in edit mode, or
     * null when none is.
     */
    public ViewHolder holder, prev_holder;
    /**
     * List index of the row being edited; txtWatcher writes to this entry.
     */
    public int curr_position;

    public NotificationConfigurationAdapter(Activity activity, int resource,
                                            ArrayList<EmailNotificationConfigVO> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.list = list;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(resource, parent, false);

            holder = new ViewHolder();
            holder.txtName = (TextView) convertView
                    .findViewById(R.id.txt_type_notification);
            holder.txtDescription = (TextView) convertView
                    .findViewById(R.id.txt_des_notification);
            holder.edtEmail = (EditText) convertView
                    .findViewById(R.id.edt_email_notification);
            holder.chkValue = (CheckBox) convertView
                    .findViewById(R.id.chk_notification);
            holder.imgEdit = (ImageView) convertView
                    .findViewById(R.id.imageview_edit_notification);
            holder.txtEmail = (TextView) convertView
                    .findViewById(R.id.txt_email_notification);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EmailNotificationConfigVO emailNotification = list.get(position);
        // Entries with a null type are not bound, so the view keeps its inflated or previous
        // content.
        if (emailNotification.getEmailNotificationType() != null) {
            if (emailNotification.getEmailNotificationConfigstatus() == 0) {
                holder.chkValue.setChecked(false);
            } else {
                holder.chkValue.setChecked(true);
            }
            holder.txtName.setText(emailNotification.getEmailNotificationType());
            // A view that was in edit mode now shows another row, so it leaves edit mode.
            if (holder == prev_holder && position != curr_position) {
                holder.edtEmail.removeTextChangedListener(txtWatcher);
                holder.edtEmail.setVisibility(View.GONE);
                holder.txtEmail.setVisibility(View.VISIBLE);
                prev_holder = null;
            }
            // When this holder is still in edit mode for this same position, the watcher is
            // attached and this setText writes the same email back to the entry.
            holder.edtEmail.setText(emailNotification.getEmailId());
            holder.txtEmail.setText(emailNotification.getEmailId());
            holder.txtDescription.setText(emailNotification
                    .getEmailNotificationTypeDesc());
            holder.imgEdit.setOnClickListener(editClickListener);
            // Tags let the shared listeners find the row: the edit icon and checkbox carry the
            // holder, and the EditText carries the list position.
            holder.imgEdit.setTag(holder);
            holder.edtEmail.setTag(position);
            holder.chkValue.setOnClickListener(chkClickListener);
            holder.chkValue.setTag(holder);
            // The EditText's view id is replaced by the row position.
            holder.edtEmail.setId(position);
        }
        return convertView;
    }

    public View.OnClickListener editClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Before another row enters edit mode, the previous one stops writing to the list and
            // shows the email now stored in its entry, which already includes any typed changes.
            if (prev_holder != null) {

                prev_holder.edtEmail.removeTextChangedListener(txtWatcher);
                prev_holder.txtEmail.setVisibility(View.VISIBLE);
                prev_holder.txtEmail.setText(list.get(curr_position)
                        .getEmailId());
                prev_holder.edtEmail.setVisibility(View.GONE);
            }

            // Both fields now point at the clicked row, and its list index comes from the position
            // tag set in getView.
            holder = prev_holder = (ViewHolder) v.getTag();
            curr_position = (Integer) holder.edtEmail.getTag();

            holder.txtEmail.setVisibility(View.GONE);
            holder.edtEmail.setVisibility(View.VISIBLE);
            holder.edtEmail.addTextChangedListener(txtWatcher);

        }
    };

    public TextWatcher txtWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Each change stores the whole current text, so the entry always matches the field.
            list.get(curr_position).setEmailId(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public View.OnClickListener chkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ViewHolder rowHolder = (ViewHolder) v.getTag();
            int position = (Integer) rowHolder.edtEmail.getTag();
            // Status 0 becomes 1 and ticks the box; any other value becomes 0, unticks the box and
            // returns the row to display mode.
            if (list.get(position).getEmailNotificationConfigstatus() == 0) {

                list.get(position).setEmailNotificationConfigstatus(1);
                rowHolder.chkValue.setChecked(true);
                notifyDataSetChanged();
            } else {
                list.get(position).setEmailNotificationConfigstatus(0);
                rowHolder.chkValue.setChecked(false);
                rowHolder.edtEmail.setVisibility(View.GONE);
                rowHolder.txtEmail.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        }
    };

    public static class ViewHolder {
        public TextView txtName;
        public TextView txtDescription;
        public EditText edtEmail;
        public CheckBox chkValue;
        public ImageView imgEdit;
        public TextView txtEmail;

    }

    /**
     * Replaces the list read by getView, getCount and all listeners; getCount is overridden so the
     * row count follows this field.
     */
    public void setList(ArrayList<EmailNotificationConfigVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

}
