/*
 * Persists the personalized-recommendation switch: each checked-state change is logged and written
 * under personalized_recommendations, which SettingsActivity reads back.
 */
package com.velvavan.tec.ui.activity.setting;

import android.widget.CompoundButton;

import app.common.SpUtils;

import util.Logger;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.i("Setting", "onCheckedChanged: isChecked=" + isChecked);
        SpUtils.putBoolean("personalized_recommendations", isChecked);
    }
}
