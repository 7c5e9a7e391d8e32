/*
 * Lists the transaction history types from a string array resource and opens the matching screen
 * when one is tapped. Positions 0 to 2 replace the main frame container with the order, spot usage
 * or top-up history fragment and add that change to the back stack. Any other position only shows
 * a coming-soon toast. While its view exists it puts the host header into top-level mode with the
 * drawer unlocked. When the view is destroyed it switches the header to back-button mode with the
 * drawer locked closed, the mode its child screens use.
 */
package com.raltevan.uno.transactionhistory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.raltevan.uno.adapter.StringArrayAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

/**
 * This class displays the list of transaction history types
 */
public class TransactionHistoryFragment extends Fragment  implements AdapterView.OnItemClickListener {

    public ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.singlelist, container, false);
        setHeaderData();

        loadUiElements(view);
        return view;
    }

    /**
     * find the elements from the layout
     */
    private void loadUiElements(View v) {
        String[] data = getResources().getStringArray(R.array.transaction_history_list);

        this.listview = (ListView) v.findViewById(R.id.list_main);
        this.listview.setAdapter(new StringArrayAdapter(getActivity(), R.layout.textview, data));
        this.listview.setOnItemClickListener(this);
        // Each row starts its bottom-to-top animation half an animation duration after the row
        // before it (delay 0.5).
        LayoutAnimationController controller =
                new LayoutAnimationController(
                        AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_to_top), 0.5f);

        listview.setLayoutAnimation(controller);

    }

    /**
     * Initialise header values
     */
    private void setHeaderData() {
        MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.history);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The position cases depend on the order of entries in the transaction_history_list array.
        // Reordering that array changes which screen each row opens.
        switch (position) {

            case 0:
                startFrament(new OrderHistoryListFragment());
                break;
            case 1:
                startFrament(new SpotUsageHistoryListFragment());
                break;

            case 2:

                startFrament(new SpotTopupHistory());
                break;

            default:
                Toast.makeText(getActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Start the fragment which is selected from the list
     */
    private void startFrament(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out);
        // Using replace together with addToBackStack lets the child's popBackStack bring this list
        // back, with its view created again.
        fragmentTransaction.replace(R.id.frame_container, fragment, "merchantdetails");
        fragmentTransaction.addToBackStack("merchantdetails");
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the row animation each time the screen resumes, including after returning from a
        // child history screen.
        listview.startLayoutAnimation();
    }
}
