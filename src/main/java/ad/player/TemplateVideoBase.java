/*
 * Base frame for template video ads. Subclasses build the video surface and background image,
 * while this class keeps the ad data, mute flag and orientation and forwards mute changes to an
 * OnVideoAdListener.
 */
package ad.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * 模板视频视图基类：子类创建视频面与背景图，基类保存广告、静音与屏幕方向，并把静音变化交给监听器
 */
public abstract class TemplateVideoBase extends FrameLayout {
    public BaseAdInfo adInfo;
    public boolean muted;
    public int orientation;
    public OnVideoAdListener videoAdListener;

    public interface OnVideoAdListener {
        void updateCountdown(int position, int duration);

        void onMuteChanged(boolean muted);

        void onVideoReady();

        void onVideoBuffering();

        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();

        void onVideoFailed();

        void hideMuteIcon();
    }

    public TemplateVideoBase(Context context) {
        super(context);
        // createViews runs inside the FrameLayout constructor, before any subclass field
        // initializers, so it must not rely on them.
        createViews(context);
    }

    public abstract void createViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void setMute(boolean mute) {
        // Only stores the flag; onMuteChanged is the path that also notifies the listener.
        muted = mute;
    }

    public void onMuteChanged(boolean mute) {
        setMute(mute);
        // Without a listener the change is still stored.
        if (videoAdListener != null) {
            videoAdListener.onMuteChanged(mute);
        }
    }

    public void applyOrientation(int orientation) {
        this.orientation = orientation;
    }
}
