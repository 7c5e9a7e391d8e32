package com.raltevan.uno.adapter;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.raltevan.uno.login.R;

/**
 * The sub-user status spinner of SubUserEditFragment: one row per status string, shown in the
 * TextView with id name of the given layout (as RoleSpinner does for roles).
 */
public class SubUserEditFragmentAdapter extends ArrayAdapter<String> {

	public SubUserEditFragmentAdapter(FragmentActivity activity, int resource, String[] statusList) {
		super(activity, resource, R.id.name, statusList);
	}
}
