/*
 * Intercepts every URL the WebView tries to load and never lets the WebView load it itself. Each
 * URL first refreshes the stored hospital_id and department2_id in SpUtils, writing 0 when the URL
 * carries none. It is then either passed to the shared Handler as message 8 or 7, with the URL as
 * obj, or, for news links, switches the MainActivity's tab. Page start, page finish and load
 * errors are reported to the same Handler as messages 3, 4 and 1, with no payload.
 */
package app.ui.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;

import com.velvavan.tec.ui.activity.main.MainActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.common.SpUtils;

import util.Logger;

public final class MedWebViewClient extends WebViewClient {

    public Context context;
    public Handler handler;

    public MedWebViewClient(Context context, Handler handler) {
        new MessageHandler();
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("MedX5WebClient", "shouldOverrideUrlLoading... url:" + url);
        // hospital_id must be tested before the looser hospital match, since any URL holding the
        // first also holds the second.
        if (url.contains("hospital_id")) {
            String hospitalID = extractParam(url, "hospital_id");
            // Text that is not a number counts as no hospital, 0.
            SpUtils.putLong("hospital_id", idOf(hospitalID));
        } else if (url.contains("hospital")) {
            // For a path link the last segment is the id, so .../hospital/12 gives 12.
            String[] segments = url.split("/");
            String id = segments.length >= 1 ? segments[segments.length - 1] : "0";
            SpUtils.putLong("hospital_id", idOf(id));
        } else {
            SpUtils.putLong("hospital_id", 0L);
        }

        if (!TextUtils.isEmpty(url) && url.contains("department2_id")) {
            String depart2ID = extractParam(url, "department2_id");
            SpUtils.putLong("department2_id", idOf(depart2ID));
        } else if (!TextUtils.isEmpty(url) && url.contains("valradex://depart")) {
            String subString = url.substring(url.lastIndexOf("/") + 1, url.length());
            Logger.info("MedX5WebClient", "shouldOverrideUrlLoading...department_id=" + subString);
            SpUtils.putLong("department2_id", idOf(subString));
        } else if (!TextUtils.isEmpty(url) && url.contains("valradex://home/depart")) {
            String subString = url.substring(url.lastIndexOf("/") + 1, url.length());
            Logger.info("MedX5WebClient", "shouldOverrideUrlLoading...department_id=" + subString);
            SpUtils.putLong("department2_id", idOf(subString));
        } else {
            SpUtils.putLong("department2_id", 0L);
        }

        // These three link kinds end here with message 8; the news and default branches below are
        // reached only when none of them match.
        if (url.contains("valradex://depart/") || url.contains("valradex://home/hospital/")
                || url.contains("valradex://home/depart")) {
            Logger.info("MedX5WebClient", "shouldOverrideUrlLoading...what=8");
            Message message = Message.obtain();
            message.what = 8;
            message.obj = url;
            handler.sendMessage(message);
            return true;
        }

        if (url.contains("valradex://home/news/")) {
            Logger.info("MedX5WebClient", "shouldOverrideUrlLoading...switch show fragment");
            // context must be a MainActivity for this cast. The radio button at the same tab index
            // is checked so the tab bar matches the fragment shown.
            MainActivity activity = (MainActivity) context;
            activity.currentTab = 1;
            activity.showFragment(1);
            ((RadioButton) activity.radioGroup.getChildAt(activity.currentTab)).setChecked(true);
            return true;
        }

        Logger.info("MedX5WebClient", "shouldOverrideUrlLoading...what=7");
        Message message = Message.obtain();
        message.what = 7;
        message.obj = url;
        handler.sendMessage(message);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (handler == null) return;
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessage(message);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (handler == null) return;
        Message message = handler.obtainMessage();
        message.what = 4;
        handler.sendMessage(message);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
                                      String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.stopLoading();
        view.clearView();
        if (handler == null) return;
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }

    /** The id that text gives: 0 when it is not a plain number. */
    public static long idOf(String text) {
        // Only an all-digit string is parsed, so empty text, "-5" or "12a" give 0. A digit string
        // larger than Long.MAX_VALUE still makes parseLong throw.
        return Long.parseLong(text.matches("\\d+") ? text : "0");
    }

    /**
     * Returns the text after the last '=' in the first &-separated piece that contains key
     * anywhere, or "0" when no piece does. For "x?hospital_id=12&y=3" the first piece matches and
     * 12 is returned; a matching piece without '=' is returned whole.
     */
    public final String extractParam(String url, String key) {
        String value = "0";
        String[] pieces = url.split("&");

        for (String piece : pieces) {
            if (piece.contains(key)) {
                value = piece;
                break;
            }
        }
        if (!"0".equals(value)) {
            value = value.substring(value.lastIndexOf("=") + 1, value.length());
        }
        Log.d("MedX5WebClient", "handleID..." + key + "=" + value);
        return value;
    }

    public static final class MessageHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
