/*
 * Provides the video area of a reward template, while the base class drives playback. createViews
 * inflates a layout into this view, finds the texture video and the background image, and tags
 * them with the video and picture click-area types. A change of orientation resizes the background
 * image so it fills the height in landscape and the width otherwise. A mute change is applied to
 * the player and then passed to an optional listener set through setTemplateVideoListener.
 */
package ad.template.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.player.TemplateVideoBase;
import app.click.ClickHelper;
import app.util.ResourceLookup;
import app.util.ViewUtils;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends TemplateVideoBase {

    public TemplateVideoView(Context context) {
        super(context);
    }

    /**
     * Root of the inflated layout; the video and the image are looked up inside it.
     */
    public View container;
    public TextureVideoView textureVideo;
    public ImageView backgroundImage;

    @Override
    public void onMuteChanged(boolean mute) {
        // The player is updated before the listener hears of the change.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);
        // Needs backgroundImage to exist, so createViews must have run first. The cast requires
        // the image's parent to give it FrameLayout params.
        FrameLayout.LayoutParams imageLp = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时图片高度撑满，否则宽度撑满
            imageLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            imageLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again requests a new layout pass with the changed sizes.
        backgroundImage.setLayoutParams(imageLp);
    }

    @Override
    public void createViews(Context context) {
        container = ViewUtils.inflateIn(context, ResourceLookup.findIdentifierFour(TextDecoder.decode(new byte[]{}, 189)), this);
        textureVideo = (TextureVideoView) ViewUtils.findViewAndMark(container, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 48)), ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) ViewUtils.findViewAndMark(container, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 184)), ClickAreaType.TYPE_PICTURE);

        // 消耗掉视频区域的点击事件
        ClickHelper.setOnClickListener(textureVideo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ClickHelper.setOnClickListener(backgroundImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideo;
    }

    public interface VideoMuteListener {
        void onMuteChanged(boolean mute);
    }

    /**
     * Optional; while it is null, mute changes reach only the player.
     */
    public TemplateVideoView.VideoMuteListener videoListener;

    public void setTemplateVideoListener(TemplateVideoView.VideoMuteListener listener) {
        videoListener = listener;
    }
}
