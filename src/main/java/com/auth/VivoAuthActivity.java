/*
 * Shows a centered, full-width screen that closes only when the confirm view is tapped; the back
 * key does nothing.
 */
package com.auth;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tz.ssgz.mig.R;

import app.config.remote2.AppConfig;

import app.host.BaseActivity;

public class VivoAuthActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vivo_auth_confirm:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and fullscreen come from the AppConfig singleton and are applied before
        // super.onCreate and setContentView.
        setRequestedOrientation(AppConfig.getInstance().getStyle());
        AppConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x3_);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        // The window is sized to full width and content height only after the content view is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Left empty, so only the confirm tap calls finish.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
