/*
 * Button handler for a text-entry dialog on the person screen. It reads the dialog's text1 field
 * and, by kind, writes it into the nickname, birthday, home place or profile view, then marks the
 * screen modified.
 */
package person.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvavan.tec.ui.activity.person.PersonActivity;

public final class DialogTextClickListener implements DialogInterface.OnClickListener {
    public final PersonActivity activity;
    public final int kind;

    public DialogTextClickListener(PersonActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog must be an AlertDialog containing android.R.id.text1, or the cast or lookup fails.
        String selectedText = ((TextView)((AlertDialog)dialog)
                .findViewById(android.R.id.text1)).getText().toString();
        // Kinds 1 to 4 pick the target. Any other kind writes nothing but still sets isModified
        // below.
        if (this.kind == 1) {
            this.activity.nickNameItem.setRightText(selectedText);
        } else if (this.kind == 2) {
            this.activity.birthdayItem.setRightText(selectedText);
        } else if (this.kind == 3) {
            this.activity.homePlaceItem.setRightText(selectedText);
        } else if (this.kind == 4) {
            this.activity.profileText.setText(selectedText);
            // An empty profile hides the text view and a non-empty one shows it. The row's right
            // text is switched between two fixed labels to match.
            if (TextUtils.isEmpty(selectedText)) {
                this.activity.profileText.setVisibility(View.INVISIBLE);
                this.activity.profileItem.setRightText("添加");
            } else {
                this.activity.profileText.setVisibility(View.VISIBLE);
                this.activity.profileItem.setRightText("修改");
            }
        }
        this.activity.isModified = true;
    }
}
