/*
 * Shows service transactions in a list grouped under sticky date headers, with a section index and
 * a text filter. The constructor keeps two copies of the given rows: the full set, and the shown
 * set that every list callback reads. Section starts, section labels, header ids and header text
 * all come from each row's gateway response date, formatted through UtilManager. getFilter
 * rebuilds the shown rows from the full set, and restore appends the full set to them. Both then
 * recompute the section arrays before asking the list to redraw.
 */
package com.raltevan.uno.adapter.transactionhistory;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.stickylist.StickyListHeadersAdapter;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.ServicesTransactionVO;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import android.support.v4.content.ContextCompat;

public class SpotUsageHistoryListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer
{

    /**
     * Rows currently shown, read by getCount, getItem, getView and the section code; getFilter and
     * restore refill it.
     */
    public ArrayList <ServicesTransactionVO> listOfServicesTransactionVO = new ArrayList <ServicesTransactionVO>();
    /**
     * Full set of rows as given to the constructor; only the constructor adds to it, and getFilter
     * and restore read from it.
     */
    public ArrayList <ServicesTransactionVO> list                        = new ArrayList <ServicesTransactionVO>();
    public final Activity                    mContext;
    /**
     * Date label of each section, at the same index as its start in mSectionIndices; getSections
     * returns it.
     */
    public String[]                          mSectionLetters;
    /**
     * Ascending row indices where each section starts; must be recomputed whenever the shown rows
     * change.
     */
    public int[]                             mSectionIndices;

    public SpotUsageHistoryListAdapter(Activity mContext , ArrayList <ServicesTransactionVO> listOfServicesTransactionVO) {
     this.mContext = mContext;
     // Copies the caller's list, so getFilter clearing the shown rows leaves the caller's list
     // untouched.
     this.listOfServicesTransactionVO = new ArrayList <ServicesTransactionVO>(listOfServicesTransactionVO);
     list.addAll(listOfServicesTransactionVO);
     // Indices must come first because getSectionLetters reads mSectionIndices.
     mSectionIndices = getSectionIndices();
     mSectionLetters = getSectionLetters();
    }

    /**
     * An empty list gives no sections. Only neighbouring rows
     * are compared, so rows must be in date order. Dates A,A,B,B,A give {0,2,4}, and the later A
     * starts a new section.
     */
    private int[] getSectionIndices() {
     ArrayList <Integer> sectionIndices = new ArrayList <Integer>();
     if (listOfServicesTransactionVO.isEmpty()) {
         return new int[0];
     }
     String lastDate = UtilManager.convertDateToDayMonthAndYearFormat(listOfServicesTransactionVO.get(0).getGatewayResponseDate());
     sectionIndices.add(0);
     for (int i = 1; i < listOfServicesTransactionVO.size(); i++) {
         String sectionLetter = UtilManager.convertDateToDayMonthAndYearFormat(listOfServicesTransactionVO.get(i).getGatewayResponseDate());
         if (!sectionLetter.equalsIgnoreCase(lastDate)) {
             lastDate = UtilManager.convertDateToDayMonthAndYearFormat(listOfServicesTransactionVO.get(i).getGatewayResponseDate());
             sectionIndices.add(i);
         }
     }
     int[] sections = new int[sectionIndices.size()];
     for (int i = 0; i < sectionIndices.size(); i++) {
         sections[i] = sectionIndices.get(i);
     }
     return sections;
    }

    /**
     * Labels each section with the formatted date of its first row, so indices {0,2,4} give three
     * labels.
     */
    private String[] getSectionLetters() {
     String[] letters = new String[mSectionIndices.length];
     for (int i = 0; i < mSectionIndices.length; i++) {
         letters[i] = UtilManager.convertDateToDayMonthAndYearFormat(listOfServicesTransactionVO.get(mSectionIndices[i]).getGatewayResponseDate());
     }
     return letters;
    }
    /**
     * Caches a row's child views in the view's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder
    {
     public TextView    txtAmount;
     public TextView    service_name;
     public TextView    txn_id;
     public TextView    history_time;
     public TextView    history_phNo;
     public TextView    txtName;
     public ImageView   operator_image;
     public ImageView   status;

    }

    public static class HeaderViewHolder
    {
     public TextView text;

    }

    /**
     * Only asks the list to redraw; the rows themselves are left as they are.
     */
    public void clear() {
     notifyDataSetChanged();
    }

    public int getCount() {
     return listOfServicesTransactionVO.size();
    }

    /**
     * Rows with the same compact date string parse to the same long and share one header. Any
     * exception, such as a date string that is not all digits, gives 0, so all such rows share
     * header id 0.
     */
    public long getHeaderId(int position) {
     try {
         return Long.parseLong(UtilManager.convertDateToDayMonthYear(listOfServicesTransactionVO.get(position).getGatewayResponseDate()));
     } catch (Exception e) {
         return 0;
     }
    }

    public View getHeaderView(int position , View convertView , ViewGroup parent) {
     HeaderViewHolder holder;
     if (convertView == null) {
         holder = new HeaderViewHolder();
         convertView = mContext.getLayoutInflater().inflate(R.layout.sticky_header , parent , false);
         holder.text = (TextView) convertView.findViewById(R.id.text1);
         convertView.setTag(holder);
     } else {
         holder = (HeaderViewHolder) convertView.getTag();
     }
     // Header text uses the same formatted date as the section labels.
     holder.text.setText(UtilManager.convertDateToDayMonthAndYearFormat(listOfServicesTransactionVO.get(position).getGatewayResponseDate()));
     return convertView;
    }

    public Object getItem(int position) {
     return listOfServicesTransactionVO.get(position);
    }

    /**
     * The id is just the position, so it changes when filtering moves a row.
     */
    public long getItemId(int position) {
     return position;
    }

    /**
     * Out-of-range sections are clamped: with indices {0,2,4}, section 7 becomes 2 and returns row
     * 4, and section -1 returns row 0. With no sections, 0 is returned.
     */
    public int getPositionForSection(int section) {
     if (mSectionIndices.length == 0) {
         return 0;
     }
     if (section >= mSectionIndices.length) {
         section = mSectionIndices.length - 1;
     } else if (section < 0) {
         section = 0;
     }
     return mSectionIndices[section];
    }

    /**
     * Finds the first section that starts after the position; the section before it holds the
     * position. With {0,2,4}, position 3 stops at i=2 and returns 1, and position 5 passes every
     * start and returns 2. With no sections the result is -1.
     */
    public int getSectionForPosition(int position) {
     for (int i = 0; i < mSectionIndices.length; i++) {
         if (position < mSectionIndices[i]) {
             return i - 1;
         }
     }
     return mSectionIndices.length - 1;
    }

    public Object[] getSections() {
     return mSectionLetters;
    }

    public View getView(int position , View view , ViewGroup parent) {
     ViewHolder holder;
     if (view == null) {
         LayoutInflater mInflater = mContext.getLayoutInflater();
         // Inflates without a parent, so the row is not attached here; the list attaches the
         // returned view.
         view = mInflater.inflate(R.layout.custom_spot_usage_history_item , null , true);
         holder = new ViewHolder();
         holder.history_phNo = (TextView) view.findViewById(R.id.history_phNo);
         holder.txtAmount = (TextView) view.findViewById(R.id.txtAmount);
         holder.service_name = (TextView) view.findViewById(R.id.service_name);
         holder.txn_id = (TextView) view.findViewById(R.id.txn_id);
         holder.history_time = (TextView) view.findViewById(R.id.history_time);
         holder.operator_image = (ImageView) view.findViewById(R.id.operator_image);
         holder.status = (ImageView) view.findViewById(R.id.txtStatus);
         holder.txtName = (TextView) view.findViewById(R.id.txtName);

         view.setTag(holder);
     } else {
         holder = (ViewHolder) view.getTag();
     }

     // The empty-string prefix turns each value into text before setText.
     holder.txtAmount.setText("" + UtilManager.getRupeeAmount(listOfServicesTransactionVO.get(position).getAmount()));
     holder.txn_id.setText("" + listOfServicesTransactionVO.get(position).getTransactionId());
     holder.service_name.setText("" + listOfServicesTransactionVO.get(position).getServiceName());
     holder.history_time.setText(UtilManager.convertDateToTime(listOfServicesTransactionVO.get(position).getGatewayResponseDate()));
     try {
         // Visibility is restored on every call because a recycled row may have been hidden by the
         // catch below.
         holder.operator_image.setVisibility(View.VISIBLE);
         String operatorId = "operator" + listOfServicesTransactionVO.get(position).getOperatorId();
         // The drawable is looked up by the name "operator" followed by the row's operator id.
         int id = mContext.getResources().getIdentifier(operatorId , "drawable" , mContext.getPackageName());

         // When no drawable has that name the id is 0, and getDrawable then throws
         // Resources.NotFoundException, which goes to the catch below.
         holder.operator_image.setImageDrawable(ContextCompat.getDrawable(mContext , id));
     } catch (Resources.NotFoundException e) {
         e.printStackTrace();
         holder.operator_image.setVisibility(View.GONE);
         // Without an icon, the operator name is appended to the service name so the operator
         // still shows as text.
         holder.service_name.setText("" + listOfServicesTransactionVO.get(position).getServiceName() + " " + listOfServicesTransactionVO.get(position).getOperatorName());
     }
     // Statuses are compared case-insensitively against string resources. A status matching none
     // of them clears the icon background.
     if (listOfServicesTransactionVO.get(position).getTransactionStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.success))
             || listOfServicesTransactionVO.get(position).getTransactionStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.completed))
             || listOfServicesTransactionVO.get(position).getTransactionStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.approved))
             )
     {
         holder.status.setBackgroundResource(R.drawable.ic_success);
     } else if (listOfServicesTransactionVO.get(position).getTransactionStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.declined))
             || listOfServicesTransactionVO.get(position).getTransactionStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.failed))
             || listOfServicesTransactionVO.get(position).getTransactionStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.voided)))
     {
         holder.status.setBackgroundResource(R.drawable.ic_cancel);
     }
     else if (listOfServicesTransactionVO.get(position).getTransactionStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.pending))) {
         holder.status.setBackgroundResource(R.drawable.ic_pending);
     } else {
         // Clearing the background also removes any icon left on a recycled row.
         holder.status.setBackgroundResource(0);
     }
     // The phone number wins when present; otherwise the customer name shows, and if both are
     // empty the row shows neither. Each branch sets both views' visibility, so recycled rows are
     // reset.
     String mobileNumber= UtilManager.chckStringNull(listOfServicesTransactionVO.get(position).getMobileNumber());
     if (!mobileNumber.isEmpty()) {
         holder.history_phNo.setVisibility(View.VISIBLE);
         holder.txtName.setVisibility(View.GONE);
         holder.history_phNo.setText(mobileNumber);
     } else {
         holder.history_phNo.setVisibility(View.GONE);
         String customerName = UtilManager.chckStringNull(listOfServicesTransactionVO.get(position).getCustomerName());
         if (!customerName.isEmpty()) {
             holder.txtName.setText(customerName);
             holder.txtName.setVisibility(View.VISIBLE);
         } else {
             holder.txtName.setVisibility(View.GONE);
         }
     }

     return view;
    }

    /**
     * Rebuilds the shown rows from the full list by case-insensitive prefix match. Empty text
     * shows everything, and charText must not be null. A row matching several fields is added only
     * once. Returns the live shown list, not a copy.
     */
    public ArrayList <ServicesTransactionVO> getFilter(String charText) throws NullPointerException, ParseException
    {
     // Clears the same list object that is returned, so any reference a caller kept from an
     // earlier call changes too.
     listOfServicesTransactionVO.clear();
     if (charText.length() == 0) {
         listOfServicesTransactionVO.addAll(list);
     } else {
         for (ServicesTransactionVO wp : list)
         {
             // The else-if chain tries mobile number, service name, transaction id, status, then
             // amount; the first field that matches adds the row and the rest are skipped.
             if (wp.getMobileNumber() != null && wp.getMobileNumber().toLowerCase().startsWith(charText.toLowerCase()))
             {
                 listOfServicesTransactionVO.add(wp);
             }

             else if (wp.getServiceName() != null && wp.getServiceName().toLowerCase(Locale.getDefault()).toLowerCase().startsWith(charText.toLowerCase())) {
                 listOfServicesTransactionVO.add(wp);
             }

             else if (wp.getTransactionId() != null && wp.getTransactionId().toLowerCase().startsWith(charText.toLowerCase()))
             {
                 listOfServicesTransactionVO.add(wp);
             }

             else if (wp.getTransactionStatus() != null && wp.getTransactionStatus().toLowerCase(Locale.getDefault()).toLowerCase().startsWith(charText.toLowerCase())) {
                 listOfServicesTransactionVO.add(wp);
             }

             else if (("" + wp.getAmount()).toLowerCase().startsWith(charText.toLowerCase())) {
                 listOfServicesTransactionVO.add(wp);
             }
         }
     }
     // Sections are recomputed from the filtered rows before the redraw, so headers and the index
     // match what is shown.
     mSectionIndices = getSectionIndices();
     mSectionLetters = getSectionLetters();
     notifyDataSetChanged();
     return listOfServicesTransactionVO;
    }

    /**
     * Appends every row of the full set to the shown rows, then recomputes sections and redraws.
     */
    public void restore() {
     listOfServicesTransactionVO.addAll(list);
     mSectionIndices = getSectionIndices();
     mSectionLetters = getSectionLetters();
     notifyDataSetChanged();
    }
}
