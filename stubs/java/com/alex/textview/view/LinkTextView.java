/*
 * Stand-in for the LinkTextView library (com.alex.textview.view.LinkTextView): a TextView that
 * finds phone numbers, e-mail addresses and web links in its text and reports a tap on one to its
 * OnLinkClickListener.
 */
package com.alex.textview.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

public class LinkTextView extends TextView {
    private OnLinkClickListener linkClickListener;

    public interface OnLinkClickListener {
        void onTelLinkClick(String phone);

        void onMailLinkClick(String mail);

        void onWebUrlLinkClick(String url);
    }

    public interface OnLinkLongClickListener {
        void onLongClick(String link);
    }

    public LinkTextView(Context context) {
        super(context);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        // Phone numbers by pattern, since the locale's region may be unknown; not inside a link.
        Matcher phone = Patterns.PHONE.matcher(spannable);
        while (phone.find()) {
            if (Linkify.sPhoneNumberMatchFilter.acceptMatch(spannable, phone.start(), phone.end())
                    && spannable.getSpans(phone.start(), phone.end(), URLSpan.class).length == 0) {
                String number = Patterns.digitsAndPlusOnly(phone);
                spannable.setSpan(new URLSpan("tel:" + number), phone.start(), phone.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new LinkSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    private final class LinkSpan extends ClickableSpan {
        private final String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (linkClickListener == null) {
                return;
            }
            if (url.startsWith("tel:")) {
                linkClickListener.onTelLinkClick(url.substring(4));
            } else if (url.startsWith("mailto:")) {
                linkClickListener.onMailLinkClick(url.substring(7));
            } else {
                linkClickListener.onWebUrlLinkClick(url);
            }
        }
    }
}
