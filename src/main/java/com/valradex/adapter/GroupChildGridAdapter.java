/*
 * Feeds a grid of text buttons built from GroupChildGridInfo items and tracks which ones are
 * selected. setList must run before the grid asks for views, since it creates the inflater and
 * appends one false flag per item. getView reads the flag at the same position to pick each
 * background. changeState flips flags, either independently or as a single choice remembered
 * through lastPosition. It then calls notifyDataSetChanged so the grid redraws every button with
 * its new background.
 */
package com.valradex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valradex.R;
import com.valradex.model.GroupChildGridInfo;

import java.util.List;
import java.util.Vector;

/**
 * Grid of selectable text buttons; selectedFlags holds one selected flag per item, in the same order
 * as the list, and the flag picks the pressed or normal background.
 */
public class GroupChildGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<GroupChildGridInfo> list;
	private Vector<Boolean> selectedFlags = new Vector<Boolean>();
	/**
	 * -1 means nothing has been chosen yet in single-choice mode.
	 */
	private int lastPosition = -1;
	/**
	 * While false, changeState keeps at most one flag set at a time.
	 */
	private boolean multiChoose = false; 

	public GroupChildGridAdapter(Context context) {
		this.context = context;
	}
	
	public void setList(List<GroupChildGridInfo> list) {
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < list.size(); i++) {
			selectedFlags.add(false);
		}
	}

	public int getCount() {
		// This gives the same value as list.size(); list must be non-null, so setList has to run
		// first.
		return list.isEmpty() ? 0 : list.size();
	}

	public Object getItem(int index) {
		return list.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		GroupChildGridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.send_question_head_item, null);
			holder = new GroupChildGridHolder();
			holder.sendQuestionHeadItemButton = (TextView) convertView
					.findViewById(R.id.send_question_head_item_button);
			convertView.setTag(holder);
		} else {
			holder = (GroupChildGridHolder) convertView.getTag();
		}
		GroupChildGridInfo groupChildGridInfo = list.get(index);
		// A null entry keeps whatever text the recycled button showed, but it still gets its
		// background below.
		if (groupChildGridInfo != null) {
			holder.sendQuestionHeadItemButton.setText(groupChildGridInfo.getName());
		}
		// The background is rebuilt on every call, so a recycled button always matches the
		// selection flag of its current position.
		holder.sendQuestionHeadItemButton.setBackgroundDrawable(makeBmp(selectedFlags
				.elementAt(index)));
		return convertView;
	}

	private class GroupChildGridHolder {
		TextView sendQuestionHeadItemButton;
	}

	/**
	 * Decodes the pressed or normal bitmap from resources on each call. It wraps that bitmap as
	 * the only layer of a LayerDrawable with zero insets on all four sides, so the layer spans the
	 * whole drawable.
	 */
	private LayerDrawable makeBmp(boolean selected) {
		Bitmap bitmap;
		if (selected) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen_p);
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen_n);
		}
		Drawable[] layers = new Drawable[1];
		layers[0] = new BitmapDrawable(bitmap);
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		return layerDrawable;
	}
	
	/**
	 * In single-choice mode the previously chosen item is cleared first, then the tapped item
	 * toggles; tapping the chosen item again keeps it selected, so one item stays chosen.
	 */
	public void changeState(int index) { 
		if (multiChoose) {
			// Multi-choice toggles only the tapped flag and leaves every other flag untouched.
			selectedFlags.setElementAt(!selectedFlags.elementAt(index), index);
		} else {
			if (lastPosition != -1) {
				selectedFlags.setElementAt(false, lastPosition);
			}
			selectedFlags.setElementAt(!selectedFlags.elementAt(index), index);
			lastPosition = index;
		}
		notifyDataSetChanged();
	}
}
