/*
 * Shows cancelled bus tickets using the cancelled_ticket layout. Each row shows the cancellation
 * number, seats, cancel date and time, the charge, the refund and the total amount. getView
 * recycles views through a ViewHolder in the tag. It formats dates and amounts through UtilManager
 * helpers.
 */
package com.raltevan.uno.adapter.bus;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.bus.CancellationInfoVO;

import java.util.List;

public class CancelledListAdapter extends ArrayAdapter<CancellationInfoVO> {
	public Activity context;
	/**
	 * Kept as a field rather than a local, so it is overwritten on every getView call and refers
	 * only to the row bound last.
	 */
	public ViewHolder holder;
	public List<CancellationInfoVO> cancellationDetailsVOs;
	public CancelledListAdapter(Activity context,List<CancellationInfoVO> cancellationDetailsVOs) {
		// The layout is fixed here and reused in getView, so callers supply no resource id.
		super(context, R.layout.cancelled_ticket,cancellationDetailsVOs);
		this.context = context;
		this.cancellationDetailsVOs=cancellationDetailsVOs;
	}
	public static class ViewHolder {
		public TextView seatNo ;
		public TextView transactionId ;
		public TextView cancel_date ;
		public TextView cancel_charge ;
		public TextView refund ;
		public TextView ticketFare ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			convertView = inflater.inflate(R.layout.cancelled_ticket, parent, false);
			holder = new ViewHolder();
			holder.seatNo = (TextView) convertView.findViewById(R.id.seatNo);
			holder.transactionId = (TextView) convertView.findViewById(R.id.trans_id);
			holder.cancel_date = (TextView) convertView.findViewById(R.id.cancel_date);
			holder.cancel_charge = (TextView) convertView.findViewById(R.id.cancel_paynear_charge);
			holder.refund =(TextView) convertView.findViewById(R.id.refund_amount);
			holder.ticketFare =(TextView) convertView.findViewById(R.id.total_ticket_charge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With a null list, or a null element, the row is returned with whatever text it already
		// held.
		if(cancellationDetailsVOs!=null){
			CancellationInfoVO cancellationDetailsVO=cancellationDetailsVOs.get(position);
			if(cancellationDetailsVO!=null){
				// The cancellation number is what fills the view named transactionId.
				holder.transactionId.setText(cancellationDetailsVO.getCancellationNo());
				holder.seatNo.setText(UtilManager.chckStringNull(cancellationDetailsVO.getCancelledSeats()));
				// Both parts come from the same cancelled date: the weekday-month-year form, a
				// space, then the time.
				holder.cancel_date.setText(UtilManager.convertDateToWeekDayMonthAndYearFormat(cancellationDetailsVO.getCancelledDate())+" "+UtilManager.convertDateToTime(cancellationDetailsVO.getCancelledDate()));
				holder.refund.setText(UtilManager.getRupeeAmount(cancellationDetailsVO.getRefundAmount()));
				// The shown charge is the sum of the two charge fields, e.g. pipe 10 plus Pn 5
				// gives 15 passed to getRupeeAmount.
				holder.cancel_charge.setText(UtilManager.getRupeeAmount(cancellationDetailsVO.getPipeCharges()+cancellationDetailsVO.getPnCharges()));
				// The total cancellation amount is what fills the view named ticketFare.
				holder.ticketFare.setText(UtilManager.getRupeeAmount(cancellationDetailsVO.getTotalCancellationAmount()));
			}
		}
		return convertView;
	}

	
}
