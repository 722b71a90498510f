/*
 * Copies the dialog's rating and text into Chat3Activity fields, checks them there, and hands them
 * to the activity's presenter.
 */
package app.chat;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import com.hjq.toast.Toaster;
import com.velvavan.tec.ui.activity.chat.Chat3Activity;

/**
 * Validates the appraisal dialog on submit. The dialog is reopened until both a rating and
 * feedback text are given; then they are sent with the chat's id.
 */
public final class SubmitRatingListener implements DialogInterface.OnClickListener
{
    public final Chat3Activity chatActivity;
    public final EditText feedbackInput;
    public final RatingBar ratingBar;

    public SubmitRatingListener(Chat3Activity chatActivity, EditText feedbackInput, RatingBar ratingBar) {
        this.chatActivity = chatActivity;
        this.feedbackInput = feedbackInput;
        this.ratingBar = ratingBar;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Both values are written to the activity before any check, so the activity keeps the last
        // entries even when the dialog is rejected.
        this.chatActivity.appraisalContent = this.feedbackInput.getText().toString();
        // The cast drops the fraction: a rating of 0.5 becomes 0 and is rejected as no rating,
        // while 3.5 is sent as 3.
        this.chatActivity.rating = (int)this.ratingBar.getRating();
        if (chatActivity.rating == 0) {
            Toaster.show("您还没有对当前的服务进行打分");
            Chat3Activity.showAppraisalDialog(this.chatActivity);
        }
        else {
            // isEmpty rejects only null or "", so text made of spaces alone passes.
            if (TextUtils.isEmpty(chatActivity.appraisalContent)) {
                Toaster.show("评价/投诉 内容不能为空！");
                Chat3Activity.showAppraisalDialog(this.chatActivity);
                return;
            }
            // With no presenter the click does nothing; otherwise the presenter must be a
            // ChatPresenter, or the cast throws.
            if (chatActivity.presenter != null) {
                ((ChatPresenter) chatActivity.presenter).commitAppraisal(chatActivity.chatId, chatActivity.rating,
                        chatActivity.appraisalContent);
            }
        }
    }
}
