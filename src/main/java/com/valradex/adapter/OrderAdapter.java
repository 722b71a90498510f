/*
 * Shows the user's orders as rows with a hospital picture, hospital name, department, appointment
 * time, order number and a status message. Rows are recycled through a ViewHolder in the row tag.
 * The hospital picture is tagged with the order id and requested from an AsyncImageLoader; its
 * callback finds the view through the list view by that tag, and a default picture is shown until
 * then. The status text is chosen in steps that overwrite each other, ending with the expiry
 * check.
 */
package com.valradex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.R;
import com.valradex.cache.AsyncImageLoader;
import com.valradex.data.DataCenter;
import com.valradex.model.Order;
import com.valradex.model.OrderList;
import com.valradex.utils.common.CommonUtils;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private OrderList orderList;
	private ListView orderListView;
	private AsyncImageLoader asyncImageHospitalIconLoader;

	public OrderAdapter(Context context, OrderList orderList,
			ListView listView) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.orderList = orderList;
		this.orderListView = listView;
		this.asyncImageHospitalIconLoader = new AsyncImageLoader();
	}

	public int getCount() {
		return orderList.getMsg().size();
	}

	public Object getItem(int index) {
		if (orderList != null && orderList.getMsg().size() > 0) {
			return orderList.getMsg().get(index);
		}
		return null;
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_order_item, null);
			holder.orderName = (TextView) convertView
					.findViewById(R.id.h_name);
			holder.orderDesk = (TextView) convertView
					.findViewById(R.id.order_desk);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.order_time);
			holder.orderNo = (TextView) convertView
					.findViewById(R.id.order_no);
			holder.orderBookingSummary = (TextView) convertView
					.findViewById(R.id.order_bookingSummary);
			holder.hospitalIcon = (ImageView) convertView
					.findViewById(R.id.hospital_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imageUrlString = DataCenter.getCommonData().getURL_IMAGE() + "?key="
				+ orderList.getMsg().get(index).getHpic()
				+ "&type=150"
				+ DataCenter.GET_IMAGE_VERSION_CODE;
		// Tagging before loading ties the view to this order's id, so a callback for a row since
		// recycled to another order finds no matching view.
		holder.hospitalIcon.setTag(String.valueOf(orderList.getMsg().get(index)
				.getId()));
		Drawable drawable = asyncImageHospitalIconLoader.loadDrawable(String
				.valueOf(orderList.getMsg().get(index).getId()),
				imageUrlString, new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl, String imageTag) {
						ImageView imageViewByTag = (ImageView) orderListView
								.findViewWithTag(imageTag);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		if (drawable == null) {
			holder.hospitalIcon.setImageResource(R.drawable.doctor);
		} else {
			holder.hospitalIcon.setImageDrawable(drawable);
		}
		String number;
		// The number text, its color and the summary are set in both branches, since a recycled
		// row may still carry the other branch's values.
		if (orderList.getMsg().get(index).getNo().equalsIgnoreCase("")) {
			number = "待处理";
			holder.orderNo.setTextColor(context.getResources().getColor(R.color.gray));
			holder.orderBookingSummary.setText("等待医院处理，暂无医院回复信息。");
		} else {
			number = "预约单号：" + orderList.getMsg().get(index).getNo()
			;
			holder.orderNo.setTextColor(context.getResources().getColor(R.color.green));
			
			// With an order number but no summary from the server, a fixed success message is
			// shown in place of the empty summary.
			if (orderList.getMsg().get(index).getBookingSummary().equalsIgnoreCase("")) {
				holder.orderBookingSummary.setText("预约已成功，请您按时就诊。");
			} else {
				holder.orderBookingSummary.setText(orderList.getMsg().get(index)
						.getBookingSummary());
			}
		}
		holder.orderNo.setText(number);

		//获取当前时间戳（秒）
		
		long curr_timestamp=System.currentTimeMillis();
		// Keeps the first ten digits of the millisecond clock to get seconds: 1700000000123 ms
		// becomes "1700000000" and then 1700000000.
		long curr_time=Long.parseLong(String.valueOf(curr_timestamp).substring(0,10)); 
		// Bday must be a numeric string of seconds; parseLong throws NumberFormatException on
		// anything else.
		long reservation_time=Long.parseLong(orderList.getMsg().get(index).getBday());
		// Runs after the status branches, so an appointment at or before now replaces any summary
		// chosen above, while the number label keeps its text and color.
		if(curr_time>=reservation_time)
		{
			holder.orderBookingSummary.setText("该预约已过期，您可以重新预约或者直接与医院联系。");
		}
		
		
		holder.orderName.setText(orderList.getMsg().get(index).getHname());
		holder.orderDesk.setText(orderList.getMsg().get(index).getOname());
		// The same seconds string from Bday is formatted by CommonUtils for display.
		holder.orderTime.setText(CommonUtils.TimeStamp2DateTwo(orderList.getMsg().get(index).getBday()));
		return convertView;
	}

	public static class ViewHolder {
		public ImageView hospitalIcon;
		public TextView orderName;
		public TextView orderDesk;
		public TextView orderTime;
		public TextView orderNo;
		public TextView orderBookingSummary;
		public ImageView orderStateImageView;
	}
}
