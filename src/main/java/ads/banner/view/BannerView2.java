/*
 * Builds a full-screen banner overlay from an ad template and fills it with the ad's image, texts
 * and action button. init picks a layout by the slot's style number and inflates it. It then looks
 * up and binds the texts, button, close control and image container, sizes the close button and
 * measures the screen to choose an orientation, and adds the inflated root to itself.
 * addOverlayView or applyBitmap then places the bitmap, a drawable frame and the action row inside
 * the aspect container. handleAction later reveals the hidden overlay and starts an animation.
 * templateType, orientation, rootView and the screen size are set during init, and the later
 * methods read them.
 */
package ads.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbutton.ActionButtonLayout;
import com.widget.AspectLayout;
import com.tz.ssgz.mig.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.display.DensityUtil;
import app.imagecache.ImageCache;
import app.util2.Logger;
import app.util2.StatusBarUtil;
import ads.banner.view2.ViewBinder;
import ads.nativead.AdInfo;
import ads.banner.view2.BaseOverlayView;
import ad.sdk.bridge.engine.ActivityHost;

public class BannerView2 extends BaseOverlayView {
    /**
     * Root of the inflated template; it is the child added in init, and every later findViewById
     * lookup runs against it.
     */
    public View rootView;
    /**
     * Layout resource chosen from templateType in inflateLayout.
     */
    public int layoutResId;
    /**
     * Tapping it calls onAdRefresh; applyCloseButtonSize and onClick resize it for templates 19 to
     * 23.
     */
    public View closeButton;
    public TextView titleView;
    /**
     * May be null when the template lacks it. applyCloseButtonSize hides it with INVISIBLE and
     * handleAction shows it again.
     */
    public FrameLayout overlayLayout;
    public TextView subtitleView;
    /**
     * Taken from the layout, or created through ActionButtonLayout when the layout has none;
     * handleAction pulses it unless the template is 15.
     */
    public TextView actionButton;
    /**
     * Aspect-ratio container that receives the bitmap views, the overlay and the action row, in
     * that stacking order.
     */
    public AspectLayout imageContainer;
    /**
     * Horizontal row built in init and pinned to the bottom-right of imageContainer, then filled
     * by populateLayout.
     */
    public LinearLayout actionLayout;
    /**
     * View with id p29; the landscape pre-draw listener sets its width, and for template 15 it is
     * the view animated in handleAction.
     */
    public View contentArea;
    /**
     * Counts pre-draw passes of the landscape listener, which removes itself once this exceeds 1.
     */
    public int drawCount;
    public int screenWidth;
    public int screenHeight;
    /**
     * 0 when the screen is wider than tall, otherwise 1; set in adjustForScreen and read by
     * addBitmapViews and init.
     */
    public int orientation;
    /**
     * Top margin in pixels read from adSlot in isReady; only a positive value moves the content
     * down.
     */
    public int topOffset;
    /**
     * Style number from adSlot. After inflateLayout it is one of 1 to 15 or 19 to 26, because any
     * other style is replaced by 3.
     */
    public int templateType;

    public BannerView2(Context context, AdInfo config) {
        super(context, config);
    }

    /**
     * Adds the image and the moa frame drawable to the container, each sized MATCH_PARENT, with
     * the frame added second so it draws above. With a null bitmap it adds an empty image view
     * instead, loads the image from the string returned by getTitle(), and fills it in from the
     * callback.
     */
    public final void addBitmapViews(AspectLayout contentLayout, Bitmap bmp) {
        int width = 0;
        int height = 0;
        if (bmp != null) {
            width = bmp.getWidth();
            height = bmp.getHeight();
            // 1 = portrait
            if (this.orientation == 1) {
                // Templates 9 to 17 in portrait always get the image at full size, whatever its
                // shape or size.
                if (templateType >= 9 && templateType <= 17) {
                    contentLayout.addView(createImageView(getContext(), bmp), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView temp = new ImageView(getContext());
                    temp.setScaleType(ImageView.ScaleType.FIT_XY);
                    temp.setImageResource(R.drawable.moa);
                    contentLayout.addView(temp, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else if ((float) width / (float) height < 1.6666666F || width < 150 || height < 150) {
                    Logger.d(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 157) + 1.6666666F);
                    // Forces the container to a 1.6666666 ratio, whatever the image's own shape.
                    contentLayout.setAspectRatio(1.6666666F);
                    ImageView contentImage = createImageView(getContext(), bmp);
                    // CENTER_CROP fills the fixed-ratio box and crops the overflow instead of
                    // letterboxing.
                    contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    contentLayout.addView(contentImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView temp = new ImageView(getContext());
                    temp.setScaleType(ImageView.ScaleType.FIT_XY);
                    temp.setImageResource(R.drawable.moa);
                    contentLayout.addView(temp, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            } else {
                // In landscape the image and frame are always added, with no size or shape check.
                contentLayout.addView(createImageView(getContext(), bmp), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView temp = new ImageView(getContext());
                temp.setScaleType(ImageView.ScaleType.FIT_XY);
                temp.setImageResource(R.drawable.moa);
                contentLayout.addView(temp, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // The image address comes from getTitle(); an empty value skips loading and only sets
            // a background color.
            final String url = this.getTitle();
            if (!TextUtils.isEmpty(url)) {
                // The placeholder is added before loading so the frame and later children keep
                // their stacking order when the bitmap arrives.
                final ImageView image = createImageView(getContext(), null);
                contentLayout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView temp = new ImageView(getContext());
                temp.setScaleType(ImageView.ScaleType.FIT_XY);
                temp.setImageResource(R.drawable.moa);
                contentLayout.addView(temp, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Both callbacks return early when adSlot is null, leaving the placeholder empty.
                // A null bitmap or a failure falls back to a fixed background color on the
                // container.
                this.loadImage(url, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bmp) {
                        if (adSlot == null) {
                            Logger.e(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 212));
                            return;
                        }
                        if (bmp == null) {
                            Logger.d(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 192));
                            contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 56)));
                        } else {
                            Logger.d(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 196));
                            // Stores the loaded bitmap in config, the same place addOverlayView
                            // reads it from on a later call.
                            config.setBitmap(bmp);
                            image.setImageBitmap(bmp);
                        }
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        if (adSlot == null) {
                            Logger.e(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 60));
                            return;
                        }
                        Logger.d(StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 61) + error);
                        contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 5)));
                    }
                });
            } else {
                // With no image address, no image views are added at all; only the container
                // background changes.
                contentLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 228)));
            }
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 160));
    }

    /**
     * Wires the close control to onAdRefresh and passes actionButton to the inherited
     * setupCloseButton.
     */
    public final void setupClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdRefresh();
            }
        });
        // actionButton gets whatever close handling setupCloseButton defines in the base class.
        this.setupCloseButton(actionButton);
        // Swallow clicks on the banner background
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Always returns true; its real work is applying topOffset and full-size centered layout
     * params before showing.
     */
    @Override
    public boolean isReady() {
        if (!TextUtils.isEmpty(adSlot.get(StringDecoder.decode(new byte[]{}, 203)))) {
            // Integer.parseInt throws NumberFormatException on a non-numeric value, and that
            // exception escapes isReady.
            topOffset = Integer.parseInt(adSlot.get(StringDecoder2.decode(new byte[]{}, 178)));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Only when the view has exactly one child (the rootView added in init) and the offset is
        // positive, that child is anchored top-center and pushed down by topOffset. For example, a
        // value of 120 gives a 120 px top margin.
        if (getChildCount() == 1) {
            if (topOffset > 0) {
                FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
                param2.gravity = Gravity.CENTER_HORIZONTAL;
                param2.topMargin = topOffset;
            }
        }
        // The banner itself always fills its parent, whatever the child gets.
        setLayoutParams(params);
        return true;
    }

    /**
     * Shows the overlay and starts the entry or pulse animation after the base class handles the
     * action.
     */
    @Override
    public void handleAction(ActivityHost activity, String adType) {
        super.handleAction(activity, adType);
        // Treated as milliseconds by postDelayed; zero or a negative value shows the overlay at
        // once.
        int time = BannerView2.this.getDisplayTime(adSlot);
        if (time > 0) {
            // new Handler() binds to the calling thread's looper, so this needs a thread that has
            // one, normally the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overlayLayout != null) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, time);
        } else {
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }
        // Template 15 slides the p29 view by animating a float property from screenHeight to 0
        // over 500 ms, so the content enters from below the screen.
        if (templateType == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.p29), StringDecoder2.decode(new byte[]{}, 151), screenHeight, 0);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // Each animator goes 1.0, then 0.8, then back to 1.0. With an infinite repeat and a
            // 1000 ms duration, the button pulses once a second until the animation is stopped.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this.actionButton, StringDecoder2.decode(new byte[]{}, 151), 1.0f, 0.8f, 1.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this.actionButton, StringDecoder2.decode(new byte[]{}, 187), 1.0f, 0.8f, 1.0f);
            objectAnimator1.setRepeatCount(-1);
            objectAnimator2.setRepeatCount(-1);
            animatorSet.setDuration(1000);
            animatorSet.play(objectAnimator1).with(objectAnimator2);
            // Kept in the inherited animator field so code outside this method can reach the
            // running animation.
            animator = animatorSet;
            animatorSet.start();
        }
    }

    /**
     * Measures the display, records orientation, and in landscape turns the content into a
     * full-height, content-width strip. In portrait only the orientation is stored, and params
     * stay as the caller built them.
     */
    public final void adjustForScreen(final AspectLayout aspectLayout, FrameLayout.LayoutParams params) {
        WindowManager windowManager = ((WindowManager) getContext()
                .getSystemService(StringDecoder.decode(new byte[]{}, 34)));
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the default display's metrics in pixels. For example, 2400x1080 gives orientation
        // 0, and a square screen counts as portrait.
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 0 = landscape, 1 = portrait
        if (screenWidth > screenHeight) {
            Logger.d(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 51));
            orientation = 0;
            // In landscape the image container takes the full height, and its width is worked out
            // later by the pre-draw listener.
            ViewGroup.LayoutParams params1 = aspectLayout.getLayoutParams();
            params1.height = LayoutParams.MATCH_PARENT;
            aspectLayout.setLayoutParams(params1);
        } else {
            Logger.d(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 117));
            orientation = 1;
        }
        aspectLayout.setOrientation(orientation);
        // params is the object init later passes to addView, so these changes decide how the root
        // is placed.
        if (orientation == 0) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
            Logger.d(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 106));
            drawCount = 0;
            // Templates 2 and 5 shrink the info block to its content width so it does not claim
            // the strip's full width.
            if (templateType == 2 || templateType == 5) {
                View llInfo = rootView.findViewById(R.id.nw7);
                if (llInfo != null) {
                    ViewGroup.LayoutParams params3 = llInfo.getLayoutParams();
                    params3.width = LayoutParams.WRAP_CONTENT;
                    llInfo.setLayoutParams(params3);
                }
            }
            // Fit the content area width to the image container during the first draws
            aspectLayout.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removal happens on the pass after drawCount reaches 2, but the body
                            // still runs that pass, so the sizing runs on up to three pre-draw
                            // passes.
                            if (drawCount > 1) {
                                ViewTreeObserver viewTreeObserver = aspectLayout.getViewTreeObserver();
                                viewTreeObserver.removeOnPreDrawListener(this);
                            }
                            // Sizing only happens when contentArea already has layout params.
                            ViewGroup.LayoutParams params2 = contentArea.getLayoutParams();
                            if (params2 != null) {
                                int paddingLeft = contentArea.getPaddingLeft();
                                int paddingRight = contentArea.getPaddingRight();
                                // Width the content area needs to hold the container plus
                                // contentArea's own horizontal padding; templates 9 to 17 add two
                                // 10 dp margins.
                                int needWidth = aspectLayout.getWidth() + paddingLeft + paddingRight;
                                if (templateType >= 9 && templateType <= 17) {
                                    needWidth += DensityUtil.dpToPx(getContext(), 10) * 2;
                                }
                                // Target is 90% of the root's height, using integer division. For
                                // example, a root height of 1000 gives 900.
                                int height = rootView.getHeight() * 9 / 10;
                                ViewGroup.LayoutParams aspectParam = aspectLayout.getLayoutParams();
                                Logger.d(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 133) + needWidth + StringDecoder2.decode(new byte[]{}, 11) + aspectLayout.getHeight() + StringDecoder2.decode(new byte[]{}, 147) + aspectLayout.getAspectRatio());
                                Logger.d(StringDecoder.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 160) + needWidth + StringDecoder.decode(new byte[]{}, 240) + height);
                                // A strip narrower than the target is widened so the content area
                                // becomes exactly the target width. For example, with a target of
                                // 900, left and right padding of 20 each and template 3, the
                                // container width is 860 and needWidth is 900.
                                if (needWidth < height) {
                                    if (templateType >= 9 && templateType <= 17) {
                                        // Subtracts the paddings and, for templates 9 to 17, the
                                        // 20 dp of margins, so container plus extras add up to the
                                        // target.
                                        aspectParam.width = height - paddingLeft - paddingRight - DensityUtil.dpToPx(getContext(), 10) * 2;
                                    } else {
                                        aspectParam.width = height - paddingLeft - paddingRight;
                                    }
                                    Logger.d(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 137) + aspectParam.width);
                                    // The ratio is recomputed from the new width and the current
                                    // measured height so the container keeps that shape.
                                    aspectLayout.setAspectRatio((float) aspectParam.width / aspectLayout.getHeight());
                                    aspectLayout.setLayoutParams(aspectParam);
                                    needWidth = height;
                                } else {
                                    // Otherwise the measured shape is compared with the stored
                                    // ratio, and a gap of more than 1.0 in either direction counts
                                    // as off.
                                    float ratio = (float) aspectLayout.getWidth() / aspectLayout.getHeight();
                                    // For example, a stored ratio of 1.6 with a 1500x500 container
                                    // gives a measured ratio of 3.0, which is above 2.6, so the
                                    // width is rebuilt.
                                    if (aspectLayout.getAspectRatio() != 0 && (ratio > aspectLayout.getAspectRatio() + 1.0f || ratio < aspectLayout.getAspectRatio() - 1.0f)) {
                                        Log.d(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 31) + aspectLayout.getAspectRatio());
                                        // Width is set from the height and the stored ratio: 500 *
                                        // 1.6 = 800. The stored ratio is then cleared to 0.
                                        aspectParam.width = (int) (aspectLayout.getHeight() * aspectLayout.getAspectRatio());
                                        aspectLayout.setAspectRatio(0.0f);
                                        aspectLayout.setLayoutParams(aspectParam);
                                        if (templateType >= 9 && templateType <= 17) {
                                            needWidth = aspectParam.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10) * 2;
                                        } else {
                                            needWidth = aspectParam.width + paddingLeft + paddingRight;
                                        }
                                    } else if (aspectLayout.getAspectRatio() == 0) {
                                        // A container with no stored ratio gets 1.6. For example,
                                        // a height of 500 gives a width of 800, and needWidth adds
                                        // the paddings to that.
                                        Log.d(StringDecoder.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 36) + aspectLayout.getAspectRatio());
                                        aspectParam.width = (int) (aspectLayout.getHeight() * 1.6);
                                        aspectLayout.setAspectRatio(1.6f);
                                        aspectLayout.setLayoutParams(aspectParam);
                                        Log.d(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 99) + aspectParam.width + StringDecoder.decode(new byte[]{}, 219) + aspectParam.height);
                                        if (templateType >= 9 && templateType <= 17) {
                                            needWidth = aspectParam.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10) * 2;
                                        } else {
                                            needWidth = aspectParam.width + paddingLeft + paddingRight;
                                        }
                                    } else if (aspectLayout.getAspectRatio() == 0) {

                                        Logger.w(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 117) + aspectLayout.getAspectRatio());
                                        aspectParam.width = (int) (aspectLayout.getHeight() * 1.6);
                                        aspectLayout.setAspectRatio(1.6f);
                                        aspectLayout.setLayoutParams(aspectParam);
                                        Logger.w(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 209) + aspectParam.width + StringDecoder2.decode(new byte[]{}, 97) + aspectParam.height);
                                        if (templateType >= 9 && templateType <= 17) {
                                            needWidth = aspectParam.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10) * 2;
                                        } else {
                                            needWidth = aspectParam.width + paddingLeft + paddingRight;
                                        }
                                    } else if (aspectLayout.getAspectRatio() == 0) {
                                        Logger.w(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 227) + aspectLayout.getAspectRatio());
                                        aspectParam.width = (int) (aspectLayout.getHeight() * 1.6);
                                        aspectLayout.setAspectRatio(1.6f);
                                        aspectLayout.setLayoutParams(aspectParam);
                                        Logger.w(StringDecoder.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 106) + aspectParam.width + StringDecoder2.decode(new byte[]{}, 238) + aspectParam.height);
                                        if (templateType >= 9 && templateType <= 17) {
                                            needWidth = aspectParam.width + paddingLeft + paddingRight + DensityUtil.dpToPx(getContext(), 10) * 2;
                                        } else {
                                            needWidth = aspectParam.width + paddingLeft + paddingRight;
                                        }
                                    }
                                }
                                // The content area takes the computed width and the full height;
                                // when the ratio is close enough, the measured width plus padding
                                // is used unchanged.
                                params2.width = needWidth;
                                params2.height = LayoutParams.MATCH_PARENT;
                                contentArea.setLayoutParams(params2);
                            }
                            drawCount++;
                            // Returning false cancels this draw pass, so the new layout params are
                            // measured before anything is drawn with the old ones.
                            return false;
                        }
                    });
        }
    }

    /**
     * Sets the container to 1.6, adds the bitmap views from the bitmap stored in config (the load
     * path when it is null), then adds the overlay and the action row.
     */
    @Override
    public void addOverlayView(View overlay) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The 1.6 ratio applies before addBitmapViews, which may override it with 1.6666666 for
        // small or narrow portrait images.
        imageContainer.setAspectRatio(1.6F);
        Logger.d(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 86) + 1.6F);
        addBitmapViews(imageContainer, config.getBitmap());
        // The overlay is added after the image and frame, so it draws above them, centered and
        // full size.
        imageContainer.addView(overlay, params);
        FrameLayout.LayoutParams actionLayoutParams = new FrameLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The action row is added last so it sits on top at the bottom-right corner, and
        // populateLayout then fills it.
        imageContainer.addView(actionLayout, actionLayoutParams);
        this.populateLayout(actionLayout);
        // Only template 15 needs the extra top shift and the container height changes.
        if (this.templateType == 15) {
            shiftForStatusBar(imageContainer);
        }
    }

    /**
     * Shows an already decoded bitmap in a FIT_CENTER view with id wnq, adjusts the container
     * ratio by template, and adds the action row on top.
     */
    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        // FIT_CENTER keeps the whole bitmap visible, letterboxed inside the container.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.wnq);
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Only square bitmaps under 150 px keep their own pixel size. For example, 100x100 stays
        // 100x100 and centered, while 100x120 fills the container.
        if (bw == bh && (bw < 150 || bh < 150)) {
            params.width = bw;
            params.height = bh;
        }
        // Templates 9 to 17 keep the container's current ratio; the other templates take the
        // bitmap's shape.
        if (templateType >= 9 && templateType <= 17) {
            if (templateType == 15) {
                int padLR = DensityUtil.dpToPx(getContext(), 4);
                int padTB = DensityUtil.dpToPx(getContext(), 2);
                // Template 15 gets 2 dp of left and right padding, 4 dp of top and bottom padding,
                // and a background drawable around the image.
                imageView.setPadding(padTB, padLR, padTB, padLR);
                imageView.setBackgroundResource(R.drawable.rqa);
            }
        } else {
            // For example, 1200x600 gives a ratio of 2.0; a zero-width bitmap gives 0, which falls
            // back to 1.6.
            float scale = (float) bw / (float) bh;
            if (scale == 0) {
                imageContainer.setAspectRatio(1.6F);
            } else {
                imageContainer.setAspectRatio(scale);
            }
        }

        Logger.d(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 84) + templateType + StringDecoder.decode(new byte[]{}, 182) + imageContainer.getAspectRatio());
        if (this.templateType != 15) {
            // The copy uses RGB_565, which has no alpha channel, and is mutable. It replaces the
            // bitmap in config and is drawn with its frame under the FIT_CENTER view added next.
            Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
            config.setBitmap(copy);
            addBitmapViews(imageContainer, copy);
        }
        // Added after addBitmapViews, so it draws above that copy and its frame.
        imageContainer.addView(imageView, params);
        FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        alp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(actionLayout, alp);
        populateLayout(actionLayout);
    }

    /**
     * Maps the slot's style to a layout, inflates it without a parent, and paints this view's
     * background.
     */
    public final void inflateLayout() {
        templateType = adSlot.getStyle();
        // Several styles share layouts: 9 and 10, 11 and 12, 13 and 14 each share one.
        switch (templateType) {
            case 1:
                layoutResId = R.layout.yuq;
                break;
            case 2:
                layoutResId = R.layout.umo;
                break;
            case 3:
                layoutResId = R.layout.us1;
                break;
            case 4:
                layoutResId = R.layout.u5_;
                break;
            case 5:
                layoutResId = R.layout.vb5;
                break;
            case 6:
                layoutResId = R.layout.axs;
                break;
            case 7:
                layoutResId = R.layout.zi5;
                break;
            case 8:
                layoutResId = R.layout.z3k;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.kq3;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.nxy;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.d9i;
                break;
            case 15:
                layoutResId = R.layout.zlu;
                break;
            // Styles 19 to 23 reuse the style 3 layout; their close-button sizes differ in
            // applyCloseButtonSize.
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.us1;
                break;
            // Styles 24 to 26 reuse the style 11 and 12 layout.
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.nxy;
                break;
            // Any unmapped style, such as 16, 17 or 18, is reported through adSlot.reportFailure
            // and then treated as style 3.
            default:
                adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 8), "", "");
                templateType = 3;
                layoutResId = R.layout.us1;
                break;
        }
        // With a null parent, the layout's root params are not applied; init supplies them through
        // addView instead.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        this.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 128)));
    }

    /**
     * Returns a fixed name string from StringDecoder.
     */
    @Override
    public String getName() {
        return StringDecoder2.decode(new byte[]{}, 197);
    }

    /**
     * Sizes the close button by template, applies a provider-specific gravity, and always hides
     * overlayLayout until handleAction shows it.
     */
    public final void applyCloseButtonSize() {
        int buttonSize = 0;
        // Sizes are 11 dp for 19, 15 dp for 20 and 23, 20 dp for 21 and 10 dp for 22; other
        // templates keep the layout's size.
        if (templateType == 19) {
            buttonSize = DensityUtil.dpToPx(getContext(), 11);
            Logger.d(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 138));
        } else if (templateType == 20 || templateType == 23) {
            buttonSize = DensityUtil.dpToPx(getContext(), 15);
            Logger.d(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 160));
        } else if (templateType == 21) {
            buttonSize = DensityUtil.dpToPx(getContext(), 20);
            Logger.d(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 35));
        } else if (templateType == 22) {
            buttonSize = DensityUtil.dpToPx(getContext(), 10);
            Logger.d(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 46));
        } else {
            Logger.d(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 3));
        }
        // The resizing is wrapped so that a missing view, a null provider or an unexpected params
        // type only prints a stack trace.
        if (buttonSize > 0) {
            try {
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.width = buttonSize;
                params.height = buttonSize;
                closeButton.setLayoutParams(params);
                // toLowerCase throws on a null provider, and the catch below absorbs it.
                String providerName = adSlot.getProvider().toLowerCase();
                if (!TextUtils.isEmpty(providerName) && StringDecoder.decode(new byte[]{}, 95).equals(providerName)) {
                    // For a matching provider, the overlay's LinearLayout params are set to right
                    // gravity; the cast throws when the parent is not a LinearLayout.
                    if(overlayLayout != null){
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) overlayLayout.getLayoutParams();
                        layoutParams.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // INVISIBLE keeps the overlay's space in the layout while hiding it.
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used for template 15. It pushes the container down by 44 dp; because of the +=, each call
     * adds another 44 dp.
     */
    public final void shiftForStatusBar(AspectLayout imageContainer) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageContainer.getLayoutParams();
        // The container must sit in a RelativeLayout, or this cast throws.
        layoutParams.topMargin += DensityUtil.dpToPx(getContext(),44);
        imageContainer.setLayoutParams(layoutParams);
        // The button container dbn stops taking weighted space and wraps its content instead.
        RelativeLayout llActionButtonContainer =  (RelativeLayout)rootView.findViewById(R.id.dbn);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)llActionButtonContainer.getLayoutParams();
        param.height = LayoutParams.WRAP_CONTENT;
        param.weight=0;
        llActionButtonContainer.setLayoutParams(param);
        // The fsp container takes the full height of its LinearLayout parent.
        RelativeLayout llContainer  = (RelativeLayout)rootView.findViewById(R.id.fsp);
        LinearLayout.LayoutParams layoutParams1 =  (LinearLayout.LayoutParams) llContainer.getLayoutParams();
        layoutParams1.height=LayoutParams.MATCH_PARENT;
        llContainer.setLayoutParams(layoutParams1);
    }
    /**
     * Order matters: inflateLayout sets templateType and rootView, and every later lookup and
     * template check depends on them.
     */
    @Override
    public void init() {
        // Everything below reads rootView, so the inflation must come first.
        inflateLayout();
        ViewBinder binder = new ViewBinder(rootView);
        binder.bindContainer(R.id.jdo);
        binder.bindLayout(R.id.ohs);
        binder.bindButton(R.id.fqr);
        binder.bindSubtitle(R.id.k8m);
        binder.bindText(R.id.av4);
        // The binder, holding these view ids, becomes the inherited loader.
        this.loader = binder;
        subtitleView = (TextView) rootView.findViewById(R.id.k8m);
        closeButton = rootView.findViewById(R.id.v0h);
        overlayLayout = (FrameLayout) rootView.findViewById(R.id.eo3);
        imageContainer = (AspectLayout) rootView.findViewById(R.id.jdo);
        titleView = (TextView) rootView.findViewById(R.id.av4);
        actionButton = (TextView) rootView.findViewById(R.id.fqr);
        // Templates without a plain button view get one from the ActionButtonLayout with id mce.
        // It receives the id fqr so the later bindText call uses the same id.
        if (actionButton == null) {
            ActionButtonLayout clButton = (ActionButtonLayout) rootView.findViewById(R.id.mce);
            actionButton = clButton.createButton();
            actionButton.setId(R.id.fqr);
            clButton.setButtonColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 165)));
            clButton.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 220)));
        }
        // Created in code rather than found in the layout, and given id ohs, the same id passed to
        // binder.bindLayout above.
        actionLayout = new LinearLayout(getContext());
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setId(R.id.ohs);
        // contentArea, imageContainer and, when present and not hidden, the corner image go into
        // the inherited views list.
        View cornerImageView = rootView.findViewById(R.id.ian);
        contentArea = rootView.findViewById(R.id.p29);
        views.add(contentArea);
        views.add(imageContainer);
        if (cornerImageView != null) {
            // Templates 10, 12 and 14 hide the corner image and remove contentArea's top margin;
            // this assumes contentArea sits in a RelativeLayout.
            if (templateType == 10 || templateType == 12 || templateType == 14) {
                cornerImageView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentArea.getLayoutParams();
                contentParams.topMargin = 0;
                contentArea.setLayoutParams(contentParams);
            } else {
                views.add(cornerImageView);
            }
        }
        // Template 15 shows view xp3 and loads the config's image URL into it through the shared
        // ImageCache.
        if (templateType == 15) {
            String img = this.config.getImageUrl();
            if (!TextUtils.isEmpty(img)) {
                final ImageView image = (ImageView) rootView.findViewById(R.id.xp3);
                image.setVisibility(View.VISIBLE);
                binder.bindImage(R.id.xp3);
                // On success the bitmap is also kept in the inherited bitmap field; a failure
                // leaves the visible image view empty.
                ImageCache.sharedInstance().load(getContext(), img, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bmp) {
                        if (image != null) {
                            bitmap = bmp;
                            image.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, String error) {
                    }
                });
            }
        }
        // The title defaults to an empty string, while the subtitle and button text fall back to
        // fixed strings from StringDecoder.
        String title = !TextUtils.isEmpty(this.config.getTitle()) ? this.config.getTitle() : "";
        String subtitle = !TextUtils.isEmpty(this.config.getSubtitle()) ? this.config.getSubtitle() : StringDecoder.decode(new byte[]{}, 144);
        String buttonText = !TextUtils.isEmpty(this.config.getActionText()) ? this.config.getActionText() : StringDecoder.decode(new byte[]{}, 68);
        if (subtitleView != null) {
            if (!TextUtils.isEmpty(subtitle)) subtitleView.setText(subtitle);
            binder.bindSubtitle(R.id.k8m);
        }
        // For example, with title A and subtitle B, templates 3 and 6 show B, then a fixed
        // separator, then A; other templates show A.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subtitle)) {
            String titleText = subtitle;
            if (templateType == 3 || templateType == 6) {
                titleText += StringDecoder.decode(new byte[]{}, 169) + title;
            } else {
                // When the title is empty, other templates show the subtitle alone.
                if (!TextUtils.isEmpty(title)) titleText = title;
            }
            if (titleView != null) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(titleText);
                binder.bindText(R.id.av4);
            }
        }
        // A non-null button joins the views list, gets the button text and is bound by its id.
        if (actionButton != null) {
            views.add(actionButton);
            actionButton.setText(buttonText);
            binder.bindText(actionButton.getId());
        }
        // Listeners and close sizing run before adjustForScreen, and handleAction later reverses
        // the hidden overlay state set here.
        this.setupClickListeners();
        applyCloseButtonSize();
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // adjustForScreen may switch contentParams to wrap-width, full-height in landscape before
        // the branches below add gravity or margins.
        adjustForScreen(imageContainer, contentParams);
        // Template 15 fills the height and starts below the status bar.
        if (templateType == 15) {
            contentParams.height = LayoutParams.MATCH_PARENT;
            contentParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        } else {
            contentParams.gravity = Gravity.CENTER;
            // Portrait: add side margins for the listed providers
            if (orientation == 1) {
                // A null provider throws from toLowerCase and is silently ignored, so no margins
                // are added.
                try {
                    String p = adSlot.getProvider().toLowerCase();
                    if (TextUtils.equals(p, StringDecoder2.decode(new byte[]{}, 163)) ||
                            TextUtils.equals(p, StringDecoder.decode(new byte[]{}, 71)) ||
                            TextUtils.equals(p, StringDecoder2.decode(new byte[]{}, 198)) ||
                            TextUtils.equals(p, StringDecoder.decode(new byte[]{}, 100))) {
                        contentParams.leftMargin = contentParams.rightMargin = DensityUtil.dpToPx(getContext(), 10);
                    }
                } catch (Exception e) {
                }
            }
        }
        // rootView is added last, with params shaped by orientation and template; this is the
        // single child that isReady adjusts.
        addView(rootView, contentParams);
    }

    /**
     * After the base click handling, templates 19 to 21 grow the close button.
     */
    @Override
    public void onClick() {
        super.onClick();
        try {
            //点击在击后把该参数改变
            if(templateType == 19 || templateType ==20 || templateType==21){
                // The close button becomes 25 dp. For example, template 19 goes from 11 dp to 25
                // dp; any exception, such as null params, is ignored.
                int buttonSize = DensityUtil.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.width = buttonSize;
                params.height = buttonSize;
                closeButton.setLayoutParams(params);
                Logger.d(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 44));
            }
        }catch (Exception e){

        }

    }
}
