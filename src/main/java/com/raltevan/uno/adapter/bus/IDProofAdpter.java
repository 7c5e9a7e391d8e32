package com.raltevan.uno.adapter.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Spinner rows for the passenger's id proof types, using the board_drop_spinner layout of the
 * boarding and dropping lists. Each item is a map entry (proof id, proof name) kept in the map's
 * order, and the row shows the name.
 */
public class IDProofAdpter extends BaseAdapter {
	public Context context;
	public List<Map.Entry<String, String>> idProofs;

	public IDProofAdpter(Context context, Map<String, String> idProofMap) {
		this.context = context;
		this.idProofs = new ArrayList<Map.Entry<String, String>>(idProofMap.entrySet());
	}

	@Override
	public int getCount() {
		return idProofs.size();
	}

	@Override
	public Map.Entry<String, String> getItem(int position) {
		return idProofs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.board_drop_spinner, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.spinneritem);
		convertView.findViewById(R.id.time).setVisibility(View.GONE);
		name.setText(idProofs.get(position).getValue());
		return convertView;
	}
}
