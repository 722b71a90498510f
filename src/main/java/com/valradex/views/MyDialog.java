/*
 * Lets the user rate a chat with one of three marks and a text summary, then posts both to the
 * server. The constructor fills the text and preselects the radio button for the given marknum.
 * Each radio click overwrites the mark in a shared parameter map. Sending adds the summary, chatid
 * and user token, shows a progress dialog and posts on a worker thread; the handler closes the
 * progress dialog when the result message arrives.
 */
package com.valradex.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valradex.R;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

public class MyDialog extends Dialog implements OnClickListener
{
	private Context context;
	private ProgressDialog progressDialog;
	private EditText valueDialogEditText;
	private String summary;
	private int chatid;
	private int marknum;
	
	/**
	 * Parameters gathered across clicks: marknum from the constructor or the last radio click,
	 * summary on send, chatid and userid on the worker thread. The same map serves every send, so
	 * values from earlier attempts remain.
	 */
	private Map<String, String> apiParmasSubmitchatcomment;

	public MyDialog(Context context, int theme, int chatid, int marknum,
			String summary)
	{
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.value_dialog);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.chatid = chatid;
		this.marknum = marknum;
		this.summary = summary;

		apiParmasSubmitchatcomment = new HashMap<String, String>();

		Button sendValueButton = (Button) this
				.findViewById(R.id.send_value_button);
		Button cancelValueButton = (Button) this
				.findViewById(R.id.cancel_value_button);
		valueDialogEditText = (EditText) this.findViewById(R.id.value_editText);
		RadioButton goodRadioButton = (RadioButton) this
				.findViewById(R.id.radio_btn_good);
		RadioButton midRadioButton = (RadioButton) this
				.findViewById(R.id.radio_btn_mid);
		RadioButton badRadioButton = (RadioButton) this
				.findViewById(R.id.radio_btn_bad);

		sendValueButton.setOnClickListener(this);
		cancelValueButton.setOnClickListener(this);

		goodRadioButton.setOnClickListener(this);
		midRadioButton.setOnClickListener(this);
		badRadioButton.setOnClickListener(this);

		valueDialogEditText.setText(summary);

		// Pre-checks the button for the previous mark, which is sent again unless another is clicked.
		if (marknum != 0)
		{
			apiParmasSubmitchatcomment.put("marknum", String.valueOf(marknum));
		}
		// Marks 10, 6 and 1 check the good, middle and bad buttons; any other value checks none.
		switch (marknum)
		{
			case 10:
				goodRadioButton.setChecked(true);
				break;
			case 6:
				midRadioButton.setChecked(true);
				break;
			case 1:
				badRadioButton.setChecked(true);
				break;
			default:
				break;
		}

		// Indeterminate, shown from the send click until the handler cancels it, so it stays up
		// after this dialog is dismissed.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("发布评论");
		progressDialog.setMessage("加载中请稍候...");
		progressDialog.setIndeterminate(true);

	}

	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.send_value_button:
				// Without a network nothing is sent and no progress is shown, but the dialog still
				// closes below.
				if (CommonUtils.isNetworkConnected(context))
				{
					// The summary is read at the click; marknum is absent if it was 0 and no radio
					// button was clicked.
					apiParmasSubmitchatcomment.put("summary", valueDialogEditText
									.getText().toString());
					progressDialog.show();
					new Thread()
					{

						public void run()
						{
							IWLog.i("chatid", "chatid=" + String.valueOf(chatid));
							apiParmasSubmitchatcomment.put("chatid", String.valueOf(chatid));
							apiParmasSubmitchatcomment.put("userid", String.valueOf(ValraDexAndroidPreference
									.getUserToken(context)));

							// Posts to the namespace joined with the post path, passing the
							// submit-comment request name.
							String getSubmitchatcomment = HttpUtils.doPost(
									apiParmasSubmitchatcomment,
									DataCenter.getCommonData()
											.getURL_NAMESPACE()
											+ DataCenter.getCommonData()
													.getURL_POST(),
									DataCenter.getCommonData()
											.getREQUEST_SUBMIT_CHAT_COMMENT());
							IWLog.i("getSubmitchatcomment", "getSubmitchatcomment==" + getSubmitchatcomment);
							// Success is any non-null reply that contains the text "true"
							// anywhere; null or any other reply counts as failure.
							if (getSubmitchatcomment != null && getSubmitchatcomment.contains("true"))
							{

								Message msg = new Message();
								msg.what = ValraDexMessage.SUBMIT_CHAT_COMMENT_FINISH;
								handler.sendMessage(msg);

							}
							else
							{
								Message msg = new Message();
								msg.what = ValraDexMessage.SUBMIT_CHAT_COMMENT_ERROR;
								handler.sendMessage(msg);
							}
						}
					}.start();

				}
				// Closes at once; the progress dialog and the worker go on independently.
				this.dismiss();
				break;

			case R.id.cancel_value_button:
				this.dismiss();
				break;

			case R.id.radio_btn_good:
				// Each radio click stores its mark as text, replacing any earlier one: 10, 6 or 1.
				apiParmasSubmitchatcomment.put("marknum", "10");
				break;

			case R.id.radio_btn_mid:
				apiParmasSubmitchatcomment.put("marknum", "6");
				break;

			case R.id.radio_btn_bad:
				apiParmasSubmitchatcomment.put("marknum", "1");
				break;

			default:
				break;
		}
	}

	
	
	/**
	 * Handles the worker result on the dialog's creating thread: SUBMIT_CHAT_COMMENT_FINISH for success,
	 * SUBMIT_CHAT_COMMENT_ERROR for failure.
	 * Both close the progress dialog, and only success shows a message.
	 */
	private Handler handler = new Handler()
	{ 
		public void handleMessage(Message msg)
		{ 
			switch (msg.what)
			{

				case ValraDexMessage.SUBMIT_CHAT_COMMENT_ERROR:
					progressDialog.cancel();
					break;

				case ValraDexMessage.SUBMIT_CHAT_COMMENT_FINISH:
					progressDialog.cancel();
					Toast.makeText(context, "发布评价成功", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
			}
		}

	};

}
