package com.valradex;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

/**
 * 地图：在地图上显示聊天中医生发来的位置（extra jingwei，"经度,纬度"）
 */
public class MyMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_map);

		Button backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String[] jingwei = String.valueOf(getIntent().getStringExtra("jingwei")).split(",");
		TextView pointTextView = findViewById(R.id.map_point_textView);
		try {
			double lng = Double.parseDouble(jingwei[0]);
			double lat = Double.parseDouble(jingwei[1]);
			MapView mapView = findViewById(R.id.map_view);
			mapView.getController().setZoom(15);
			mapView.getController().setCenter(new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6)));
			pointTextView.setText("经度：" + jingwei[0] + "\n纬度：" + jingwei[1]);
		} catch (RuntimeException e) {
			pointTextView.setText("无位置信息");
		}
	}
}
