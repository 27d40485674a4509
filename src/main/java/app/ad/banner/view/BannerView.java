/*
 * Renders one banner ad into this frame. bind stores the ad, picks a template, inflates its
 * layout, looks up the optional child views and fills them, then either loads the image or reports
 * failure. Image work ends on the main thread with showBanner, which makes the view visible and
 * calls onShown. Every tappable child routes to the shared BannerViewListener with the touch
 * coordinates that dispatchTouchEvent recorded. release stops the flipping and the exposure
 * tracking that the image step started.
 */
package app.ad.banner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.sdk.core.impl.cache.AdInfoCache;
import app.exposure.ViewExposureTracker;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ad.tracking.TouchPosition;
import app.util.ActivityFinder;
import app.util.Logger;
import app.util.RoundedOutlineProvider;
import app.util.ResourceLookup;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.util.ViewUtils;
import app.core.util.DeviceInfo;

/**
 * Frame that hosts the inflated template; child views stay null when the chosen layout lacks them,
 * so each use is null-checked.
 */
public final class BannerView extends FrameLayout {

  public ViewGroup contentView;
  public BaseAdInfo adInfo;
  public Context context;
  /**
   * Derived from adInfo in bind; it selects the layout, the single-image or flipper path, and the
   * text styling.
   */
  public BannerAdTemplateType templateType;

  public ViewGroup bannerRoot;
  public ImageView closeButton;
  public ImageView pictureView;
  public TextView summaryView;
  public TextView downloadView;
  public TextView admarkView;

  public ViewFlipper flipper;
  public ImageView forwardView;
  public MimoTemplateFiveElementsView fiveElementsView;

  public ViewExposureTracker impressionTracker;
  public BannerViewListener viewListener;

  public Activity activity;
  /**
   * Replaced on every ACTION_DOWN, so a click listener always reads the gesture that produced the
   * click.
   */
  public TouchPosition clickInfo = new TouchPosition();

  public interface BannerViewListener {

    public void onShown(BannerView bv);

    public void onLoadFailed();

    public void onClick2(View view, TouchPosition clickInfo);

    public void onClose();
  }

  public BannerView(Context context) {
    this(context, null);
  }

  public BannerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BannerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  /**
   * A new listener is built per call, but it reads viewListener and clickInfo when the click
   * happens, so a listener set after bind still receives clicks.
   */
  private OnClickListener getBannerViewClickListener() {
    OnClickListener clickListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (viewListener != null) {
          viewListener.onClick2(v, clickInfo);
        }
      }
    };

    return clickListener;
  }

  /**
   * Hands the work to the scheduled pool, which only posts it back to the main thread, because
   * every step below changes views.
   */
  private void setImage(final String imgPath) {
    ThreadPools.scheduledPool.submit(new Runnable() {

      @Override
      public void run() {
        ThreadUtils.runOnMainThread(new Runnable() {

          @Override
          public void run() {
            // TEMPLATE_2 shows two copies of the same image in the flipper, alternating every 3000
            // ms; other templates load it once into pictureView.
            if (templateType == BannerAdTemplateType.TEMPLATE_2) {
              flipper.setOnClickListener(getBannerViewClickListener());
              flipper.removeAllViews();
              int num = 2;
              for (int i = 0; i < num; i++) {
                ImageView view = new ImageView(getContext());
                Glide.with(getContext()).load(imgPath).centerCrop()
                  .error(ResourceLookup.findIdentifierFive(StringDecoder.decode(new byte[] {
                  }, 92)))
                  .placeholder(ResourceLookup.findIdentifierFive(StringDecoder2.decode(new byte[] {
                  }, 182))).into(view);
                flipper.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                  LayoutParams.MATCH_PARENT));
              }

              // Outline clipping exists only from API 21, so older devices get square corners;
              // 2.18 dp is converted to pixels for the outline.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flipper.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dp2px(getContext(), 2.18f)));
                flipper.setClipToOutline(true);
              }

              flipper.setFlipInterval(3000);
              flipper.startFlipping();

              // Exposure tracking of the download view starts only on the flipper path.
              trackDownloadView();
            } else {
              Glide.with(getContext()).load(imgPath)
                .into(pictureView);
              pictureView.setOnClickListener(getBannerViewClickListener());
            }

            // Runs after the image request is queued, not after it finishes loading, so onShown
            // can arrive before the picture appears.
            showBanner();
          }
        });
      }
    });
  }

  /**
   * Reuses one tracker: a running one is stopped before being pointed at downloadView again, and a
   * new one is made only after release cleared it.
   */
  public final void trackDownloadView() {
    if (downloadView != null) {
      if (impressionTracker != null && impressionTracker.isTracking()) {
        impressionTracker.stop();
      }
      if (impressionTracker == null) {
        impressionTracker = new ViewExposureTracker(false);
      }
      impressionTracker.track(downloadView);
      impressionTracker.start();
    }
  }

  /**
   * Order matters: adInfo and templateType must be set before bindViews, which reads both. An
   * empty local image path calls showFallback synchronously, so setViewListener must come before
   * bind for onLoadFailed to arrive.
   */
  public void bind(Activity activity, final BaseAdInfo adInfo) {
    this.adInfo = adInfo;
    this.activity = activity;
    this.templateType = BannerAdTemplateType.typeOf(adInfo);

    int layoutId = templateType.getLayoutId(adInfo.isUseAppElements());
    // Inflates into this view; the returned group is the root that bindViews searches.
    contentView = (ViewGroup) ViewUtils.inflateIn(context, layoutId, this);

    bindViews();

    String imgPath = adInfo.getImgLocalPath();
    if (TextUtils.isEmpty(imgPath)) {
      showFallback();
    } else {
      setImage(imgPath);
    }
  }

  public final void bindClickListener(View view, OnClickListener onClickListener) {
    if (view != null) {
      view.setOnClickListener(onClickListener);
    }
  }

  /**
   * Does nothing for an empty URL or an activity that ActivityFinder rejects; any exception while
   * starting the activity is logged and swallowed.
   */
  public final void openWebView(String url) {
    try {
      if (TextUtils.isEmpty(url)
        || ActivityFinder.isInvalid(activity)) {
        return;
      }

      // The ad is cached under the same id that is passed to the intent as an extra.
      AdInfoCache.put(adInfo.getId(), adInfo);
      Intent intent = new Intent(activity, WebViewActivity.class);
      // NEW_TASK is set on the intent before it is started from the stored activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra(StringDecoder2.decode(new byte[] {
      }, 9), adInfo.getId());
      intent.putExtra(StringDecoder.decode(new byte[] {
      }, 155), url);
      intent.putExtra(StringDecoder2.decode(new byte[] {
      }, 116), StringDecoder2.decode(new byte[] {
      }, 203));
      activity.startActivity(intent);
      Logger.logInfo(StringDecoder.decode(new byte[] {
      }, 141), StringDecoder.decode(new byte[] {
      }, 131));
    } catch (Exception e) {
      Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[] {
      }, 170), StringDecoder2.decode(new byte[] {
      }, 139), e);
    }

  }

  public void release() {
    Logger.logDebug(StringDecoder.decode(new byte[] {
    }, 51), StringDecoder.decode(new byte[] {
    }, 155));

    // Each step is guarded because release may run before bind or on a template without these
    // views.
    if (flipper != null) {
      flipper.stopFlipping();
    }

    if (downloadView != null) {
      downloadView.clearAnimation();
    }

    if (impressionTracker != null) {
      impressionTracker.stop();
      // Nulling the tracker makes the next trackDownloadView build a fresh one.
      impressionTracker = null;
    }
  }

  /**
   * Each lookup except the close button also tags the found view with a ClickAreaType, which
   * distinguishes summary, picture, button, admark, forward and other taps.
   */
  public final void bindViews() {
    summaryView = (TextView) ViewUtils.findViewAndMark(contentView,
            ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[] {
            }, 79)), ClickAreaType.TYPE_SUMMARY);
    flipper = (ViewFlipper) ViewUtils.findViewAndMark(contentView,
            ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[] {
            }, 33)), ClickAreaType.TYPE_PICTURE);
    downloadView = (TextView) ViewUtils.findViewAndMark(contentView,
            ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[] {
            }, 236)), ClickAreaType.TYPE_BUTTON);
    pictureView = (ImageView) ViewUtils.findViewAndMark(contentView,
            ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[] {
            }, 47)), ClickAreaType.TYPE_PICTURE);
    bannerRoot = (ViewGroup) ViewUtils.findViewAndMark(contentView, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[] {
    }, 50)), ClickAreaType.TYPE_OTHER);
    admarkView = (TextView) ViewUtils.findViewAndMark(contentView,
            ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[] {
            }, 195)), ClickAreaType.TYPE_ADMARK);
    // The close button is looked up without a click-area tag and gets its own listener that calls
    // onClose rather than onClick2.
    closeButton = (ImageView) ViewUtils.findChildView(contentView,
            ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[] {
            }, 247)));
    forwardView = (ImageView) ViewUtils.findViewAndMark(contentView,
            ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[] {
            }, 122)), ClickAreaType.TYPE_FORWARD);
    fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewAndMark(contentView,
            ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[] {
            }, 190)), ClickAreaType.TYPE_OTHER);

    bindClickListener(summaryView, getBannerViewClickListener());
    bindClickListener(downloadView, getBannerViewClickListener());
    bindClickListener(bannerRoot, getBannerViewClickListener());
    bindClickListener(admarkView, getBannerViewClickListener());
    bindClickListener(forwardView, getBannerViewClickListener());
    bindClickListener(closeButton, new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (viewListener != null) {
          viewListener.onClose();
        }
      }
    });

    if (downloadView != null) {
      downloadView.setText(adInfo.getBannerText());
    }
    if (admarkView != null) {
      admarkView.setText(adInfo.getAdMarkSpannable());
    }
    if (summaryView != null) {
      summaryView.setText(adInfo.getSummary());
    }

    // Both item callbacks below treat the element name as a URL and open it in the web view.
    if (fiveElementsView != null) {
      fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
      fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(),
              adInfo.getAppPrivacy(), adInfo.getAppPermission(), true,
              templateType.isFiveElementsHasShadowLayer());
      fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {

        @Override
        public void b(View adElementsLayout, String elementName) {
          openWebView(elementName);
        }

        @Override
        public void a(View adElementsLayout, String elementName) {
          openWebView(elementName);
        }

      });
    }

  }

  /**
   * Only reports failure; the view is not made visible on this path.
   */
  public void showFallback() {
    Logger.logError(StringDecoder2.decode(new byte[] {
    }, 45), StringDecoder.decode(new byte[] {
    }, 117));
    if (viewListener != null) {
      viewListener.onLoadFailed();
    }
  }

  public void showBanner() {
    Logger.logDebug(StringDecoder.decode(new byte[] {
    }, 99), StringDecoder.decode(new byte[] {
    }, 93));
    setVisibility(VISIBLE);
    if (viewListener != null) {
      viewListener.onShown(this);
    }
  }

  public ViewGroup getBannerRoot() {
    return bannerRoot;
  }

  public TextView getDownLoadView() {
    return downloadView;
  }

  // Records touch coordinates and view size for click reporting.
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Coordinates are relative to this view. They are written before super dispatches the event,
    // so a child's click, which fires while ACTION_UP is handled, already sees upX, upY, width and
    // height. For example, a tap at (40, 12) on a 320×50 banner reports down and up as (40, 12)
    // with size 320×50.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      clickInfo = new TouchPosition();
      clickInfo.downX = (int) ev.getX();
      clickInfo.downY = (int) ev.getY();
    } else if (ev.getAction() == MotionEvent.ACTION_UP) {
      clickInfo.upX = (int) ev.getX();
      clickInfo.upY = (int) ev.getY();
      clickInfo.width = getWidth();
      clickInfo.height = getHeight();
    }
    // The event always continues to the children, so recording never blocks their clicks.
    return super.dispatchTouchEvent(ev);
  }

  public void setViewListener(BannerViewListener viewListener) {
    this.viewListener = viewListener;
  }
}
