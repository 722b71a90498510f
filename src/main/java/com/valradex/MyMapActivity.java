package com.valradex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 地图：显示聊天中医生发来的位置（extra jingwei，"经度,纬度"）
 */
public class MyMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_map);

		Button backButton = (Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String[] jingwei = String.valueOf(getIntent().getStringExtra("jingwei")).split(",");
		TextView pointTextView = (TextView) findViewById(R.id.map_point_textView);
		pointTextView.setText(jingwei.length < 2 ? "无位置信息" : "经度：" + jingwei[0] + "\n纬度：" + jingwei[1]);
	}
}
