/*
 * Lets the user pick the app language from a list and restarts the signed-in screen flow in that
 * language. A tapped position maps to a locale, which is saved with the position to preferences,
 * applied to the app resources, and followed by a restart of UserSignListActivity. The header back
 * button pops this screen.
 */
package com.raltevan.uno.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltevan.sdk.enums.TransactionTypeEnum;
import com.raltevan.uno.adapter.SelectItemAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.UserSignListActivity;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.util.Locale;

public class LanguagesPreferencesListFragment extends Fragment  implements AdapterView.OnItemClickListener
{
	public ListView listview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view=inflater.inflate(R.layout.settingsitem, container, false);
		// The order of R.array.languages must match the position cases in onItemClick.
		String[] gridValue =getResources().getStringArray(R.array.languages);
		listview=(ListView)view.findViewById(R.id.settinglist);
		// The enum name tells the shared adapter which list it is drawing; the saved position is
		// presumably what it uses to mark the current choice.
		SelectItemAdapter selectadapter=new SelectItemAdapter(getActivity(),gridValue, TransactionTypeEnum.LANGUAGES_PREFERENCES_LIST_ACTIVITY.toString());
		listview.setAdapter(selectadapter);
		listview.setOnItemClickListener(this);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.select_language);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		return view;
		
		
	}
	
	public View.OnClickListener backButtonFn = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			backButtonpress();
		}
	};


	private void backButtonpress() {
		getFragmentManager().popBackStack();
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Configuration config = new Configuration();
		// Example: position 1 gives language "hi" and country "IN", and both are saved. Positions
		// 0 and anything beyond 6 give English, whose country is empty.
		switch (position)
		{
		
		case 0:
			config.locale = Locale.ENGLISH;
			break;
			
		case 1:
			config.locale = new Locale("hi","IN");
			break;
			
		case 2:
			config.locale = new Locale("te","IN");
			break;
			
		case 3:
			config.locale = new Locale("ur","IN");
			break;
			
		case 4:
			config.locale = new Locale("ta","IN");
			break;
			
		case 5:
			config.locale = new Locale("mr","IN");
			break;
			
		case 6:
			config.locale = new Locale("bn","IN");
			break;
			
		default:
			config.locale = Locale.ENGLISH;
			break;
		}
		SharedPreferenceDataUtil prefManager = new SharedPreferenceDataUtil(getActivity());
		if(config.locale.getLanguage()!=null)
		{
			prefManager.setSelectedLanguage(config.locale.getLanguage(),config.locale.getCountry());
		}
		prefManager.setSelectedItemPosition(position);
		prefManager.commit();
		// Applies the locale to this context's resources at once; the saved language lets it be
		// applied again later.
		getResources().updateConfiguration(config, null);
		Intent intent=new Intent(getActivity(),UserSignListActivity.class);
		// CLEAR_TOP finishes any activities above an existing UserSignListActivity, so the screens
		// are rebuilt in the new language.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}
	
	@Override
	public void onResume() {
		// Re-locks the drawer on each return, because a screen shown in between may have unlocked
		// it.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}
	
}
