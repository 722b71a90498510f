package app.predispatch;

import android.content.Intent;
import android.view.View;

import com.velvavan.tec.ui.activity.agreement.AgreementActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

/**
 * Opens the linked document from the consent text: kind 0 is the adult's document
 * (params_flag 1), kind 1 the child's (6).
 */
public final class AgreementLinkListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final int kind;

    public AgreementLinkListener(WelcomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("params_flag", kind == 0 ? 1 : 6);
        activity.startActivity(intent);
    }
}
