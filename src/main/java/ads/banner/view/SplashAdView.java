/*
 * Builds a full-screen splash ad overlay. init inflates one of two layouts chosen by the slot's
 * style, binds the title, label, description, close button and an aspect-ratio container, and
 * hides the close button. The ad media arrives either as a view through addOverlayView or as a
 * bitmap through applyBitmap; both stack a background under the media and add a bottom-right
 * button row. handleAction reveals the close button and starts a looping pulse animation, and the
 * close button leads to onAdRefresh, which recycles the held bitmap. Most fields are set in init
 * and setupLayout, so init must run before the other methods.
 */
package ads.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.widget.AspectLayout;
import com.tz.ssgz.mig.R;

import ad.sdk.bridge.engine.ActivityHost;
import ads.nativead.AdInfo;
import ads.banner.view2.ViewBinder;
import ads.banner.view2.BaseOverlayView;
import app.imagecache.ImageCache;
import app.util2.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SplashAdView extends BaseOverlayView {
    /**
     * Holds either the RGB_565 copy made in applyBitmap or the bitmap loaded asynchronously in
     * setupBackground; onAdRefresh recycles whichever is held.
     */
    public Bitmap adBitmap;
    public ImageView closeButton;
    /**
     * Created in code rather than inflated, and given the same id that init binds through
     * ViewBinder.
     */
    public LinearLayout buttonRow;
    public View contentView;
    /**
     * Style copied from the slot in setupLayout; after that it is 16 or 17, because any other
     * style is rewritten to 16.
     */
    public int adType;
    public int layoutRes;
    /**
     * Receives the background layers, the media and the button row; addOverlayView sets its aspect
     * ratio to 1.6.
     */
    public AspectLayout container;
    public TextView descriptionView;
    public TextView labelView;
    public TextView titleView;

    public SplashAdView(Context context, AdInfo adSlot) {
        super(context, adSlot);
    }

    // Four-character text is split after its first two characters on the default layout type.
    public final String formatText(String s) {
        // Example: "ABCD" on style 16 becomes "AB", then the separator, then "CD"; "ABC", an empty
        // string or any text on style 17 comes back unchanged.
        if (!TextUtils.isEmpty(s) && s.length() == 4 && adType == 16) {
            s = s.substring(0, 2) + StringDecoder.decode(new byte[]{}, 188) + s.substring(2);
        }

        return s;
    }

    @Override
    public boolean isReady() {
        // Always reports ready; as a side effect it makes this view fill its parent, centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    public final void setupListeners(TextView textView) {
        SplashAdView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        SplashAdView.this.config.setListener(new AdInfo.Listener() {

        });
        SplashAdView.this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stretch the inner view until it covers the content view, then stop listening.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                int recheight = contentView.getWidth();
                int recheight2 = contentView.getHeight();
                View viewById = contentView.findViewById(R.id.fep);
                int imageWidth = viewById.getWidth();
                int imageHeight = viewById.getHeight();
                // Once the fep child is at least as wide and as tall as contentView, the listener
                // removes itself. Otherwise it copies contentView's size into the params and
                // reassigns them, which requests a new layout and so another callback. Example:
                // contentView is 1080x600 and the child is 1080x400, so the child is set to
                // 1080x600, and the next pass removes the listener.
                if (imageWidth >= recheight && imageHeight >= recheight2) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                params.width = recheight;
                params.height = recheight2;
                viewById.setLayoutParams(params);
            }
        });
        // Closing runs onAdRefresh, so the held bitmap is recycled after the superclass's refresh
        // handling.
        SplashAdView.this.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdView.this.onAdRefresh();
            }
        });
    }

    @Override
    public void handleAction(ActivityHost activity, String action) {
        super.handleAction(activity, action);
        // The display time is used as a delay in milliseconds. Example: 3000 shows the close
        // button about three seconds later, while zero or less shows it at once. new Handler()
        // binds to the calling thread's Looper, so this must run on a thread that has one.
        int displayTime = getDisplayTime(this.adSlot);
        if (displayTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, (long) displayTime);
        } else {
            SplashAdView.this.closeButton.setVisibility(View.VISIBLE);
        }
        View findViewById = SplashAdView.this.contentView.findViewById(R.id.lkr);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators use the same keyframes, 1.0 to 0.8 and back to 1.0, on the lkr view and
        // play together; a repeat count of -1 is ObjectAnimator's infinite value, so the pulse
        // loops until it is cancelled.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(findViewById, StringDecoder2.decode(new byte[]{}, 109), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(findViewById, StringDecoder.decode(new byte[]{}, 30), new float[]{1.0f, 0.8f, 1.0f});
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        // A duration set on the AnimatorSet applies to each child, giving one shrink-and-return
        // cycle per second.
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        // Kept in the inherited field so the running animation can be reached after this method
        // returns.
        SplashAdView.this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void addOverlayView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        container.setAspectRatio(1.6f);
        Logger.d(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 15) + 1.6f);
        // The background goes in first because a FrameLayout draws later children on top, so the
        // media and button row added next stay above it.
        setupBackground(container, config.getBitmap());
        // A ConstraintLayout keeps its own layout params; any other view is forced to fill the
        // container and be centred.
        if (view instanceof ConstraintLayout) {
            container.addView(view);
        } else {
            container.addView(view, layoutParams);
        }
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The button row is added last so it sits above the media in the bottom-right corner;
        // populateLayout fills it only after it is attached.
        container.addView(buttonRow, layoutParams2);
        populateLayout(buttonRow);
    }

    @Override
    public void onAdRefresh() {
        super.onAdRefresh();
        Bitmap bitmap = this.adBitmap;
        // The null and isRecycled checks make a second call skip the recycle, and clearing the
        // field stops later code from drawing a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            this.adBitmap.recycle();
            this.adBitmap = null;
        }
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.wnq);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The caller's bitmap is only displayed; the mutable RGB_565 copy feeds the background and
        // is the one kept in adBitmap and later recycled.
        this.adBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(container, this.adBitmap);
        container.addView(imageView, layoutParams);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonRow, layoutParams);
        populateLayout(buttonRow);
    }

    /**
     * There are three outcomes. A bitmap gives a full-size image from createImageView with the moa
     * drawable stretched over it. With no bitmap but a non-empty title, the same two layers are
     * added at once with an empty image, and the string from getTitle() goes to loadImage to fill
     * the lower layer later. With neither, the container only gets a solid colour.
     */
    public final void setupBackground(AspectLayout aspectLayout, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            aspectLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.moa);
            aspectLayout.addView(imageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final String title = getTitle();
            if (!TextUtils.isEmpty(title)) {
                final ImageView finalImageView = createImageView(getContext(), null);
                aspectLayout.addView(finalImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView imageView3 = new ImageView(getContext());
                imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView3.setImageResource(R.drawable.moa);
                aspectLayout.addView(imageView3, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                final AspectLayout finalAspectLayout = aspectLayout;
                loadImage(title, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Both callbacks only log when adSlot has become null, so a slot cleared
                        // before the load ends leaves the layers untouched.
                        if (adSlot == null) {
                            Logger.e(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 255));
                            return;
                        }
                        // A null bitmap is handled like a failure: the empty image stays and the
                        // container gets a fallback colour.
                        if (bitmap == null) {
                            Logger.d(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 160));
                            finalAspectLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 167)));
                            return;
                        }
                        Logger.d(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 43));
                        // The loaded bitmap is stored so onAdRefresh recycles it like the
                        // applyBitmap copy.
                        adBitmap = bitmap;
                        finalImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(String url, String s) {
                        if (adSlot == null) {
                            Logger.e(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 109));
                            return;
                        }
                        Logger.d(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 64) + s);
                        finalAspectLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 32)));
                    }
                });
            } else {
                aspectLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 177)));
            }
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 192));
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 105);
    }

    @Override
    public void init() {
        // setupLayout must run first because it inflates the contentView that the ViewBinder wraps
        // and the lookups below search.
        setupLayout();
        ViewBinder adview = new ViewBinder(this.contentView);
        adview.bindButton(R.id.fqr);
        adview.bindContainer(R.id.jdo);
        adview.bindLayout(R.id.ohs);
        adview.bindTitle(R.id.k8m);
        adview.bindText(R.id.av4);
        loader = adview;
        contentView = findViewById(R.id.p29);
        closeButton = (ImageView) findViewById(R.id.v0h);
        buttonRow = new LinearLayout(getContext());
        titleView = (TextView) findViewById(R.id.k8m);
        container = (AspectLayout) findViewById(R.id.jdo);
        labelView = (TextView) findViewById(R.id.av4);
        descriptionView = (TextView) findViewById(R.id.fqr);
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonRow.setId(R.id.ohs);
        this.views.add(this.contentView);
        this.views.add(this.container);
        this.views.add(this.descriptionView);
        // An empty label makes the view INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        String label = !TextUtils.isEmpty(config.getLabel()) ? config.getLabel() : "";

        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        } else {
            labelView.setVisibility(View.INVISIBLE);
        }

        String description = config.getDescription();

        if (!TextUtils.isEmpty(description)) {
            // Both the real description and the fallback text pass through formatText, so the
            // four-character split applies either way.
            description = formatText(description);
        } else {
            description = formatText(StringDecoder2.decode(new byte[]{}, 192));

        }

        this.descriptionView.setText(description);
        // titleView is null when the chosen layout has no k8m view; the label variable is reused
        // to hold the title text.
        if (this.titleView != null) {
            if (!TextUtils.isEmpty(this.config.getTitle())) {
                label = this.config.getTitle();
            } else {
                label = StringDecoder.decode(new byte[]{}, 16);

            }

            this.titleView.setText(label);
            this.views.add(this.titleView);
        }

        setupListeners(descriptionView);

        // Hidden here so that only handleAction can reveal it, either at once or after the display
        // time.
        closeButton.setVisibility(View.INVISIBLE);
    }

    public final void setupLayout() {
        this.adType = this.adSlot.getStyle();
        // Example: style 17 picks layout uh, while style 5 is reported through reportFailure and
        // then treated as 16 with layout r0q.
        if (this.adType == 16) {
            this.layoutRes = R.layout.r0q;
        } else if (this.adType == 17) {
            this.layoutRes = R.layout.uh;
        } else {
            this.adType = 16;
            this.adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 2), "", "");
            this.layoutRes = R.layout.r0q;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflated with no parent, so the layout's own root params are ignored and replaced by the
        // full-width, wrap-height, centred params passed to addView.
        contentView = LayoutInflater.from(getContext()).inflate(this.layoutRes, null);
        addView(contentView, layoutParams);
        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 63)));
    }
}
