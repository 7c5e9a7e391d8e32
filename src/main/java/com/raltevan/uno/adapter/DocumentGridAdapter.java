/*
 * Fills a grid of KYC document cells, each showing the document type name, a status text and a
 * status icon derived from the document's status string. getView reuses cells through a ViewHolder
 * in the view tag. The adapter also keeps the last bound ViewHolder and KycDocumentVO in fields.
 * Status strings are compared against the constants below, ignoring case, to pick both the text
 * and the icon.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.KycDocumentVO;

import java.util.ArrayList;

import android.support.v4.content.ContextCompat;

/**
 * @brief This class is used to show document details in GridView. 
 *
 */
public class DocumentGridAdapter extends ArrayAdapter<KycDocumentVO>
{
	public Activity activity;
	public ArrayList<KycDocumentVO> list;
	public int resource;

	public KycDocumentVO vo;
	public ViewHolder viewHolder = null;
	/**
	 * Only APPROVED and REJECTED select their own branch below; other values such as Pending or
	 * Uploaded fall into the default branches.
	 */
	public static final String APPROVED ="Approved";
	public static final String UPLOADED ="Uploaded";
	public static final String PENDING = "Pending";
	public static final String REJECTED ="Not Approved";

	public DocumentGridAdapter(Activity activity, int resource, ArrayList<KycDocumentVO> list)
	{
		super(activity, resource, list);
		this.activity = activity;
		this.list = list;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflator = activity.getLayoutInflater();
			convertView = inflator.inflate(resource, null, true);

			viewHolder = new ViewHolder();
			viewHolder.imgStatus = (ImageView) convertView.findViewById(R.id.doc_icon);	
			viewHolder.tv_document_type = (TextView) convertView.findViewById(R.id.doc_type);
			viewHolder.tv_doc_status = (TextView) convertView.findViewById(R.id.doc_status);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		vo = list.get(position);

		String status = UtilManager.chckStringNull(vo.getStatus());

		viewHolder.tv_document_type.setText(UtilManager.chckStringNull(vo.getDocumentTypeVO().getDocumentTypeName()));

		// A status matching "Not Approved" shows the reupload prompt, an empty status shows the
		// not-uploaded text, and any other status, such as "Pending", is shown as it stands.
		if (status.equalsIgnoreCase(REJECTED))
		{
			viewHolder.tv_doc_status.setText(R.string.reupload);
		}
		else if (status.isEmpty())
		{
			viewHolder.tv_doc_status.setText(R.string.not_uploded);
		}
		else
		{
			viewHolder.tv_doc_status.setText(UtilManager.chckStringNull(vo.getStatus()));
		}
		// An empty or rejected status gets the not-uploaded icon and an approved status gets the
		// uploaded icon. Everything else, including Uploaded and Pending, gets the pending icon.
		if (status.equalsIgnoreCase("") || status.equalsIgnoreCase(REJECTED))
		{
			viewHolder.imgStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.not_upload_icon));
		}
		else if (status.equalsIgnoreCase(APPROVED))
		{
			viewHolder.imgStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.upload_icon));
		}
		else
		{
			viewHolder.imgStatus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pending_upload_icon));
		}
		return convertView;
	}

	/**
	 * @brief View holder view   
	 * **/
	public class ViewHolder
	{
		public TextView tv_document_type, tv_doc_status;
		public ImageView imgStatus;
	}
}
