/*
 * Shows a titleless dialog that wraps its content, displays the given message and offers two
 * buttons, each of which only dismisses it.
 */
package com.valradex.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valradex.R;

/*
 * 自定义title对话框
 */
public class MyAlertDialog extends Dialog implements View.OnClickListener {

	public MyAlertDialog(Context context, int theme, String alertString) {
		super(context, theme);
		// Window features must be requested before setContentView, or Android throws because the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_alart_dialog);
		this.getWindow()
				.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView alertTextView=(TextView) findViewById(R.id.alert_textView);
		alertTextView.setText(alertString);
		Button sendValueButton = (Button) findViewById(R.id.send_value_button);
		Button cancelValueButton = (Button) findViewById(R.id.cancel_value_button);
		sendValueButton.setOnClickListener(this);
		cancelValueButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// Both buttons just dismiss the dialog; it keeps no record of which one was pressed.
		switch (view.getId()) {
		case R.id.send_value_button:
			dismiss();
			break;
		case R.id.cancel_value_button:
			dismiss();
			break;
		default:
			break;
		}
	}
}
