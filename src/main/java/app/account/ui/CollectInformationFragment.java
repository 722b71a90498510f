/*
 * Shows the personal-information collection notice. Every http or https URL in the text is made
 * tappable and opens through an ACTION_VIEW intent. Four item rows each open
 * PersonalInformationDetailActivity, carrying a "detail_info" value from 0 to 3 that alone tells
 * their intents apart. The user-id row is always hidden, and the location row appears only when
 * NetworkUtil.isLocationEnabled() is true. There is no presenter, and all setup happens in
 * initView().
 */
package app.account.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvavan.tec.ui.activity.person.PersonalInformationDetailActivity;
import com.velvavan.tec.ui.widget.LocalItemView;
import com.velvavan.tec.ui.widget.MultiItemLinearLayout;
import com.valradex.R;

import base.BaseFragment;
import base.ConsultPresenter;
import app.common.NetworkUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectInformationFragment extends BaseFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_personal_collect_information;
    }

    @Override
    public final ConsultPresenter createPresenter() {
        return null;
    }

    @Override
    public final void initView() {
        //文本中的网址点击
        TextView textView = rootView.findViewById(R.id.tv_content);
        String text = getString(R.string.information_personal);

        //构建SpannableString
        SpannableString spannableString = new SpannableString(text);
        //使用正则表达式匹配URL
        Pattern pattern = Pattern.compile("https?://[^\\s]+");
        // The pattern takes everything up to the next whitespace character. Any characters stuck
        // to the end of a URL without a space, such as a full-width period, become part of the
        // link and of the opened address.
        Matcher matcher = pattern.matcher(text);

        // Each match gets its own span. Text with no URL stays plain, and the loop simply does not
        // run.
        while (matcher.find()) {
            //匹配到的URL
            String url = matcher.group();
            //url在文本中的起始位置
            int start = matcher.start();
            //url在文本中的结束位置
            int end = matcher.end();

            //设置URL点击链接
            spannableString.setSpan(new ClickableSpan() {
                // Each iteration captures its own url local, so every span opens the address it
                // covers, not the last one found.
                @Override
                public void onClick(@NonNull View widget) {
                    // Uri.parse does no checking. Whether a browser handles the intent depends on
                    // what the matched text contains.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //设置TextView显示SpannableString
        textView.setText(spannableString);
        //设置TextView可以点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //监听事件
        MultiItemLinearLayout multiUserInfo = rootView.findViewById(R.id.multi_user_info);
        MultiItemLinearLayout multiUserIdInfo = rootView.findViewById(R.id.multi_user_id_info);
        MultiItemLinearLayout multiDeviceInfo = rootView.findViewById(R.id.multi_device_info);
        MultiItemLinearLayout multiLocationInfo = rootView.findViewById(R.id.multi_location_info);
        // This row is hidden unconditionally, so its listener below cannot be triggered while it
        // stays GONE.
        multiUserIdInfo.setVisibility(View.GONE);
        //按配置显示位置信息
        if (NetworkUtil.isLocationEnabled()) {
            // Location visibility is decided once, when the view is set up. Changing the setting
            // later does not update this screen.
            multiLocationInfo.setVisibility(View.VISIBLE);
        } else {
            multiLocationInfo.setVisibility(View.GONE);
        }


        //用户信息
        multiUserInfo.setOnItemClickListener(new LocalItemView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getContext(), PersonalInformationDetailActivity.class);
                // 0 marks the user-info row, 1 the user-id row, 2 the device row and 3 the
                // location row. These values must stay in step with whatever
                // PersonalInformationDetailActivity reads from "detail_info".
                intent.putExtra("detail_info", 0);
                startActivity(intent);
            }
        });

        //用户标识信息
        multiUserIdInfo.setOnItemClickListener(new LocalItemView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getContext(), PersonalInformationDetailActivity.class);
                intent.putExtra("detail_info", 1);
                startActivity(intent);
            }
        });
        //设备信息
        multiDeviceInfo.setOnItemClickListener(new LocalItemView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getContext(), PersonalInformationDetailActivity.class);
                intent.putExtra("detail_info", 2);
                startActivity(intent);
            }
        });
        //位置信息
        multiLocationInfo.setOnItemClickListener(new LocalItemView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getContext(), PersonalInformationDetailActivity.class);
                intent.putExtra("detail_info", 3);
                startActivity(intent);
            }
        });
    }
}
