package person.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.h_2;

import com.velvavan.tec.ui.activity.person.PersonActivity;
import com.velvavan.tec.ui.activity.setting.SettingsActivity;

import app.common.SpUtils;

/**
 * Handles two single-choice dialogs. Kind 0 sets the sex row on PersonActivity, and any other kind
 * sets the area in SettingsActivity. payload must match kind, or the cast fails.
 */
public final class SexSelectListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;

    public SexSelectListener(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind){
            case 0:
                PersonActivity.SexItemClickListener listener = (PersonActivity.SexItemClickListener)payload;
                int checkedItemPosition = ((h_2)dialog)
                        .e.g.getCheckedItemPosition();
                // -1 means nothing is checked, so the dialog closes with nothing changed.
                if (checkedItemPosition != -1) {
                    PersonActivity activity = listener.outer;
                    CharSequence sexOption = activity.sexOptions[checkedItemPosition];
                    activity.sexItem.setRightText(sexOption.toString());
                    listener.outer.isModified = true;
                }
                return;
            default:
                SettingsActivity.AreaItemClickListener listener1 = (SettingsActivity.AreaItemClickListener)payload;
                int checkedItemPosition1 = ((h_2)dialog)
                        .e.g.getCheckedItemPosition();
                if (checkedItemPosition1 != -1) {
                    String selectedOption = listener1.outer.areaOptions[checkedItemPosition1].toString();
                    // Each branch writes address and location together. areaLocations index 0, 1,
                    // 2 must line up with these branches, and any unmatched option falls to index
                    // 2.
                    if(selectedOption.equals("swt")) {
                        SpUtils.putString("address", "上海市 浦东新区");
                        SpUtils.putString("location", listener1.outer.areaLocations[0]);
                    } else if(selectedOption.equals("kst")) {
                        SpUtils.putString("address", "西藏自治区 拉萨市");
                        SpUtils.putString("location", listener1.outer.areaLocations[1]);
                    } else {
                        SpUtils.putString("address", "山西省 朔州市");
                        SpUtils.putString("location", listener1.outer.areaLocations[2]);
                    }
                    // The row shows the option text, not the stored address.
                    listener1.outer.areaItem.setRightText(selectedOption);
                }
                return;
        }
    }
}
