/*
 * Choice-dialog handler shared by two screens through kind. Kind 0 treats payload as
 * PersonActivity and copies the checked option into its sex row. Any other kind treats payload as
 * SettingsActivity and saves an address choice to preferences.
 */
package person.listeners;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.velvavan.tec.ui.activity.person.PersonActivity;
import com.velvavan.tec.ui.activity.setting.SettingsActivity;

import app.common.SpUtils;

public final class SexSelectListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The payload type must match kind, because each branch casts it unchecked; a mismatch throws
     * ClassCastException.
     */
    public final Object payload;

    public SexSelectListener(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind){
            case 0:
                // The which argument is ignored; the choice is read from the dialog's list view,
                // so the dialog must be an AlertDialog that has a list.
                int checkedItemPosition = ((AlertDialog)dialog)
                        .getListView().getCheckedItemPosition();
                // With nothing checked the dialog closes with nothing changed.
                if (checkedItemPosition != ListView.INVALID_POSITION) {
                    PersonActivity activity = (PersonActivity)payload;
                    // checkedItemPosition indexes sexOptions directly, so that array must follow
                    // the order of the list shown.
                    CharSequence sexOption = activity.sexOptions[checkedItemPosition];
                    activity.sexItem.setRightText(sexOption.toString());
                    activity.isModified = true;
                }
                return;
            default:
                SettingsActivity settings = (SettingsActivity)payload;
                int checkedAddressPosition = ((AlertDialog)dialog)
                        .getListView().getCheckedItemPosition();
                if (checkedAddressPosition != ListView.INVALID_POSITION) {
                    String selectedOption = settings.addressItems[checkedAddressPosition].toString();
                    // Each branch writes address and location together. addresses index 0, 1,
                    // 2 must line up with these branches, and any unmatched option falls to index
                    // 2.
                    if(selectedOption.equals("swt")) {
                        SpUtils.putString("address", "上海市 浦东新区");
                        SpUtils.putString("location", settings.addresses[0]);
                    } else if(selectedOption.equals("kst")) {
                        SpUtils.putString("address", "西藏自治区 拉萨市");
                        SpUtils.putString("location", settings.addresses[1]);
                    } else {
                        SpUtils.putString("address", "山西省 朔州市");
                        SpUtils.putString("location", settings.addresses[2]);
                    }
                    // The settings row is updated only after both preferences are written. For
                    // example, choosing "kst" stores addresses[1] as location and shows "kst".
                    settings.addressLayout.setRightText(selectedOption);
                }
                return;
        }
    }
}
