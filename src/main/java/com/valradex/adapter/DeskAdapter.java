/*
 * Binds the departments of a DeskList to list rows, each row showing the item's name and intro
 * text. getView inflates desk_item only when no recycled row is passed in. It keeps the row's two
 * text views in a ViewHolder stored as the row's tag, so later calls reuse them without looking
 * them up again.
 */
package com.valradex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.R;
import com.valradex.model.DeskInfo;
import com.valradex.model.DeskList;

public class DeskAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private DeskList deskList;
	private ListView deskListView;

	public DeskAdapter(Context context, DeskList deskList, ListView listView) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.deskList = deskList;
		this.deskListView = listView;
	}

	public int getCount() {
		// The row count is the size of the message list, so deskList and its list must be non-null
		// before the list view asks for it.
		return deskList.getMsg().size();
	}

	public Object getItem(int index) {
		if (deskList != null && deskList.getMsg().size() > 0) {
			return deskList.getMsg().get(index);
		}
		return null;
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.desk_item, null);
			holder.deskName = (TextView) convertView
					.findViewById(R.id.desk_name);
			holder.deskDesc = (TextView) convertView
					.findViewById(R.id.desk_desc);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder that was attached when it was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, so a recycled row never keeps the previous
		// department's values.
		holder.deskName.setText(deskList.getMsg().get(index).getName());
		holder.deskDesc.setText(deskList.getMsg().get(index).getIntro());
		return convertView;
	}

	public static class ViewHolder {
		public TextView deskName;
		public TextView deskDesc;
	}
}
