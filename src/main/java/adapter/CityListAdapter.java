package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valradex.R;

/**
 * 城市选择的一列(左侧省份, 右侧城市), 选中项高亮
 */
public class CityListAdapter extends BaseAdapter {

    public Context context;
    public String[] items;
    public Boolean isRightColumn;
    public int selectedPosition = -1;
    public View selectedView;

    public CityListAdapter(Context context, String[] items, Boolean isRightColumn) {
        this.context = context;
        this.items = items;
        this.isRightColumn = isRightColumn;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int layout = isRightColumn ? R.layout.layout_city_item_right : R.layout.layout_city_item_left;
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.tv_name);
        nameView.setText(items[position]);
        setItemSelected(convertView, position == selectedPosition);
        return convertView;
    }

    //选中项: 白底蓝字, 其他: 列底色黑字
    public void setItemSelected(View view, boolean selected) {
        if (view == null) {
            return;
        }
        TextView nameView = view.findViewById(R.id.tv_name);
        if (selected) {
            selectedView = view;
            view.setBackgroundColor(Color.WHITE);
            nameView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            if (selectedView == view) {
                selectedView = null;
            }
            view.setBackgroundColor(isRightColumn ? Color.WHITE : Color.parseColor("#F5F5F5"));
            nameView.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
        }
    }
}
