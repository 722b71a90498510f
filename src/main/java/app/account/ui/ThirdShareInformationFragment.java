/*
 * Picks one of two third-party sharing notices depending on whether location is enabled, then
 * applies the same URL linking as the collection notice.
 */
package app.account.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valradex.R;

import base.BaseFragment;
import base.ConsultPresenter;
import app.common.NetworkUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the third-party sharing notice with tappable URLs. All setup happens in initView(inflater, ...), so
 * initView() stays empty.
 */
public class ThirdShareInformationFragment extends BaseFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_third_share_information;
    }

    @Override
    public final ConsultPresenter createPresenter() {
        return null;
    }

    @Override
    public final void initView() {
    }

    @Override
    public final void initView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // rootView is read right after this call, so the superclass setup has to come first.
        super.initView(inflater, container, savedInstanceState);


        //文本中的网址点击
        TextView textView = rootView.findViewById(R.id.tv_content);
        // The _2 text is the default, and it is replaced when location is enabled. For example,
        // with location off the tv_content view shows information_third_share_2.
        String text = getString(R.string.information_third_share_2);
        if (NetworkUtil.isLocationEnabled()) {
            text = getString(R.string.information_third_share);
        }
        //构建SpannableString
        SpannableString spannableString = new SpannableString(text);
        //使用正则表达式匹配URL
        Pattern pattern = Pattern.compile("https?://[^\\s]+");
        // Matches run against the chosen text, so the span offsets always fit the SpannableString
        // built from that same string.
        Matcher matcher = pattern.matcher(text);

        // Each match becomes its own link span. A URL is taken to end at the first whitespace, so
        // punctuation touching it is included.
        while (matcher.find()) {
            //匹配到的URL
            String url = matcher.group();
            //url在文本中的起始位置
            int start = matcher.start();
            //url在文本中的结束位置
            int end = matcher.end();

            //设置URL点击链接
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The intent is built when the link is tapped, not when the span is created.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //设置TextView显示SpannableString
        textView.setText(spannableString);
        //设置TextView可以点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
