package chath5;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import com.hjq.toast.Toaster;
import com.velvavan.tec.ui.activity.chat2.h5.ChatH5Activity;

/**
 * Submit of the appraisal dialog: the dialog comes back until both stars and text are given.
 */
public final class SubmitClickListener implements DialogInterface.OnClickListener {
    public final ChatH5Activity activity;
    public final EditText input;
    public final RatingBar ratingBar;

    public SubmitClickListener(ChatH5Activity activity, EditText input, RatingBar ratingBar) {
        this.activity = activity;
        this.input = input;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.appraisalText = input.getText().toString();
        activity.rating = (int) ratingBar.getRating();
        if (activity.rating == 0) {
            Toaster.show("您还没有对当前的服务进行打分");
            ChatH5Activity.showAppraisalDialog(activity);
        } else if (TextUtils.isEmpty(activity.appraisalText)) {
            Toaster.show("评价/投诉 内容不能为空！");
            ChatH5Activity.showAppraisalDialog(activity);
        } else {
            Toaster.show("提交成功");
        }
    }
}
