/*
 * Shows billing add-on bundles. Each row has the name, quantity, total price, a charge summary, a
 * checkbox and a nested list of services. The plus, minus and checkbox controls change the
 * BillingBundleVO in place and call notifyDataSetChanged to redraw. Because the objects are the
 * ones in the caller's list, the caller sees the new quantities and choices. Tapping a nested
 * service opens SubscriptionPlanDetails on the back stack.
 */
package com.raltevan.uno.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.adapter.subscriptions.ServicesListAdapter;
import com.raltevan.uno.login.R;
import com.raltevan.uno.subscriptions.SubscriptionPlanDetails;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.ChargeOfferChargeVO;
import com.raltevan.uno.vo.ServicesVO;

import java.util.ArrayList;
import java.util.Locale;

public class AddOnsAdapter extends ArrayAdapter {

    public FragmentActivity activity;
    /**
     * Each getView call overwrites this holder. The listeners capture the row's billingBundleVO,
     * not the holder.
     */
    public ViewHolder holder;
    public int textViewResourceId;
    public ArrayList<BillingBundleVO> listData;

    /**
     * <p>
     * The Constructor AddOnsAdapter
     * </p>
     *
     * @param activity
     * @param textViewResourceId
     * @param addOnsListData
     */
    public AddOnsAdapter(FragmentActivity activity, int textViewResourceId,
                         ArrayList<BillingBundleVO> addOnsListData) {
        super(activity, textViewResourceId, addOnsListData);
        this.activity = activity;
        this.textViewResourceId = textViewResourceId;
        this.listData = addOnsListData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {

            holder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(textViewResourceId, null, true);
            holder.txtAddOnsName = (TextView) convertView.findViewById(R.id.txtAddOnsName);
            holder.txtAddOnsCount = (TextView) convertView.findViewById(R.id.txtAddOnsCount);
            holder.txtTotalQnty = (TextView) convertView.findViewById(R.id.txt_total_qnty);
            holder.txt_addon_subname = (TextView) convertView.findViewById(R.id.txt_addon_subname);
            holder.listServices = (ListView) convertView.findViewById(R.id.listServices);
            holder.imgDicrease = (ImageView) convertView.findViewById(R.id.imgDicrease);
            holder.imgIncrease = (ImageView) convertView.findViewById(R.id.imgIncrease);
            holder.linHide = (LinearLayout) convertView.findViewById(R.id.ll_qnty);
            holder.chbAddOns = (CheckBox) convertView.findViewById(R.id.chbAddOns);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BillingBundleVO billingBundleVO = listData.get(position);

        // The bundle name must be non-null; it is upper-cased with the default locale.
        holder.txtAddOnsName.setText(billingBundleVO.getBundleName().toUpperCase(Locale.getDefault()));
        String tmpHelpText = "";

        // The total is oneTimeCost times quantity, so a cost of 500 with quantity 3 passes 1500 to
        // getRupeeAmount.
        holder.txtTotalQnty.setText(activity.getString(R.string.total_price) + activity.getString(R.string.colon) + UtilManager.getRupeeAmount((billingBundleVO.getOneTimeCost() * billingBundleVO.getQuantity())));

        holder.txtAddOnsCount.setText(String.valueOf(billingBundleVO.getQuantity()));

        // The summary starts as "[ ". One-time charges are appended as "name: amount" with no
        // separator between them.
        tmpHelpText = "[";
        tmpHelpText = tmpHelpText + " ";
        if (billingBundleVO.getOneTimeChargeOfferChargeVO() != null) {
            for (ChargeOfferChargeVO chargeOfferChargeVO : billingBundleVO.getOneTimeChargeOfferChargeVO()) {
                tmpHelpText = tmpHelpText + chargeOfferChargeVO.getEventTypeName() + ":" + " " + UtilManager.getRupeeAmount(chargeOfferChargeVO.getChargeFee());
            }
        }
        if (billingBundleVO.getRecurringChargeOfferChargeVO() != null) {
            for (ChargeOfferChargeVO chargeOfferChargeVO : billingBundleVO.getRecurringChargeOfferChargeVO()) {

                // A length above 2 means something follows the "[ " opener, so each recurring
                // charge after the first entry starts on a new line.
                if (tmpHelpText.length() > 2) {
                    tmpHelpText = tmpHelpText + "\n";
                }
                // Event type names must be non-null. AMC and MMC, matched in any case, get the
                // annual and monthly labels; any other type gets the upper-cased mmc string with
                // the event name in brackets.
                if (chargeOfferChargeVO.getEventTypeName().equalsIgnoreCase("AMC")) {
                    tmpHelpText = tmpHelpText + activity.getString(R.string.recurring_annual) + UtilManager.getRupeeAmount(chargeOfferChargeVO.getChargeFee());
                } else if (chargeOfferChargeVO.getEventTypeName().equalsIgnoreCase("MMC")) {
                    tmpHelpText = tmpHelpText + activity.getString(R.string.recurring_monthly) + UtilManager.getRupeeAmount(chargeOfferChargeVO.getChargeFee());
                } else {
                    tmpHelpText = tmpHelpText +activity.getString(R.string.mmc).toUpperCase() + "[" + chargeOfferChargeVO.getEventTypeName() + "]" + ":" + " " + UtilManager.getRupeeAmount(chargeOfferChargeVO.getChargeFee());
                }
            }
        }
        tmpHelpText = tmpHelpText + " ]";
        // With no charges the text is "[ " plus " ]", which is "[  ]" at 4 characters. So a length
        // above 4 means at least one charge was written.
        if (tmpHelpText.length() > 4) {

            // The free-months note is added only when email-report quantity applies and the
            // one-time cost is zero.
            if(billingBundleVO.isEmailReportsQtyApplicable() && billingBundleVO.getOneTimeCost()==0){
                tmpHelpText = tmpHelpText + "\n";
                tmpHelpText = tmpHelpText + activity.getString(R.string.addon_3months_free) ;
            }
            holder.txt_addon_subname.setText(tmpHelpText);

        } else {
            holder.txt_addon_subname.setText("");
        }


        // The checkbox is set from the VO on every bind, because a recycled row keeps the previous
        // bundle's state.
        if (billingBundleVO.isChecked()) {
            holder.chbAddOns.setChecked(true);
        } else {
            holder.chbAddOns.setChecked(false);
        }

        // Quantity controls are hidden for bundle id 52 and for bundles where email-report
        // quantity applies.
        if (billingBundleVO.getBundleId() == 52) {
            holder.linHide.setVisibility(View.GONE);

        } else {
            holder.linHide.setVisibility(View.VISIBLE);
            if(billingBundleVO.isEmailReportsQtyApplicable()){
                holder.linHide.setVisibility(View.GONE);
            }
        }

        // The nested list is resized to fit its items. When there are no services its adapter is
        // cleared, so a recycled row shows no stale services.
        if (billingBundleVO.getServices() != null && !billingBundleVO.getServices().isEmpty()) {
            ServicesListAdapter addOnsServicesAdapter = new ServicesListAdapter(activity, R.layout.services_list_item, (ArrayList<ServicesVO>) billingBundleVO.getServices());
            holder.listServices.setAdapter(addOnsServicesAdapter);
            UtilManager.setListViewHight(holder.listServices, addOnsServicesAdapter);
        } else {
            holder.listServices.setAdapter(null);
        }

        holder.listServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position here is the tapped service's index in the nested list, not the
                // outer row.
                startFragment(new SubscriptionPlanDetails(billingBundleVO.getServices().get(position)));
            }
        });

        holder.imgIncrease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Increasing has no upper bound; each tap adds one and redraws.
                int quantity = billingBundleVO.getQuantity() + 1;
                billingBundleVO.setQuantity(quantity);
                notifyDataSetChanged();
            }
        });

        holder.imgDicrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = billingBundleVO.getQuantity();
                // Decreasing stops at 1, so a quantity of 1 stays 1 and the row is not redrawn.
                if (quantity != 1) {
                    quantity = quantity - 1;
                    billingBundleVO.setQuantity(quantity);
                    notifyDataSetChanged();
                }
            }
        });

        holder.chbAddOns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips the checked flag and redraws, so the checkbox follows the VO rather than
                // its own toggle.
                if (billingBundleVO.isChecked()) {
                    billingBundleVO.setChecked(false);
                } else {
                    billingBundleVO.setChecked(true);
                }
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    /**
     * This method is to start a fragment
     *
     * @param fragment
     */
    private void startFragment(Fragment fragment) {

        // Replaces frame_container with the enter, exit, pop-enter and pop-exit animations, and
        // adds the change to the "plansAddOns" back-stack entry so back returns to the add-on
        // list.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack("plansAddOns");
        fragmentTransaction.commit();

    }

    /**
     * <h1>ViewHolder.java</h1>
     * <p>
     * This class represents the ViewHolder pattern for AddOnsAdapter List
     *
     */

    public static class ViewHolder {

        public CheckBox chbAddOns;

        public TextView txtAddOnsCount, txtAddOnsName, txtTotalQnty, txt_addon_subname;
        public ListView listServices;
        public ImageView imgIncrease, imgDicrease;
        public LinearLayout linHide;

    }

}
