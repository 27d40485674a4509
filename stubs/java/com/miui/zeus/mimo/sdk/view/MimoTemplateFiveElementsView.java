// Stand-in for the Xiaomi MiMo ad SDK's "five elements" line of an app ad (com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView):
// app name, developer, version, and the privacy and permission links.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    // link clicks: a = privacy, b = permission
    public interface g {
        void a(android.view.View view, String url);

        void b(android.view.View view, String url);
    }

    private final TextView info;
    private final TextView privacy;
    private final TextView permission;
    private g listener;

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        info = new TextView(context);
        privacy = new TextView(context);
        permission = new TextView(context);
        addView(info);
        addView(privacy);
        addView(permission);
    }

    public void setTextColor(int color) {
        info.setTextColor(color);
        privacy.setTextColor(color);
        permission.setTextColor(color);
    }

    public void a(String appName, String developer, String version, final String privacyUrl, final String permissionUrl, boolean showLinks, boolean shadow) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{appName, developer, version}) {
            if (part != null && part.length() > 0) {
                text.append(text.length() > 0 ? " | " : "").append(part);
            }
        }
        info.setText(text);
        privacy.setVisibility(showLinks ? VISIBLE : GONE);
        permission.setVisibility(showLinks ? VISIBLE : GONE);
        privacy.setOnClickListener(v -> {
            if (listener != null) listener.a(v, privacyUrl);
        });
        permission.setOnClickListener(v -> {
            if (listener != null) listener.b(v, permissionUrl);
        });
        if (shadow) {
            info.setShadowLayer(1, 0, 1, 0x66000000);
        }
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }
}
