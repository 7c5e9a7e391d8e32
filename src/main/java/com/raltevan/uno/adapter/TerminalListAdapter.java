/*
 * Lists terminals, binding each TerminalVO's id, status and assigned date into a caller-supplied
 * row layout, with recycled rows reusing the ViewHolder in their tag. The assigned date is
 * formatted as day/month/year. If formatting throws, the date field is cleared and the rest of the
 * row still shows.
 */
package com.raltevan.uno.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.TerminalVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class TerminalListAdapter extends ArrayAdapter<TerminalVO>
{
	public Activity activity;
	public int textViewResourceId;
	public ArrayList<TerminalVO> listData;

	public TerminalListAdapter(Activity activity, int textViewResourceId,
			ArrayList<TerminalVO> listData)
	{
		super(activity, textViewResourceId, listData);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.listData = listData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(
					textViewResourceId, null, true);
			holder = new ViewHolder();

			// The views are looked up once per inflated row and kept in the holder for reuse.
			holder.id = (TextView) convertView.findViewById(R.id.id);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.assigned_date = (TextView) convertView
					.findViewById(R.id.assigned_date);			
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are read from the list given to the constructor, which is also the superclass's
		// list.
		TerminalVO vo = listData.get(position);

		holder.id.setText(vo.getTerminalId());
		holder.status.setText(vo.getTerminalstatus());
		try {
			  // A new formatter is made for each row, and its pattern gives a two-digit day and
			  // month and a four-digit year separated by slashes.
			  SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		      holder.assigned_date.setText(format.format(vo.getAssignedDate()));
		   } catch (Exception e) {
		      // A formatting failure is logged, and the row is still returned with the
		      // assigned date left empty.
		      e.printStackTrace();
		      holder.assigned_date.setText("");
		   }
		return convertView;
	}

	public static class ViewHolder
	{
		public TextView id, status, assigned_date;
	}
}
