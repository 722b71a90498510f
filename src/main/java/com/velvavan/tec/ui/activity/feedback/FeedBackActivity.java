/*
 * Collects feedback text and a contact entry, and passes submission to FeedBackPresenter when the
 * commit button is tapped. getContent and getContact expose the trimmed input values, and the
 * result comes back through handleCommitResponse. initView must run before initListener and the
 * getters, because they use the views it binds. On a successful result both inputs are emptied,
 * and the response message is shown as a toast either way.
 */
package com.velvavan.tec.ui.activity.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.model.data.base.FeedBackResponse;
import com.valradex.R;

import base.BasePresenter;

import feedback.FeedBackPresenter;
import feedback.FeedBackView;

@SuppressLint("NonConstantResourceId")
public class FeedBackActivity extends BackBaseActivity implements FeedBackView, View.OnClickListener {

    public Button commitButton;
    public EditText contentInput;
    public EditText contactInput;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    public final void initData() {
        setTitleText(getResources().getString(R.string.feedback));
    }

    @Override
    public final void initView() {
        commitButton = findViewById(R.id.bt_commit);
        contentInput = findViewById(R.id.et_content);
        contactInput = findViewById(R.id.et_contact_address);
    }

    @Override
    public final void initListener() {
        commitButton.setOnClickListener(this);
    }

    @Override
    public final String getContent() {
        // Trimmed, so input made only of spaces yields an empty string.
        return contentInput.getText().toString().trim();
    }

    @Override
    public final String  getContact() { return contactInput.getText().toString().trim(); }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.bt_commit:
                ((FeedBackPresenter) presenter).commit();
                break;
        }
    }

    /**
     * Any touch that reaches the activity hides the keyboard for both inputs; returning true marks
     * the event as consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentInput.getWindowToken(),0);
        imm.hideSoftInputFromWindow(contactInput.getWindowToken(),0);
        return true;
    }

    @Override
    public final void handleCommitResponse(FeedBackResponse response) {
        // On a failed result both inputs keep their text, so the user can submit again without
        // retyping.
        if (response.isResult()) {
            contentInput.setText("");
            contactInput.setText("");
        }
        Toaster.show(response.msg);
    }
}
