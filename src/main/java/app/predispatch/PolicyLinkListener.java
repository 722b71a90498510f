package app.predispatch;

import android.content.Intent;
import android.view.View;

import com.velvavan.tec.ui.activity.agreement.AgreementActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

/**
 * Opens the linked document from the consent text: kind 0 is the adult's document
 * (params_flag 2), kind 1 the child's (7).
 */
public final class PolicyLinkListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final int kind;

    public PolicyLinkListener(WelcomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("params_flag", kind == 0 ? 2 : 7);
        activity.startActivity(intent);
    }
}
