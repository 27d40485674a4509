/*
 * Plays a template video through a TemplateVideoBase subclass that inflates its own layout.
 * createViews inflates the layout into this view, finds the texture video surface and the
 * background image by resource name, tags them as video or picture click areas, and sends clicks
 * on either one to an optional listener. Mute changes are applied to playback first and then
 * reported to the same listener. applyOrientation resizes the background image, so it relies on
 * createViews having already set backgroundImage.
 */
package ad.template.video;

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

import app.strings.AltStringDecoder;

/**
 * 封装好了视频播放逻辑，设置好广告素材可以直接进行视频播放
 */
@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends TemplateVideoBase {

    /**
     * The root of the inflated layout, which is searched for the surface and the background image.
     */
    public View videoContainer;
    public TextureVideoView videoSurface;
    public ImageView backgroundImage;
    /**
     * Optional listener that receives clicks and mute changes. It may stay null, and every use
     * checks for that.
     */
    public TemplateVideoListener videoListener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    /**
     * Mute is applied to playback before the listener is told, so the listener sees the new state
     * already in effect.
     */
    @Override
    public void onMuteChanged(boolean isMute) {
        setMute(isMute);
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        TemplateVideoListener listener = videoListener;
        if (listener != null) {
            listener.onMuteChanged(isMute);
        }
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);
        // The cast assumes the background image sits in a FrameLayout. It reads backgroundImage,
        // which is null until createViews has run.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        // In landscape the image fills the height and its width follows the content. Any other
        // orientation, including undefined, fills the width instead.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImage.setLayoutParams(layoutParams);
    }

    @Override
    public void createViews(Context context) {
        // The layout is inflated with this view as its parent, and the returned root is kept to
        // look up the child views.
        videoContainer = ViewUtils.inflateIn(context, ResourceLookup.findIdentifierFour(
                AltStringDecoder.decode(new byte[]{
                }, 53)), this);
        // Each view is found and marked with its click-area type, video for the surface and
        // picture for the background, so click handling can tell them apart.
        videoSurface = (TextureVideoView) ViewUtils.findViewAndMark(videoContainer, ResourceLookup.findIdentifierSix(
                AltStringDecoder.decode(new byte[]{
                }, 68)), ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) ViewUtils.findViewAndMark(videoContainer,
                ResourceLookup.findIdentifierSix(AltStringDecoder.decode(
                        new byte[]{}, 89)),
                ClickAreaType.TYPE_PICTURE);
        // The listener is checked when the click happens, so a listener set after createViews
        // still receives clicks.
        ClickHelper.setOnClickListener(backgroundImage, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onTemplateClick(v);
                }
            }
        });
        ClickHelper.setOnClickListener(videoSurface, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onTemplateClick(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoSurface;
    }

    /**
     * Replaces any earlier listener. Passing null stops click and mute notifications.
     */
    public void setTemplateVideoListener(TemplateVideoListener listener) {
        this.videoListener = listener;
    }

    public interface TemplateVideoListener {
        void onTemplateClick(View v);
        void onMuteChanged(boolean isMute);
    }
}
