/*
 * Dialog button handler that copies the comment text and whole-star rating into the chat activity,
 * then validates them. A zero rating or an empty comment shows a toast and reopens the appraisal
 * dialog; otherwise a success toast is shown.
 */
package chat2;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import com.hjq.toast.Toaster;
import com.velvavan.tec.ui.activity.chatlist.ChatActivity;

public final class SubmitAppraisalListener implements DialogInterface.OnClickListener {
    public final ChatActivity activity;
    public final EditText commentInput;
    public final RatingBar ratingBar;

    public SubmitAppraisalListener(ChatActivity activity, EditText commentInput, RatingBar ratingBar) {
        this.activity = activity;
        this.commentInput = commentInput;
        this.ratingBar = ratingBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.appraisalText = commentInput.getText().toString();
        // The int cast truncates the float rating, so 0.5 becomes 0 and counts as no rating.
        this.activity.rating = (int) ratingBar.getRating();

        if (activity.rating == 0) {
            Toaster.show("您还没有对当前的服务进行打分");
            ChatActivity.showAppraisalDialog(this.activity);
        } else if (TextUtils.isEmpty(activity.appraisalText)) {
            Toaster.show("评价/投诉 内容不能为空！");
            ChatActivity.showAppraisalDialog(this.activity);
        } else {
            Toaster.show("提交成功");
        }
    }
}
