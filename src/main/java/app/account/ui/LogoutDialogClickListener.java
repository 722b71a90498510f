/*
 * Handles the dialog's exit button. It finishes every activity recorded in ActivityStack, clears
 * that record, finishes the fragment's cached host activity if one was set, and then ends the
 * process.
 */
package app.account.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.common.ActivityStack;

public final class LogoutDialogClickListener implements DialogInterface.OnClickListener {

    public final AccountSafeFragment fragment;

    public LogoutDialogClickListener(AccountSafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        // 结束所有已记录的 Activity 后退出进程
        ActivityStack stack = ActivityStack.Holder.instance;
        for (Activity activity : stack.activities) {
            stack.removeActivity(activity);
            activity.finish();
        }
        stack.activities.clear();
        // The field is still null if the fragment's initView() never ran, hence the check.
        Activity current = fragment.activity;
        if (current != null) {
            current.finish();
        }
        // The process ends here, so no lifecycle callbacks after finish() are guaranteed to run.
        System.exit(0);
    }
}
