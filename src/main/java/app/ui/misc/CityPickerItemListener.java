/*
 * Handles a tap in the picker's left (province) list. It records the chosen index on the
 * CityPicker, clears the previous right-hand value, moves the highlight to the tapped row, and
 * reloads the right-hand list with the entries that cityMap holds for that province's name.
 */
package app.ui.misc;

import android.view.View;
import android.widget.AdapterView;

import adapter.CityListAdapter;
import com.velvavan.tec.ui.widget.CityPicker;

/**
 * 描述 城市二级联动第一列监听
 */
public final class CityPickerItemListener implements AdapterView.OnItemClickListener {

    public final CityPicker picker;
    public final CityListAdapter adapter;

    public CityPickerItemListener(CityPicker picker, CityListAdapter adapter) {
        this.picker = picker;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        picker.leftIndex = position;
        picker.rightValue = null;

        adapter.selectedPosition = position;//选中左侧省份
        // The old highlight is cleared before the new one is set, so tapping the same row again
        // still leaves it highlighted.
        adapter.setItemSelected(adapter.selectedView, false);
        adapter.setItemSelected(view, true);
        picker.districtCodes = picker.cityMap.get(picker.districtNames[position]);

        CityListAdapter cityAdapter = picker.cityAdapter;//刷新右侧数据
        cityAdapter.items = picker.districtCodes;
        // -1 and a null view mean that no city is picked in the reloaded list.
        cityAdapter.selectedPosition = -1;
        cityAdapter.selectedView = null;
        cityAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
