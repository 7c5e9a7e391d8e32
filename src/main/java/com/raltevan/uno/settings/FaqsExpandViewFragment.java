/*
 * Builds the FAQ screen as an expandable list whose sections come from string resources and opens
 * the matching FAQ page when a section or entry is tapped. onCreateView configures the shared
 * activity header, fills the section data and only then creates the adapter over deptList, so the
 * adapter sees a populated list. Sections are kept twice: myDepartments finds a section by name
 * and deptList holds them in insertion order, so a click's groupPosition indexes straight into
 * deptList. Both click listeners build a FaqFragments from the stored URL and name and push it
 * through startFrament.
 */
package com.raltevan.uno.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.raltevan.uno.adapter.HelpExpandableAdaper;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.vo.ExpandableDetailInfo;
import com.raltevan.uno.vo.ExpandableHeaderInfoVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FaqsExpandViewFragment extends Fragment {
    public HelpExpandableAdaper listAdapter;
    public ExpandableListView myList;
    /**
     * Name-to-section lookup used by addProduct to reuse an existing section; it must stay in step
     * with deptList, since both are only written together in addProduct.
     */
    public LinkedHashMap<String, ExpandableHeaderInfoVo> myDepartments = new LinkedHashMap<>();
    /**
     * Ordered sections backing the adapter; list position equals on-screen group position.
     */
    public ArrayList<ExpandableHeaderInfoVo> deptList = new ArrayList<>();
    /**
     * The fragment instance is kept on the back stack when a FAQ page replaces it, so this can run
     * again with the maps still filled; addProduct's lookup by name stops the sections from being
     * added a second time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.faqsexpandablelist, container, false);
        setHeader();
        expandableListData();
        myList=(ExpandableListView) rootView.findViewById(R.id.myList);
        listAdapter = new HelpExpandableAdaper(getActivity(),deptList);
        myList.setAdapter(listAdapter);
        myList.setOnChildClickListener(myListItemClicked);
        myList.setOnGroupClickListener(myListGroupClicked);
        return rootView;
    }

    /**
     * Returns the section's index in deptList, creating the section on first use. A null product
     * adds only the section, which is how every call in expandableListData works. A repeated
     * department name reuses the first section, keeping that section's original clickable flag and
     * URL.
     */
    private int addProduct( String department, String product,boolean isclickable, String headerurl,
                            String producturl) {
        int groupPosition = 0;

        //check the hash map if the group already exists
        ExpandableHeaderInfoVo headerInfo = myDepartments.get(department);
        //add the group if doesn't exists
        if(headerInfo == null){
            headerInfo = new ExpandableHeaderInfoVo();
            headerInfo.setName(department);
            headerInfo.setIsclickable(isclickable);
            if(headerurl!=null) {
                headerInfo.setHeaderurl(headerurl);
            }
            myDepartments.put(department, headerInfo);
            // Added to both collections together so the name lookup and the positional list never
            // disagree.
            deptList.add(headerInfo);
        }

        //get the children for the group

        if(product!=null) {
            ArrayList<ExpandableDetailInfo> headerProductList = headerInfo.getProductList();
            //size of the children list
            int listSize = headerProductList.size();
            //add to the counter
            listSize++;
            //create a new child and add that to the group
            ExpandableDetailInfo vo = new ExpandableDetailInfo();
            boolean isAvailTitle = isNewSubtitle(headerProductList, product);
            if (isAvailTitle) {
                vo.setSequence(String.valueOf(listSize));
                vo.setName(product);
                if (producturl != null) {
                    vo.setUrl(producturl);
                }
                headerProductList.add(vo);
                // Puts the list back on the section; this matters only if getProductList hands out
                // a copy.
                headerInfo.setProductList(headerProductList);
            }
        }
        //find the group position inside the list
        groupPosition = deptList.indexOf(headerInfo);
        return groupPosition;
    }

     private void expandableListData() {
        // Adding header data
        addProduct(getResources().getString(R.string.general_st),null,true,getResources().getString(R.string.general_url),"");
        addProduct(getResources().getString(R.string.paynear_wallet_services_st),null,true,getResources().getString(R.string.payswiff_wallet_services_url),"");
        addProduct(getResources().getString(R.string.order_management_st),null,true,getResources().getString(R.string.order_management_url),"");
        addProduct(getResources().getString(R.string.In_Built_Tools_st),null,true,getResources().getString(R.string.in_built_tools_url),"");
        addProduct(getResources().getString(R.string.payment_modes_st),null,true,getResources().getString(R.string.payment_modes_url),"");
        addProduct(getResources().getString(R.string.cash_pos_st),null,true,getResources().getString(R.string.cash_pos_url),"");
        addProduct(getResources().getString(R.string.help_st),null,true,getResources().getString(R.string.help_url),"");
    }

    // Returns true when no child with the given name exists yet
    private  boolean isNewSubtitle(ArrayList<ExpandableDetailInfo> productList, String Subtitle) {
        boolean isNewSubtitle= true;
        for(ExpandableDetailInfo contnet:productList){
            if(contnet.getName().equalsIgnoreCase(Subtitle)){
                isNewSubtitle=false;
                break;
            }
        }
        return isNewSubtitle;
    }
    public ExpandableListView.OnGroupClickListener myListGroupClicked =  new ExpandableListView.OnGroupClickListener() {

        // deptList.get is safe for any groupPosition the list reports, because the adapter was
        // built over this same list. Returning false leaves the list's own expand/collapse
        // handling in place alongside the navigation.
        public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
            Fragment fragment=null;
            ExpandableHeaderInfoVo headerInfo = deptList.get(groupPosition);
            if(headerInfo.isIsclickable()){
                fragment=new FaqFragments(headerInfo.getHeaderurl(), headerInfo.getName());
                startFrament(fragment);
            }
            return false;
        }
    };
    public ExpandableListView.OnChildClickListener myListItemClicked =  new ExpandableListView.OnChildClickListener() {

        // childPosition indexes the section's product list in the order addProduct appended
        // entries.
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            Fragment fragment;
            //get the group header
            ExpandableHeaderInfoVo headerInfo = deptList.get(groupPosition);
            //get the child info
            ExpandableDetailInfo detailInfo =  headerInfo.getProductList().get(childPosition);

                fragment=new FaqFragments(detailInfo.getUrl(), detailInfo.getName());
                startFrament(fragment);

            return false;
        }
    };
    public View.OnClickListener backButtonFn = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Pops the top back-stack entry, which returns to the screen this one replaced.
            getFragmentManager().popBackStack();
        }
    };
    /**
     * Switches the shared activity header to back-button mode for this screen and locks the drawer
     * closed so it cannot be swiped open.
     */
    private void setHeader() {
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.faqs);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
    }
    /**
     * Replaces the content frame and records the step under the FAQ title, so the header back
     * button or the system back key returns to this list. The four animations are enter, exit,
     * pop-enter and pop-exit.
     */
    private void startFrament(Fragment frament) {
        final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.replace(R.id.frame_container,frament, "merchantdetails");
        fragmentTransaction.addToBackStack(getString(R.string.faqs));
        fragmentTransaction.commit();

    }
    @Override
    public void onResume() {
        // Re-locks the drawer each time the screen returns, because a screen shown in between may
        // have unlocked it.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

}
