/*
 * Shows a DoctorList as rows with a photo, name, title and intro, reusing recycled rows through a
 * ViewHolder kept in the row's tag. For each row it builds an image URL from the common image base
 * and the doctor's picture key. It tags the ImageView with the doctor id and asks an
 * AsyncImageLoader, keyed by that id, for the drawable. A drawable returned at once is shown
 * directly; otherwise a default doctor picture is set, and the loader's callback looks the view up
 * through the list view by that tag.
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
import com.valradex.model.DoctorInfo;
import com.valradex.model.DoctorList;

public class DoctorAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private DoctorList doctorList;
	private ListView doctorListView;
	private AsyncImageLoader asyncImageDoctorIconLoader;

	public DoctorAdapter(Context context, DoctorList doctorList, ListView listView) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.doctorList = doctorList;
		this.doctorListView = listView;
		// One loader per adapter, shared by every row this adapter builds.
		this.asyncImageDoctorIconLoader = new AsyncImageLoader();
	}

	public int getCount() {
		return doctorList.getMsg().size();
	}

	public Object getItem(int index) {
		if (doctorList != null && doctorList.getMsg().size() > 0) {
			return doctorList.getMsg().get(index);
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
			convertView = mInflater.inflate(R.layout.doctor_item, null);
			holder.doctorIcon = (ImageView) convertView.findViewById(R.id.doctor_icon);
			holder.doctorName = (TextView) convertView.findViewById(R.id.doctor_name);
			holder.doctorTitle = (TextView) convertView.findViewById(R.id.doctor_title);
			holder.doctorDesc = (TextView) convertView.findViewById(R.id.doctor_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The URL is the image base, then "?key=" and the picture key, then "&type=150", then the
		// version suffix; a key "p1" gives base?key=p1&type=150 followed by that suffix.
		String imageUrlString = DataCenter.getCommonData().getURL_IMAGE() + "?key=" + doctorList.getMsg().get(index).getPic()
				+ "&type=150" + DataCenter.GET_IMAGE_VERSION_CODE;
		// Setting the tag before loading ties the view to this doctor; a recycled row is retagged
		// with the new id, so a callback carrying the older id no longer matches it.
		holder.doctorIcon.setTag(String.valueOf(doctorList.getMsg().get(index).getId()));
		Drawable drawable = asyncImageDoctorIconLoader.loadDrawable(String.valueOf(doctorList.getMsg().get(index).getId()), imageUrlString,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl, String imageTag) {
						// The lookup goes through the list view rather than the holder, because by
						// then the row may show another doctor or be off screen; then nothing
						// matches and the image is not applied.
						ImageView imageViewByTag = (ImageView) doctorListView.findViewWithTag(imageTag);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		// A null result means the picture is not available yet, so the placeholder covers any
		// image left on a recycled row.
		if (drawable == null) {
			holder.doctorIcon.setImageResource(R.drawable.doctor);
		} else {
			holder.doctorIcon.setImageDrawable(drawable);
		}
		holder.doctorName.setText(doctorList.getMsg().get(index).getName());
		holder.doctorTitle.setText(doctorList.getMsg().get(index).getTitle());
		holder.doctorDesc.setText(doctorList.getMsg().get(index).getIntro());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView doctorIcon;
		public TextView doctorName;
		public TextView doctorTitle;
		public TextView doctorDesc;
	}
}
