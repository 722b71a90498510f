/*
 * Applies a tapped entry from the debug location list as a virtual location. The entry text is
 * split into fields. If it has exactly seven fields and the last two are non-empty, derived
 * address strings are written to SpUtils, a location-update broadcast is sent, and a
 * LocationAppliedTask is posted half a second later. Empty or malformed entries only show a toast.
 */
package com.velvavan.tec.ui.adapter.debug;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.hjq.toast.Toaster;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.ui.activity.test.debug.DebugSearchLocationActivity;

import app.common.SpUtils;

import util.Logger;

import tasks.LocationAppliedTask;

public final class DebugLocationClickListener implements View.OnClickListener {
    public final DebugSearchLocationAdapter adapter;
    public final String content;

    public DebugLocationClickListener(DebugSearchLocationAdapter adapter, String content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        DebugSearchLocationAdapter.OnItemClickListener listener = this.adapter.itemClickListener;
        if (listener != null) {
            String item = this.content;
            // The adapter's listener must be the search activity itself, because any other
            // implementation makes this cast throw ClassCastException.
            DebugSearchLocationActivity activity = (DebugSearchLocationActivity) listener;
            Logger.i("DebugSearchLocationActivity", "onItemClick...content = " + item);
            if (TextUtils.isEmpty(item)) {
                Toaster.show("\u865a\u62df\u4f4d\u7f6e\u4e0d\u80fd\u4e3a\u7a7a!");
            } else {
                // The entry holds seven comma-separated fields (ASCII or full-width comma)
                String[] parts = item.split(",|\uff0c", -1);
                Logger.i("DebugSearchLocationActivity", "select location info content length =" + parts.length);
                // The -1 limit keeps trailing empty fields, so "a,b,c,d,e,f," yields seven parts
                // with parts[6] empty and is rejected. Without the limit it would yield six parts.
                if (parts.length == 7 && !TextUtils.isEmpty(parts[5]) && !TextUtils.isEmpty(parts[6])) {
                    // For fields f0..f6 the address becomes "f6 f5", and the next line stores
                    // "f6,f5,f4".
                    String address = parts[6] + " " + parts[5];
                    SpUtils.putString("location_province_city_district", parts[6] + "," + parts[5] + "," + parts[4]);
                    SpUtils.putLong("location_pcd_refresh_time", 0L);
                    SpUtils.putString("address", address);
                    SpUtils.putString("location", item);
                    SpUtils.putBoolean("virtual_address", true);
                    Toaster.show("\u914d\u7f6e\u6210\u529f,\u5f53\u524d\u4f7f\u7528\u865a\u62df\u5b9a\u4f4d");
                    activity.sendBroadcast(new Intent(ChatService.ACTION_UPDATE_LOCATION));
                    // A Handler built with no Looper binds to the calling thread's looper, which
                    // here is the click thread, so the task runs there after 500 ms.
                    new Handler().postDelayed(new LocationAppliedTask(activity), 500L);
                } else {
                    Toaster.show("\u865a\u62df\u4f4d\u7f6e\u914d\u7f6e\u9519\u8bef!");
                }
            }
        }
    }
}
