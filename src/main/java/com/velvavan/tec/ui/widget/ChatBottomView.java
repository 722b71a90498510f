/*
 * A chat input bar that inflates its layout into itself and reports user gestures to an
 * InputActionListener as integer codes. Touching the field reports 3 on release and 5 for every
 * event. Sending with an empty field reports 0 or 1. Retry reports 7, and taking the text to send
 * reports 2. Every text edit runs setEmoticonSpan, which turns known emoticon names in the text
 * into inline images. The listener must be set before any touch or click, because each callback
 * uses it without a null check. The retry area starts invisible.
 */
package com.velvavan.tec.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavan.tec.app.MyApp;
import com.velvavan.tec.model.data.base.Emotion;
import com.valradex.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listener.InputActionListener;

public class ChatBottomView extends RelativeLayout implements TextWatcher
{
    public View rootView; //顶层的父容器
    
    public EditText inputEditText;//输入的内容
    
    public View sendView;//发送的按钮

    public View retryLayout;

    public View retryButton;

    /**
     * These values are mutable statics, so any change to them applies to every ChatBottomView at
     * once.
     */
    public static final class InputState
    {
        public static int STATE_RETRY = 1;
        public static int STATE_SEND = 2;
        public static int STATE_HIDDEN = 0;
    }
    
    public InputActionListener listener;
    
    public ChatBottomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // With attachToRoot true, inflate returns the root it was given, so rootView is this view
        // and later lookups search the inflated children.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_chat_bottom_action_send, this, true);
        this.rootView.findViewById(R.id.chat_content_layout);
        this.inputEditText = this.rootView.findViewById(R.id.chat_content_et);
        this.sendView = this.rootView.findViewById(R.id.chat_send_iv);
        this.retryLayout = this.rootView.findViewById(R.id.chat_retry_layout);
        TextView retryHint = this.rootView.findViewById(R.id.chat_retry_hint);
        this.retryButton = this.rootView.findViewById(R.id.chat_retry);
        this.retryLayout.setVisibility(View.INVISIBLE);
        this.retryButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                ChatBottomView.this.listener.onAction(7);
            }
        });
        this.inputEditText.addTextChangedListener(this);
        this.inputEditText.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public final boolean onTouch(View v, MotionEvent event)
            {
                // Passes the event to the field first so it still moves the cursor and handles
                // selection, then returns true so the field does not handle it a second time.
                inputEditText.onTouchEvent(event);
                toggleKeyboard(true);
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    listener.onAction(3);
                }
                listener.onAction(5);
                // Non-empty trimmed text brings the send view back after touching the field.
                if (getContent().length() > 0)
                {
                    updateStatus(InputState.STATE_SEND);
                }
                return true;
            }
        });
        this.sendView.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                if (TextUtils.isEmpty(getContent()))
                {
                    toggleKeyboard(false);
                    listener.onAction(InputState.STATE_SEND != InputState.STATE_HIDDEN ? 0 : 1);
                }
                else
                {
                    listener.onAction(1);
                }

            }
        });
    }

    
    /**
     * Any of the three known state values shows the send view; any other value leaves its
     * visibility unchanged.
     */
    public final void updateStatus(int state)
    {
        if (state == InputState.STATE_SEND)
        {
            sendView.setVisibility(View.VISIBLE);
        }
        else if (state == InputState.STATE_HIDDEN)
        {
            sendView.setVisibility(View.VISIBLE);
        }
        else if (state == InputState.STATE_RETRY)
        {
            sendView.setVisibility(View.VISIBLE);
        }
    }
    
    public final void resetStatus()
    {
        InputState.STATE_SEND = View.INVISIBLE;
        InputState.STATE_RETRY = View.INVISIBLE;
        InputState.STATE_HIDDEN = View.INVISIBLE;
        updateStatus(View.INVISIBLE);
    }
    
    /**
     * When showing, the field is focused before showSoftInput is called so the keyboard attaches
     * to it. When hiding, focus is cleared and the field's window token is used to close the
     * keyboard.
     */
    public final void toggleKeyboard(boolean isShow)
    {
        InputMethodManager im = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow)
        {
            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
            im.showSoftInput(inputEditText, 0);
        }
        else
        {
            inputEditText.clearFocus();
            im.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    private void setEmoticonSpan(Editable msgSpan)
    {
        // Existing image spans are removed first, so rerunning after every edit does not stack a
        // second image over the same text.
        ImageSpan[] oldSpans = msgSpan.getSpans(0, msgSpan.length(), ImageSpan.class);
        if (0 != oldSpans.length)
        {
            for (int i = 0; i < oldSpans.length; i++)
            {
                msgSpan.removeSpan(oldSpans[i]);
            }
        }
        String msgInput = msgSpan.toString();
        String[] emoticonNames = Emotion.emoticonList;
        // The buffer is only sized up front; it still grows if the quoted names are longer.
        StringBuilder patternStr = new StringBuilder(emoticonNames.length * 3);
        patternStr.append('(');
        for (int i = 0; i < emoticonNames.length; i++)
        {
            patternStr.append(Pattern.quote(emoticonNames[i]));
            patternStr.append('|');
        }
        // Replaces the trailing '|' with ')'. For names "[a]" and "[b]" the result is
        // "(\Q[a]\E|\Q[b]\E)", so special characters in names match literally.
        patternStr.replace(patternStr.length() - 1, patternStr.length(), ")");
        Matcher matcher = Pattern.compile(patternStr.toString()).matcher(msgInput);
        while (matcher.find())
        {
            String emoticon = matcher.group();
            Drawable drawable = null;//获得图片贴图
            // Finds the match's index in the combined name list. Indexes past emoticonIdList
            // continue into moreEmoticonIdList; for example, with 10 ids, index 12 uses
            // moreEmoticonIdList[2].
            for (int i = 0; i < emoticonNames.length; i++)
            {
                if (emoticon.equals(emoticonNames[i]))
                {
                    // 使用ImageSpan显示图片
                    if (i < Emotion.emoticonIdList.length)
                    {
                        drawable = MyApp.instance.getResources().getDrawable(Emotion.emoticonIdList[i]);
                    }
                    else
                    {
                        drawable = MyApp.instance.getResources().getDrawable(
                                Emotion.moreEmoticonIdList[i - Emotion.emoticonIdList.length]);
                    }
                    // Sizes the image to 20dp, rounded to pixels; at density 3.0 this gives 60.5,
                    // which truncates to 60.
                    drawable.setBounds(
                            0,
                            0,
                            (int) (20 * MyApp.instance.getResources().getDisplayMetrics().density + 0.5f),
                            (int) (20 * MyApp.instance.getResources().getDisplayMetrics().density + 0.5f));
                }
            }
            // Inclusive-exclusive means text typed right after the emoticon is not drawn inside
            // the image.
            msgSpan.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM), matcher.start(), matcher
                    .end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        ;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        ;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        setEmoticonSpan(s);
    }

    /**
     * Trimmed text, or null when the field is empty or holds only whitespace.
     */
    public String getTextMsg()
    {
        String text = getContent();
        return TextUtils.isEmpty(text) ? null : text;
    }

    /**
     * When the trimmed text is non-empty, it clears the field and reports action 2. Otherwise it
     * returns an empty string and reports nothing.
     */
    public String getTextMsgForSend()
    {
        String content = "";
        if (!TextUtils.isEmpty(getContent()))
        {
            content = getContent();
            inputEditText.setText("");
            listener.onAction(2);
        }
        return content;
    }

    public String getContent()
    {
        return inputEditText.getText().toString().trim();
    }

    /**
     * content must be non-null, since its length places the cursor at the end of the new text.
     */
    public void setContent(String content)
    {
        inputEditText.setText(content);
        inputEditText.setSelection(content.length());
    }


    public void setTextMsgForSend(String textMsgForSend)
    {
        inputEditText.setText(textMsgForSend);
    }
  
    /**
     * A null hint leaves the current hint unchanged.
     */
    public void setTalkContHint(CharSequence hint)
    {
        if (hint != null)
        {
            inputEditText.setHint(hint);
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            intent.getStringExtra("fromName");
            throw null;
        }
        
    };
    
}
