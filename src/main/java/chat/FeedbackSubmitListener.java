/*
 * Validates the appraisal dialog when it is submitted. The typed text and star rating are first
 * copied onto the activity; then a zero rating or empty text shows a toast and reopens the dialog
 * through the activity's static helper, otherwise a success toast is shown.
 */
package chat;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import com.hjq.toast.Toaster;
import com.velvavan.tec.ui.activity.chat2.Chat2Activity;

/**
 * Click listener for the Submit button in the appraisal (rating/feedback) dialog.
 */
public final class FeedbackSubmitListener implements DialogInterface.OnClickListener {
    public final Chat2Activity activity;
    public final EditText input;
    public final RatingBar ratingBar;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Values are stored before the checks, so the activity keeps the last input even when
        // validation fails.
        this.activity.appraisalContent = this.input.getText().toString();
        // The float rating is truncated, so half a star (0.5) becomes 0 and is rejected like no
        // rating.
        this.activity.rating = (int) this.ratingBar.getRating();
        if (this.activity.rating == 0) {
            Toaster.show("您还没有对当前的服务进行打分");
            Chat2Activity.showAppraisalDialog(this.activity);
            return;
        }
        if (TextUtils.isEmpty(this.activity.appraisalContent)) {
            Toaster.show("评价/投诉 内容不能为空！");
            Chat2Activity.showAppraisalDialog(this.activity);
            return;
        }
        Toaster.show("提交成功");
    }

    public FeedbackSubmitListener(Chat2Activity activity,
                         EditText input,
                         RatingBar ratingBar) {
        this.activity = activity;
        this.input = input;
        this.ratingBar = ratingBar;

    }
}
