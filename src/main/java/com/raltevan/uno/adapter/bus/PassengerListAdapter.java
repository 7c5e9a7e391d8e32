/*
 * Binds each passenger row of a booking and, while the checkbox mode is on, works out cancellation
 * totals for the checked passengers as the list draws. getView keeps running sums in shared
 * fields. It clears them at row 0 and hands them to CancelTicketsFragment at the last row, so the
 * totals depend on rows being bound in order from first to last. Ticking a box updates the
 * passenger and calls notifyDataSetChanged, which redraws the rows and recomputes the totals. With
 * checkboxes off, the same pass counts cancelled passengers and calls
 * TicketDetailsFragment.removeCancel when all of them are cancelled.
 */
package com.raltevan.uno.adapter.bus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.uno.bus.CancelTicketsFragment;
import com.raltevan.uno.bus.TicketDetailsFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.bus.CancellationInfoVO;
import com.raltevan.uno.vo.bus.PassengerDetailsVO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.support.v4.content.ContextCompat;

@SuppressLint("NewApi") 
public class PassengerListAdapter extends ArrayAdapter<PassengerDetailsVO> {

	/**
	 * Gives the inflater used in getView.
	 */
	public Activity activity;
	public List<PassengerDetailsVO> passengerDetailsVOs;
	/**
	 * Per-seat charge records, matched to passengers by comparing getCancellationNo with the seat
	 * number, ignoring case.
	 */
	public List<CancellationInfoVO> cancellationInfoVOs;
	/**
	 * Holder of the row bound most recently, shared between getView calls rather than kept per
	 * call.
	 */
	public ViewHolder holder;
	/**
	 * Chooses checkbox mode (select rows for cancellation) or status mode (show booked or
	 * cancelled) for every row.
	 */
	public boolean ischeck = false;
	/**
	 * Running sums of the charges and fares of checked passengers, rebuilt on each checkbox-mode
	 * pass; they are null until the first such pass.
	 */
	public Double pipeCharges;
	public Double pnCharges;
	public Double totalAmount;
	/**
	 * In checkbox mode counts checked passengers; in status mode counts cancelled ones.
	 */
	public int count;
	@SuppressLint("NewApi")
	public Set<String> ticketNumbers = new HashSet<String>();

	public PassengerListAdapter(Activity context,
			List<PassengerDetailsVO> passengerDetailsVOs, List<CancellationInfoVO> cancellationInfoVOs) {
		super(context, R.layout.passenger_list_row, passengerDetailsVOs);
		this.activity = context;
		this.passengerDetailsVOs = passengerDetailsVOs;
		this.cancellationInfoVOs = cancellationInfoVOs;

	}

	/**
	 * Sets every passenger's checked flag, then redraws so the totals are recomputed.
	 */
	public void checkAll(boolean ischecked) {
		for (PassengerDetailsVO details : passengerDetailsVOs) {
			details.setChecked(ischecked);
		}
		notifyDataSetChanged();
	}

	public void enableCheckBox(boolean value) {
		this.ischeck = value;
		this.notifyDataSetChanged();
	}

	public double getCancellationCharges() {
		return pipeCharges;
	}

	public List<PassengerDetailsVO> getPassengerDetails() {
		return this.passengerDetailsVOs;
	}

	/**
	 * Refund is the checked fares less both kinds of charge, using the sums from the last
	 * checkbox-mode pass; for example a fare of 500, pipe charge 50 and service charge 20 gives
	 * 430.
	 */
	public double getRefundAmt() {
		return totalAmount - pipeCharges - pnCharges;
	}

	public int getSelectedCount() {
		return count;
	}

	/**
	 * Joins the seat numbers of checked passengers in list order with commas, such as "A1,A3"; it
	 * returns an empty string when none are checked.
	 */
	public String getSelectedPNR() {
		StringBuffer tempString = new StringBuffer();
		for (PassengerDetailsVO details : passengerDetailsVOs) {
			if (details.isChecked()) {
				if (tempString.toString().isEmpty()) {
					tempString.append(details.getSeatNo());
				} else {
					tempString.append(',');
					tempString.append(details.getSeatNo());
				}
			}
		}
		return tempString.toString();
	}

	public double getServiceCharge() {
		return pnCharges;
	}

	/**
	 * Shows the set's contents as a long toast rather than returning them.
	 */
	public void getTicketNumbers() {
		Toast.makeText(activity, ticketNumbers.toString(), Toast.LENGTH_LONG)
				.show();
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Counters are recomputed on each full pass starting at the first row
		if (position == 0)
			count = 0;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.passenger_list_row, parent, false);
			holder = new ViewHolder();
			holder.seatNo = (TextView) convertView.findViewById(R.id.seat_no);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.gender = (TextView) convertView.findViewById(R.id.gender);
			holder.fare = (TextView) convertView.findViewById(R.id.fare);
			holder.cancel_charge = (TextView) convertView.findViewById(R.id.cancel_charge); 
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else
		
			holder = (ViewHolder) convertView.getTag();
		
			if(passengerDetailsVOs != null){
				holder.seatNo.setText(passengerDetailsVOs.get(position).getSeatNo());
				holder.name.setText(passengerDetailsVOs.get(position).getName());
				holder.gender.setText(UtilManager.chckStringNull(passengerDetailsVOs.get(position).getGender()));
				holder.fare.setText(UtilManager.getRupeeAmount(passengerDetailsVOs.get(position).getFare()));
				
				if (passengerDetailsVOs.get(position).isStatus()) {
					holder.status.setText(getContext().getString(R.string.booked));
					holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
				} else {
					holder.status.setText(getContext().getString(R.string.cancelled));
					holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
				}
		
				if (ischeck) {
		
					// Only row 0 zeroes the sums, so the rows that follow add to one total per
					// pass.
					if (position == 0) {
						pipeCharges = 0.0;
						pnCharges = 0.0;
						totalAmount = 0.0;
					}
		
					// Shows this seat's pipe charge from the first matching record; with no match,
					// the text left by a recycled row stays.
					for (CancellationInfoVO info : cancellationInfoVOs) {
						if (info.getCancellationNo().equalsIgnoreCase(passengerDetailsVOs.get(position).getSeatNo())) {
							holder.cancel_charge.setText(UtilManager.getRupeeAmount(info.getPipeCharges()));
							break;
						}
					}
		
					holder.status.setVisibility(View.GONE);
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.cancel_charge.setVisibility(View.VISIBLE);
					// The listener is removed before setChecked so that setting the state of a
					// recycled box does not fire it and change another passenger's flag.
					holder.checkBox.setOnCheckedChangeListener(null);
					holder.checkBox.setChecked(passengerDetailsVOs.get(position).isChecked());
		
					if (passengerDetailsVOs.get(position).isChecked()) {
						for (CancellationInfoVO info : cancellationInfoVOs) {
							if (info.getCancellationNo().equalsIgnoreCase(passengerDetailsVOs.get(position).getSeatNo())) {
								pipeCharges = pipeCharges + info.getPipeCharges();
								pnCharges = pnCharges + info.getPnCharges();
								break;
							}
						}
						count++;
						totalAmount = totalAmount + passengerDetailsVOs.get(position).getFare();
					}
		
					// At the last row the totals are complete and are passed on; the flag is true
					// only when every passenger is checked.
					if (position == passengerDetailsVOs.size() - 1)
						CancelTicketsFragment.setCancellationCharges(pipeCharges, pnCharges,
								totalAmount,
								(count == passengerDetailsVOs.size()) ? true: false, count);
					// The listener reads this position back to find which passenger to update.
					holder.checkBox.setTag(position);
					holder.checkBox.setOnCheckedChangeListener(checkChangeListener);

				} else {
					holder.status.setVisibility(View.VISIBLE);
					holder.checkBox.setVisibility(View.GONE);
					holder.cancel_charge.setVisibility(View.GONE);
					// A status of true means booked; only cancelled passengers add to count.
					if(passengerDetailsVOs.get(position).isStatus()){
						;
					}
					else{
						count++;
					}
					// All passengers already cancelled: nothing left to cancel
					if(position == passengerDetailsVOs.size() - 1){
						if(count == passengerDetailsVOs.size())
							   TicketDetailsFragment.removeCancel();
					}
				}
			}
		return convertView;
	}

	public static class ViewHolder {
		public TextView seatNo;
		public TextView name;
		public TextView gender;
		public TextView fare;
		public TextView cancel_charge;
		public TextView status;
		public CheckBox checkBox;
	}

	/**
	 * Shared by all rows; it updates the passenger at the box's tagged position and redraws, which
	 * runs the totals again.
	 */
	public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			passengerDetailsVOs.get((Integer) buttonView.getTag()).setChecked(isChecked);
			PassengerListAdapter.this.notifyDataSetChanged();
		}
	};

	/**
	 * Clears the flags without calling notifyDataSetChanged, so rows and totals change only on the
	 * next redraw.
	 */
	public void resetSelection() {
		if(passengerDetailsVOs != null && !passengerDetailsVOs.isEmpty()){
			for(PassengerDetailsVO details : passengerDetailsVOs){
				details.setChecked(false);
			}
		}	
	}
}
