package com.velvavan.tec.ui.fragment.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打客服电话: opens the dialer with the number shown in the dialog.
 */
public final class CallServiceClickListener implements DialogInterface.OnClickListener {
    public final MeFragment fragment;
    public final String phone;

    public CallServiceClickListener(MeFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
