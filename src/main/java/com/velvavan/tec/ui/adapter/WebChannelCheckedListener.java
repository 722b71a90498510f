/*
 * Saves a web channel switch change into the sp_key_web_test_tag preference, an "&"-separated list
 * of booleans indexed by channel position. The listener keeps the channel name and looks up its
 * current position in the adapter's data when the switch changes. It then rewrites that one entry
 * and saves the joined string, and writes nothing unless the adapter's listener field is set.
 */
package com.velvavan.tec.ui.adapter;

import android.widget.CompoundButton;

import com.velvavan.tec.model.data.base.WebChannelData;

import util.Logger;

import java.util.List;

import app.common.SpUtils;

public final class WebChannelCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final String channelName;
    public final WebChannelAdapter adapter;

    public WebChannelCheckedListener(WebChannelAdapter adapter, String channelName) {
        this.adapter = adapter;
        this.channelName = channelName;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean status) {
        if (this.adapter.listener != null) {
            List<WebChannelData> data = this.adapter.getData();

            // With no matching name the position stays 0, and with duplicate names the last match
            // wins.
            int position = 0;
            for (int i = 0; i < data.size(); i++) {
                if (this.channelName.equals(data.get(i).getName())) {
                    position = i;
                }
            }
            Logger.info("DebugChannelActivity", "onCheckChange...status=" + status + ";position=" + position);

            // From the default, turning position 1 on gives "false&true&false"; a position past
            // the stored entries changes nothing.
            String testTag = SpUtils.getString("sp_key_web_test_tag", "false&false&false");
            String[] tagStr = testTag.split("&");
            for (int i = 0; i < tagStr.length; i++) {
                if (position == i) {
                    tagStr[i] = String.valueOf(status);
                }
            }

            // Rejoins the entries with "&" between them and none after the last.
            String tagStrUpdate = "";
            for (int i = 0; i < tagStr.length; i++) {
                if (i == tagStr.length - 1) {
                    tagStrUpdate = tagStrUpdate + tagStr[i];
                } else {
                    tagStrUpdate = tagStrUpdate + tagStr[i] + "&";
                }
            }
            Logger.info("DebugChannelActivity", "onCheckChange...update tag =" + tagStrUpdate);
            SpUtils.putString("sp_key_web_test_tag", tagStrUpdate);
        }
    }
}
