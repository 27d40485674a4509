/*
 * Builds a full-screen, transparent, undimmed dialog from a layout resource looked up by name. The
 * layout holds a content panel, a banner image above it, a close button, and two action buttons
 * set in two rows. The constructor runs initViews, which inflates the layout and finds each view.
 * It then orders the two button rows from a stored preference and sizes the content and banner
 * differently for landscape and portrait screens. Button clicks forward to listener fields that
 * are read at click time, so the setters may be called any time after construction; each action
 * setter also shows or hides its button.
 */
package app.config.xml;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.display.DensityUtil;
import app.util2.Logger;
import app.util2.PrefsStore;

public class PopupDialog extends Dialog {

    public View bottomButton;
    public View middleButton;
    public ImageView closeButton;
    public ImageView bannerImage;
    
    // 按钮点击监听器
    public View.OnClickListener bottomListener = null;
    public View.OnClickListener middleListener = null;
    public View.OnClickListener closeListener = null;
    
    public LinearLayout contentLayout;
    public LinearLayout topLayout, bottomLayout;
    
    /**
     * Resource ids of the two button rows, kept so the RelativeLayout BELOW rules in initViews can
     * place one row relative to the other.
     */
    public int topLayoutId, bottomLayoutId;
    
    // 布局模式: 0-默认, 1-反转
    public int layoutMode;

    public PopupDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 初始化视图
     * @param context 上下文
     */
    public void initViews(final Context context) {
        // getIdentifier returns 0 when no resource of that name exists, so the check below skips
        // all setup in that case and every view field stays null. The layout mode comes from the
        // preference store and defaults to 0 when absent.
        int layout_id = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 239), context.getPackageName());
        layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 222), 0);
        
        if (layout_id > 0) {
            // 1. 加载布局
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(layout_id, null);
            
            // 2. 获取视图引用
            int contentLayoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 114), context.getPackageName());
            int bannerImageId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 249), context.getPackageName());
            contentLayout = (LinearLayout) layout.findViewById(contentLayoutId);
            bannerImage = (ImageView) layout.findViewById(bannerImageId);
            bottomButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 153), context.getPackageName()));
            middleButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 235), context.getPackageName()));
            closeButton = (ImageView) layout.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 162), context.getPackageName()));
            
            topLayoutId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 165), getContext().getPackageName());
            bottomLayoutId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 71), getContext().getPackageName());
            topLayout = (LinearLayout) layout.findViewById(topLayoutId);
            bottomLayout = (LinearLayout) layout.findViewById(bottomLayoutId);

            // 3. 根据布局模式调整上下布局关系
            if (layoutMode == 0) {
                // 默认模式: 下方布局位于上方布局之下
                RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Mode 0 places the bottom row 20dp under the top row; any mode other than 0 or 1
                // leaves the row params from the XML untouched.
                bottomLayoutParams.addRule(RelativeLayout.BELOW, topLayoutId);
                bottomLayoutParams.topMargin = DensityUtil.dpToPx(context, 20f);
                bottomLayout.setLayoutParams(bottomLayoutParams);
            } else if (layoutMode == 1) {

                RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Mode 1 swaps the order: the top row is placed below the bottom row, with the
                // same 20dp gap.
                topLayoutParams.addRule(RelativeLayout.BELOW, bottomLayoutId);
                
                // 设置topMargin为20dp，作为两行按钮之间的间距
                topLayoutParams.topMargin = DensityUtil.dpToPx(context, 20f);

                topLayout.setLayoutParams(topLayoutParams);
            }

            // 4. 设置按钮点击监听器
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭按钮点击动画
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f)
                            .setDuration(300);
                    animator.start();
                    // The listener is looked up at click time rather than captured here, so one
                    // set after construction is still used; it runs before the dialog is
                    // dismissed.
                    if (getCloseListener(PopupDialog.this) != null) {
                        getCloseListener(PopupDialog.this).onClick(v);
                    }
                    PopupDialog.this.dismiss();
                }
            });
            // Unlike the close button, the action buttons do not dismiss the dialog, and a null
            // listener makes the click do nothing.
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBottomListener(PopupDialog.this) != null) {
                        getBottomListener(PopupDialog.this).onClick(view);
                    }
                }
            });
            middleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getMiddleListener(PopupDialog.this) != null) {
                        getMiddleListener(PopupDialog.this).onClick(view);
                    }
                }
            });

            // 5. 获取屏幕尺寸信息
            DisplayMetrics metrics = new DisplayMetrics();
            // Screen size is read from the window's display; comparing width with height below
            // chooses between the landscape and portrait arrangements.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            int bannerHeight = DensityUtil.dpToPx(context, 60f);
            int contentHeight = DensityUtil.dpToPx(context, 340f);
            
            // 6. 记录屏幕和布局信息
            String log = StringDecoder2.decode(new byte[]{}, 94) + contentHeight + StringDecoder.decode(new byte[]{}, 126) + width + StringDecoder2.decode(new byte[]{}, 75) + height;
            Logger.log(StringDecoder.decode(new byte[]{}, 192), log);

            // 7. 根据屏幕方向调整内容布局
            if (width > height) {
                // 1. 横屏布局
                height = contentHeight > height ? height : contentHeight;
                // In landscape the available height is capped at 340dp. Example at density 2 on a
                // 1920x1080 screen: contentHeight 680 is below 1080, so height stays 680. The
                // content is then 680-120=560 px wide and 560-20=540 px tall, centred, with a
                // negative bottom margin equal to the banner height.
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(height - bannerHeight, height - bannerHeight - DensityUtil.dpToPx(context, 10f)) {{
                    bottomMargin = bannerHeight * -1;
                    addRule(RelativeLayout.CENTER_IN_PARENT);
                }});
                
                log = StringDecoder.decode(new byte[]{}, 193) + height;
                Logger.log(StringDecoder2.decode(new byte[]{}, 169), log);
                
                // 输出横幅高度信息
                log = StringDecoder.decode(new byte[]{}, 7) + bannerHeight;
                Logger.log(StringDecoder.decode(new byte[]{}, 42), log);
                
                int bannerWidth = DensityUtil.dpToPx(context, 70f);
                // Banner width is the capped height less twice 70dp, which in the example gives
                // 680-280=400 px wide by 120 px tall. The -34dp bottom margin pulls the banner
                // down to overlap the top edge of the content panel it sits above.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height - bannerWidth * 2, bannerHeight);
                params.bottomMargin = DensityUtil.dpToPx(context, -34f);
                params.topMargin = DensityUtil.dpToPx(context, 10f);
                params.addRule(RelativeLayout.ABOVE, contentLayoutId);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerImage.setLayoutParams(params);
                
                // 将关闭按钮放到Banner右侧
                int buttonSize = DensityUtil.dpToPx(context, 40f);
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                // The 40dp close button is placed to the right of the banner and 18dp down, so it
                // depends on bannerImageId naming the same banner view found earlier.
                closeParams.addRule(RelativeLayout.RIGHT_OF, bannerImageId);
                closeParams.leftMargin = DensityUtil.dpToPx(context, 10f);
                closeParams.topMargin = DensityUtil.dpToPx(context, 18f);
                closeButton.setLayoutParams(closeParams);
            } else {
                // 2. 竖屏布局
                int margin = DensityUtil.dpToPx(context, 30f);
                // In portrait the content spans the screen width less 30dp on each side and keeps
                // the full 340dp height; the close button keeps its XML position.
                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight) {{
                    rightMargin = margin;
                    leftMargin = margin;
                    addRule(RelativeLayout.CENTER_IN_PARENT);
                }});
                
                int bannerWidth = DensityUtil.dpToPx(context, 70f);
                // The banner is inset 70dp from each side and overlaps the content by 22dp through
                // the negative bottom margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                params.rightMargin = bannerWidth;
                params.leftMargin = bannerWidth;
                params.bottomMargin = DensityUtil.dpToPx(context, -22f);
                params.addRule(RelativeLayout.ABOVE, contentLayoutId);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerImage.setLayoutParams(params);
            }

            // 8. 设置对话框窗口属性
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // requestWindowFeature must run before setContentView, otherwise Android throws an
            // AndroidRuntimeException.
            setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            
            Window window = getWindow();
            if (window != null) {
                // Clearing the dim flag, using a zero dim amount, a transparent background and a
                // MATCH_PARENT (-1) window size let the inflated layout fill the screen with no
                // default dialog frame or shading.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(-1, -1);
                window.setDimAmount(0);
            }
        }
    }

    // Getter和Setter方法
    public static View.OnClickListener getBottomListener(PopupDialog dialog) {
        // The static accessors take the dialog explicitly; the click handlers in initViews call
        // them with PopupDialog.this.
        return dialog.bottomListener;
    }
    
    /**
     * Passing null hides the button with GONE so it takes no space, while a non-null listener
     * makes it visible. This requires that initViews found the layout, since bottomButton is
     * otherwise null.
     */
    public void setBottomListener(View.OnClickListener listener) {
        // 根据是否有按钮监听器来显示/隐藏按钮
        bottomButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        bottomListener = listener;
    }
    
    public static View.OnClickListener getMiddleListener(PopupDialog dialog) {
        return dialog.middleListener;
    }
    
    /**
     * Follows the same rule as setBottomListener, applied to the middle button.
     */
    public void setMiddleListener(View.OnClickListener listener) {
        // 根据是否有按钮监听器来显示/隐藏按钮
        middleButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        middleListener = listener;
    }
    
    public static View.OnClickListener getCloseListener(PopupDialog dialog) {
        return dialog.closeListener;
    }
    
    /**
     * The close button stays visible whatever is passed; null only means a click dismisses the
     * dialog without calling anything first.
     */
    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }
}
