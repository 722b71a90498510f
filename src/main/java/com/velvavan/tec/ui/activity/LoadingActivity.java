/*
 * Shows the first-launch consent screen: an introduction text whose agreement titles become
 * tappable links into AgreementActivity, plus agree and disagree buttons that both finish with
 * result code 102. initData must run before initView and initListener, because it assigns the
 * three view fields they use. Agreeing stores the consent flag through SpUtils and returns result
 * 0. Disagreeing returns result 1 and stores nothing. The back key is swallowed, so the screen
 * closes only through a button.
 */
package com.velvavan.tec.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvavan.tec.base.BaseActivity;
import com.velvavan.tec.ui.activity.agreement.AgreementActivity;
import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.SpUtils;

/**
 * 设置首次打开弹框
 */
public class LoadingActivity extends BaseActivity<BaseView, BasePresenter<BaseView>> {
    public Button disagreeButton;
    public Button agreeButton;
    public TextView descText;


    @Override
    public final int getLayoutId() {
        return R.layout.layout_dialog_authority;
    }

    @Override
    public final void initView() {
        // The app name is formatted into the introduction, which is why addClickableLink accepts
        // it as an optional prefix before each title.
        String introduction = getString(R.string.app_introduction, getString(R.string.app_name));

        SpannableString spannableText = new SpannableString(introduction);
        int linkColor = getResources().getColor(R.color.text_light);
        // Each title must appear verbatim in introduction; if it is missing, find() never
        // matches and no link is added, without any error.
        addClickableLink(spannableText, introduction, "《用户协议》", linkColor, v -> startActivity(new Intent(LoadingActivity.this, AgreementActivity.class).putExtra("params_flag", 1)));
        // The params_flag values 1, 2 and 6 select which document AgreementActivity shows.
        addClickableLink(spannableText, introduction, "《隐私政策》", linkColor, v -> startActivity(new Intent(LoadingActivity.this, AgreementActivity.class).putExtra("params_flag", 2)));
        addClickableLink(spannableText, introduction, "《儿童个人信息保护政策》", linkColor, v -> startActivity(new Intent(LoadingActivity.this, AgreementActivity.class).putExtra("params_flag", 6)));

        descText.setText(spannableText);
        // LinkMovementMethod routes taps on the text to the ClickableSpan objects; without it the
        // titles are colored but do nothing when tapped.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public final void initListener() {
        agreeButton.setOnClickListener(v -> {
            SpUtils.putBoolean("app_authority", true);
            Intent intent = new Intent();
            intent.putExtra("result", DEFAULT_RESULT);
            setResult(102,intent);
            finish();
        });

        disagreeButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("result", 1);
            setResult(102, intent);
            finish();
        });
    }

    @Override
    public final void initData() {
        disagreeButton = findViewById(R.id.tv_no_used);
        agreeButton = findViewById(R.id.tv_commit);
        descText = findViewById(R.id.tv_sdk_desc);
    }

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<>();
    }

    public static final int DEFAULT_RESULT = 0;
    public final void addClickableLink(SpannableString spannableText, String content, String substring, int color, View.OnClickListener listener) {

        // Matches a title with or without the app name directly before it, so "name《用户协议》" is
        // found as one match.
        Pattern pattern = Pattern.compile("(?:"+Pattern.quote(getString(R.string.app_name))+")?"+Pattern.quote(substring)); // "(?:软件名)?《用户协议》"

        // 创建一个Matcher对象
        Matcher matcher = pattern.matcher(content);

        // 查找匹配项
        while (matcher.find()) {
            // 获取其实位置；
            int matchStart = matcher.start(); // 当前匹配的开始位置

            // 获取结束位置
            int matchEnd = matcher.end(); // 当前匹配的结束位置

            // 只标记链接文字本身，不含前面的软件名
            int startIndex = content.indexOf(substring, matchStart);
            // indexOf from matchStart skips the optional name prefix: for a match starting at 10
            // with a 3-character name, the title is found at 13, and the spans cover 13 up to 13
            // plus the title length.
            int endIndex = startIndex + substring.length();

            LinkClickSpan clickSpan = new LinkClickSpan(listener, color);
            // Each match gets its own pair of spans, so a title that appears twice becomes two
            // links.
            spannableText.setSpan(clickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            spannableText.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this screen until they choose agree or
        // disagree.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
