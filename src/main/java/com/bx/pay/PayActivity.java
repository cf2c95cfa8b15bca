/*
 * Shows the main layout and starts an ApkUpdate with a callback whose launch does nothing.
 * getInitDataDir gives the "daoyou" folder on external storage.
 */
package com.bx.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.android.mfsz.R;

import java.util.Map;

public class PayActivity extends Activity {

	public String getInitDataDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/daoyou";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		new ApkUpdate(PayActivity.this, new ApkUpdate.ApkUpdateCallback() {
			@Override
			public void launch(Map<String, String> args) {
			}
		});
	}
}
