/*
 * Shows a full-width, vertically wrapped window centered on screen that closes only when the b_6
 * view is clicked. onCreate configures orientation and fullscreen from AppConfig, inflates the
 * layout and registers this activity as the click listener.
 */
package com.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tz.ssgz.mig.R;

import app.config.remote2.AppConfig;

import app.host.BaseActivity;

public class DialogActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events are not consumed here
		return false;
	}

	@Override
	public void onBackPressed() {
		// The back button is ignored; the dialog closes only via its button
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.b_6) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These calls run before super.onCreate and setContentView, so the orientation and
		// fullscreen settings are in place before any content is shown.
		setRequestedOrientation(AppConfig.getInstance().getStyle());
		AppConfig.getInstance().applyFullscreen(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.j60);
		findViewById(R.id.b_6).setOnClickListener(this);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
	}

}
