/*
 * Checks under Robolectric that the game screen, opened with a URL extra, loads exactly that URL
 * in its WebView. It also checks that JavaScript and DOM storage are on, that its JsBridge is
 * registered as the page's JavaScript interface, that view l7y is shown and that the fullscreen
 * system UI flag is set. The intent is built the way the launcher builds it, with the game_url
 * resource under the same decoded extra key.
 */
package com.game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;


import com.tz.ssgz.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void loadsTheGameUrlFullscreenWithItsBridge() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.game_url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 12), url);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.hv9);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("") instanceof MainActivity.JsBridge);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l7y).getVisibility());
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        // System UI visibility is a bit set, so only the fullscreen bit is masked out; other flags
        // may be set alongside it.
        assertTrue((ui & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }
}
