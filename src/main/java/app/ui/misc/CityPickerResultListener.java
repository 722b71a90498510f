/*
 * Handles a tap in the picker's right (city) list. It highlights the row, stores the city name and
 * code on the CityPicker, and reads the province and city pairs back through the owning
 * CityActivity's picker. It then saves them in SpUtils as a space-joined address and closes the
 * activity.
 */
package app.ui.misc;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import adapter.CityListAdapter;
import com.velvavan.tec.ui.activity.city.CityActivity;
import com.velvavan.tec.ui.widget.CityPicker;
import app.common.SpUtils;

public final class CityPickerResultListener implements AdapterView.OnItemClickListener {

    public final CityPicker picker;

    public CityPickerResultListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityListAdapter cityAdapter = picker.cityAdapter;
        cityAdapter.selectedPosition = position;//选中右侧
        cityAdapter.setItemSelected(cityAdapter.selectedView, false);
        cityAdapter.setItemSelected(view, true);

        // Both lookups index by leftIndex, so a province must first have been chosen through the
        // left list. cityCodes is read as a table parallel to cityMap's name arrays.
        picker.rightValue = picker.cityMap.get(picker.districtNames[picker.leftIndex])[position];//市
        picker.rightCode = picker.cityCodes[picker.leftIndex][position];//市Id

        CityActivity activity = picker.activity;

        // In each value pair, index 0 is the name and index 1 the code.
        String city = activity.cityPicker.getLeftValue()[0];//省
        String cityCode = activity.cityPicker.getLeftValue()[1];//省Id
        String cityChild = activity.cityPicker.getRightValue()[0];//市
        String cityChildCode = activity.cityPicker.getRightValue()[1];//市Id

        Log.d("CityActivity", "city=" + city + ";cityCode=" + cityCode + ";cityChild=" +
                cityChild + ";cityChildCode=" + cityChildCode);
        SpUtils.putString("address", city + " " + cityChild);
        activity.finish();
    }
}
