/*
 * Shows one chat image full screen. initView reads the image key from the launching intent, builds
 * the image URL and downloads the bitmap on a worker thread. The thread stores it in imageBitmap
 * and sends CHAT_IMAGE_SHOW_FINISH, so the handler sets it on the ImageView on the main thread.
 */
package com.valradex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexMessage;
import com.valradex.utils.http.HttpUtils;

public class ChatImageShowActivity extends BaseActivity {

	private ImageView chatImageShowImageView;
	private Button backButton;
	private String imageUrl;
	private String imageKey;
	private Bitmap imageBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_image_show);

		initView();
	}

	public void initView() {
		chatImageShowImageView = findViewById(R.id.chat_image_show_imageView);

		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatImageShowActivity.this.finish();
			}
		});

		Intent intent = getIntent();
		// The intent must carry extras with an "imageKey" entry, and the cast assumes that entry
		// is a String.
		imageKey = (String) intent.getExtras().get("imageKey");
		// With a key of abc the URL ends in /client/image.php?key=abc&type=640, followed by
		// DataCenter.GET_IMAGE_VERSION_CODE.
		imageUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key=" + imageKey
				+ "&type=640" + DataCenter.GET_IMAGE_VERSION_CODE;
		
		// The download runs on a worker thread. Its result is stored in a field and handed to the
		// UI with CHAT_IMAGE_SHOW_FINISH.
		new Thread(){  
		      public void run(){  
		    	  imageBitmap = HttpUtils.getHttpBitmap(imageUrl);
		    	  Message msgChatImageShow = new Message();
					msgChatImageShow.what = ValraDexMessage.CHAT_IMAGE_SHOW_FINISH;
					handler.sendMessage(msgChatImageShow);
		      }  
		    }.start(); 
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ValraDexMessage.CHAT_IMAGE_SHOW_FINISH:
				// Sets whatever the download returned, so a null result leaves the view without an
				// image.
				chatImageShowImageView.setImageBitmap(imageBitmap);
				break;
			default:
				break;
			}
		}
	};
}
