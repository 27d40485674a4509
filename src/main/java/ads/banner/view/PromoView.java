/*
 * Builds a bottom-aligned promotional banner on top of the base overlay view. isReady sizes the
 * overlay to baseWidth dp tall, and init inflates the layout, hands the title, image frame, action
 * row, button and subtitle ids to a ViewBinder, and fills the text from the ad config with
 * fallbacks. init must run before addOverlayView, applyBitmap or handleAction, because they use
 * the fields it sets. Both addOverlayView and applyBitmap fill the image frame through
 * fillBackground and then call populateLayout on the action row. backgroundBitmap is shared by the
 * image-load callback, applyBitmap and onAdRefresh, which recycles it.
 */
package ads.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.AspectLayout;
import com.tz.ssgz.mig.R;

import ads.banner.view2.ViewBinder;
import ads.nativead.AdInfo;
import ads.banner.view2.BaseOverlayView;
import ad.sdk.bridge.engine.ActivityHost;
import app.display.DensityUtil;
import app.util2.Logger;
import app.imagecache.ImageCache;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class PromoView extends BaseOverlayView {

    public ViewGroup contentView;

    public TextView titleView;
    public RelativeLayout footerLayout;
    public LinearLayout actionRow;
    public AspectLayout imageFrame;
    /**
     * Bitmap owned by this view: set from a loaded image or from applyBitmap's copy, and recycled
     * and cleared in onAdRefresh.
     */
    public Bitmap backgroundBitmap;
    /**
     * Static and public, so a change affects every instance: it sets the overlay height in isReady
     * and, scaled by 16/9, the image frame width in init.
     */
    public static int baseWidth = 100;

    static {
        StringDecoder.decode(new byte[]{}, 70);
    }

    public PromoView(Context context, AdInfo accessor) {
        super(context, accessor);
    }

    @Override
    public boolean isReady() {
        // Fills the parent's width and is baseWidth dp tall; it always returns true.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(getContext(), baseWidth));
        setLayoutParams(lp);

        return true;
    }

    @Override
    public String getName() {
        return StringDecoder2.decode(new byte[]{}, 211);
    }

    @Override
    public void init() {
        // Inflated with no parent, so the FrameLayout params given to addView decide its size, and
        // Gravity.BOTTOM pins it to the bottom of this view.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.banner_promo, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(contentView, lp);

        footerLayout = findViewById(R.id.footer_layout);
        titleView = findViewById(R.id.title_view);
        TextView buttonText = findViewById(R.id.button_text);
        TextView subtitleView = findViewById(R.id.subtitle_view);
        imageFrame = findViewById(R.id.image_frame);
        ImageView closeButton = findViewById(R.id.close_button);

        // Created in code and attached to footerLayout before the binder is given R.id.action_row,
        // so that id is present inside contentView from then on; it sits at the footer's
        // bottom-right corner.
        actionRow =  new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(R.id.action_row);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.addView(actionRow, params);

        ViewBinder binder = new ViewBinder(contentView);
        binder.bindTitle(R.id.title_view);
        binder.bindImage(R.id.image_frame);
        binder.bindLayout(R.id.action_row);
        binder.bindButton(R.id.button_text);
        binder.bindSubtitle(R.id.subtitle_view);
        loader = binder;

        // 计算背景宽度
        ViewGroup.LayoutParams imgLp = imageFrame.getLayoutParams();
        // Gives the image frame a 16:9 shape against the banner height; multiplying before
        // dividing keeps integer precision, e.g. 200 px (100 dp at density 2) gives 200*16/9 =
        // 355.
        imgLp.width = (DensityUtil.dpToPx(getContext(), baseWidth)* 16 / 9);
        imageFrame.setLayoutParams(imgLp);

        views.add(footerLayout);
        views.add(imageFrame);
        views.add(titleView);
        views.add(buttonText);

        // Turns a null subtitle into an empty string before the check; an empty subtitle is hidden
        // with INVISIBLE, so it still takes up its layout space.
        String subtitle = TextUtils.isEmpty(config.getSubtitle()) ?
                "" : config.getSubtitle();

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.INVISIBLE);
        }

        final String title = config.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(StringDecoder2.decode(new byte[]{}, 87));
        }

        buttonText.setText(TextUtils.isEmpty(config.getActionText()) ?  StringDecoder2.decode(new byte[]{}, 235) : config.getActionText());

        // Registering a listener makes the banner clickable, so taps on its background are
        // consumed and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Closing goes through onAdRefresh, which also recycles the background bitmap.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdRefresh();
            }
        });
        setupCloseButton(titleView);
    }

    @Override
    public void setupCloseButton(TextView button) {
        config.setListener(new AdInfo.Listener() {
        });
    }

    @Override
    public void addOverlayView(View maskView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The background and its banner_mask go into imageFrame first, so maskView, added
        // afterwards, is drawn above them.
        fillBackground(imageFrame, config.getBitmap());
        imageFrame.addView(maskView, lp);
        populateLayout(actionRow);
    }

    @Override
    public void handleAction(ActivityHost host, String action) {
        super.handleAction(host, action);
        // The keyframes swing the title between 15 and -15 through 0 six times. The set's 1000 ms
        // duration applies to the animator, so each 12-step cycle takes one second and repeats
        // endlessly. Keeping it in animator leaves it reachable after this method returns.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(titleView, StringDecoder2.decode(new byte[]{}, 124), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(1000);
        set.play(objectAnimator);
        animator = set;
        set.start();
    }

    public final void fillBackground(final FrameLayout target, Bitmap bitmap) {
        // With a bitmap, it is shown at once under the banner_mask overlay. Without one, the
        // string from getTitle() is used as an image URL. The image and mask are added straight
        // away and the bitmap is filled in when the load finishes. With no URL, a plain background
        // colour is used.
        if (bitmap != null) {
            ImageView image = createImageView(getContext(), bitmap);
            target.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource( R.drawable.banner_mask);
            target.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final String imgUrl = getTitle();
            if (!TextUtils.isEmpty(imgUrl)) {
                final ImageView image = createImageView(getContext(), null);

                target.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.banner_mask);
                target.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imgUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap result) {
                        // If adSlot is null when the load finishes, nothing is applied to the
                        // views.
                        if (adSlot == null) {
                            Logger.error(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 169));
                            return;
                        }

                        if (result == null) {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 68));
                            target.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 168)));
                            return;
                        }

                        Logger.debug(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 122));
                        // Stored so that onAdRefresh can recycle it later.
                        backgroundBitmap = result;
                        image.setImageBitmap(backgroundBitmap);
                    }

                    @Override
                    public void onFailure(String imageUrl, String errorMsg) {
                        if (adSlot == null) {
                            Logger.error(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 94));
                            return;
                        }

                        Logger.debug(StringDecoder2.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 167) + errorMsg);
                        target.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 109)));
                    }
                });
            } else {
                target.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 45)));
            }
        }

        // This runs in every branch, before any asynchronous load has finished.
        Logger.debug(StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 129));
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        image.setId(R.id.bitmap_image);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // Only square bitmaps smaller than 150 px keep their own size, centred; e.g. 100x100 stays
        // 100x100, while 200x200 or 100x120 fill the frame.
        if (width == height && (width < 150.0f || height < 150.0f)) {
            params.width = width;
            params.height = height;
        }

        // The background uses a mutable RGB_565 copy, which has no alpha, so onAdRefresh recycles
        // only this copy and leaves the caller's bitmap alone. The full-colour original is added
        // above it.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(imageFrame, backgroundBitmap);
        imageFrame.addView(image, params);

        populateLayout(actionRow);
    }

    @Override
    public void onAdRefresh() {
        // The isRecycled check prevents a second recycle, and clearing the field stops a recycled
        // bitmap from being reused.
        super.onAdRefresh();
        if (backgroundBitmap != null && backgroundBitmap.isRecycled() == false) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
}
