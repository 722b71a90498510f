package com.valradex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 所有界面的基类，各界面的布局自带标题栏
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
