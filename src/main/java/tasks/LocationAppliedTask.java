package tasks;

import com.velvavan.tec.ui.activity.test.debug.DebugSearchLocationActivity;

/**
 * 虚拟定位配置完成后关闭地址选择页
 */
public final class LocationAppliedTask implements Runnable {
    public final DebugSearchLocationActivity activity;

    public LocationAppliedTask(DebugSearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
