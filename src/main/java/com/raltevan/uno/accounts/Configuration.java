/*
 * Shows a list of configuration entries and opens a sub-screen for the chosen row. The titles and
 * descriptions come from two string-array resources and are shown by AccountArrayAdapter.
 * onItemClick maps the row position to a fragment that startFragment puts in the shared frame
 * container with a back-stack entry, so back returns here.
 */
package com.raltevan.uno.accounts;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.accounts.AccountArrayAdapter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

public class Configuration extends Fragment implements AdapterView.OnItemClickListener,ServiceConstants,PaymentTransactionConstants {
    public ListView listview;
    public static CountDownTimer countDownTimer;

    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
            
        }
    };
    
    /**
     * Swaps the shared frame_container content with slide animations for both the push and the
     * pop.
     */
    private void startFragment(Fragment fragment){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();  
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.replace(R.id.frame_container, fragment);
        // The entry name "ConfigureScreen" lets a back press pop straight back to this list.
        fragmentTransaction.addToBackStack("ConfigureScreen");
        fragmentTransaction.commit();
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View singleView = inflater.inflate(R.layout.singlelist, container, false);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.configuration);
        // The two arrays are read together and passed to the adapter, so their entries must stay
        // in the same order as the cases in onItemClick.
        String[] conigurationArray = getResources().getStringArray(R.array.configuration_list);
        String[]configurationDescriptionArray= getResources().getStringArray(R.array.configurationDescription);
        listview = (ListView) singleView.findViewById(R.id.list_main);
        listview.setAdapter(new AccountArrayAdapter(getActivity(), R.layout.account_list_item_textview, conigurationArray,configurationDescriptionArray));
        listview.setOnItemClickListener(this);
        return singleView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 2 open a screen and 3 only shows a toast; any higher position does
        // nothing.
        switch (position) {
            case 0:
                startFragment(new EmailReportsFragment());
                break;
            case 1:
                startFragment(new CustomReceiptPreview());
                break;
                
            case 2:
                startFragment(new OrderSettings());
                break;
                
            case 3:
                // This row opens no screen and adds nothing to the back stack.
                Toast.makeText(getActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                break;

        }

    }

    @Override
    public void onResume() {
        // Relocks the drawer each time the fragment resumes, for example after returning from a
        // sub-screen.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

}
