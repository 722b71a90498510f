package r2;

import com.velvavan.tec.ui.activity.city.CityActivity;

/**
 * 定位结果到达后刷新地区页的定位信息和按钮
 */
public final class LocationResultTask implements Runnable {
    public final CityActivity activity;
    public final int result;

    public LocationResultTask(CityActivity activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        activity.updateLocationUI();
        activity.updateUI();
    }
}
